/*
 * Hosts the shopping cart screen: onCreate sets the layout and the title bar, then puts a new
 * ShopcartFragment in the container. Activity results that reach this activity are handed to that
 * fragment.
 */
package com.syrerix.cx.shopcart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.utils.ui.TitleBarHelper;

public class ShopcartActivity extends AnalyseActivity {

    private ShopcartFragment fragment;

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.ShopcartActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_shopcart);
        TitleBarHelper.initTitleBar(this, "购物袋");
        fragment = ShopcartFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.shorpcart_container, fragment).commit();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ShopcartActivity.class);
        // NEW_TASK lets start be called with a non-activity context, such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            // Requests started through activity.startActivityForResult, such as the coupon screen,
            // return here and not to the fragment, so they must be forwarded.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
