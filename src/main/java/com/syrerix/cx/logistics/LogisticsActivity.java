/*
 * Shows the logistics record of one order. start() puts the order id into the launch intent, and
 * onCreate() reads it back and sends one request for it. LogisticsInfoCallback then renders the
 * response into this activity's layout.
 */
package com.syrerix.cx.logistics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;

public class LogisticsActivity extends AnalyseActivity {

    private static final String ORDER_ID = "order_id";

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.LogisticsActivity;
    }

    /**
     * Callers go through this method so the id is stored under the same extra key that onCreate()
     * reads.
     */
    public static void start(Context context, long orderId) {
        Intent launch = new Intent(context, LogisticsActivity.class);
        launch.putExtra(ORDER_ID, orderId);
        context.startActivity(launch);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);

        // If the extra is absent, the default -1 is sent as the order id.
        loadLogistics(getIntent().getLongExtra(ORDER_ID, -1));
    }

    private void loadLogistics(long orderId) {
        // For example, orderId 42 becomes the query jvOrderId=42 on the /order/getLogistics path
        // of the current server host.
        Uri uri = Uri.parse(AppSession.getServerHost() + "/order/getLogistics").buildUpon()
                .appendQueryParameter("jvOrderId", orderId + "")
                .build();
        ApiRequest request = new ApiRequest(this, uri.toString());
        NetworkClient.sendRequest(request, new LogisticsInfoCallback(this));
    
    }
}
