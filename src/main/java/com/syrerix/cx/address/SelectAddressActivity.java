/*
 * Lets the user pick a region one level at a time from lists fetched from the server. onCreate
 * requests the top level (cmd 3, level 1) through LoadAddressesCallback. When isSelectOne is set,
 * each tap returns that single entry. Otherwise each tap appends the entry to the shown path and
 * requests its children (cmd 4 with pid) through SelectAddressCallback. Picked ids and names build
 * up in two parallel package-private lists.
 */
package com.syrerix.cx.address;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.JLog;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.net.NetworkClient;

import java.util.ArrayList;

import org.json.JSONObject;

public class SelectAddressActivity extends AnalyseActivity implements AdapterView.OnItemClickListener {
    public static final String EXTRA_PROVINCE_NAME = "province_name";
    public static final String EXTRA_PROVINCE_ID = "province_id";
    public static final int RESULT_PROVINCE_SELECTED = 3002;
    public static final String EXTRA_IS_SELECT_ONE = "isSelectOne";

    /**
     * Read once from EXTRA_IS_SELECT_ONE; false when the extra is absent.
     */
    private boolean isSelectOne;

    TextView tvAddress;
    ListView listView;
    /**
     * Must be set before the first item tap, because onItemClick reads from it.
     */
    RegionAdapter provinceAdapter;
    /**
     * Index i of selectedIds and of selectedNames belong to the same pick, stored in the order
     * picked.
     */
    ArrayList<String> selectedIds = new ArrayList<String>();
    ArrayList<String> selectedNames = new ArrayList<String>();

    public static void startSelectAddress(AppCompatActivity activity, int requestCode, boolean isSelectOne) {
        Intent intent = new Intent(activity, SelectAddressActivity.class);
        intent.putExtra(EXTRA_IS_SELECT_ONE, isSelectOne);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        isSelectOne = getIntent().getBooleanExtra(EXTRA_IS_SELECT_ONE, false);
        JLog.debug(String.valueOf(isSelectOne));
        tvAddress = (TextView) findViewById(R.id.tv_address);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);

        Uri uri = Uri.parse(AppSession.getServerHost() + "/user/addresscode").buildUpon()
                .appendQueryParameter("cmd", "3")
                .appendQueryParameter("enc", "utf-8")
                .appendQueryParameter("level", "1")
                .build();
        NetworkClient.sendRequest(new ApiRequest(this, uri.toString()), new LoadAddressesCallback(this));
    }

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.SelectAddressActivity;
    }

    private void loadCities(String provinceId) {
        Uri uri = Uri.parse(AppSession.getServerHost() + "/user/addresscode").buildUpon()
                .appendQueryParameter("cmd", "4")
                .appendQueryParameter("enc", "utf-8")
                .appendQueryParameter("pid", provinceId)
                .build();
        NetworkClient.sendRequest(new ApiRequest(this, uri.toString()), new SelectAddressCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Disabled at the start of every tap, so no further tap is taken while this one is
        // handled.
        listView.setEnabled(false);
        JSONObject addressInfo = provinceAdapter.getAddress(position);
        String name = JsonUtils.optString(addressInfo, "name", "");
        String provinceId = JsonUtils.optString(addressInfo, "id", "");

        // Single mode returns only this entry under RESULT_PROVINCE_SELECTED, the result code that
        // EditAddressActivity.onActivityResult also checks for.
        if (isSelectOne) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_PROVINCE_NAME, name);
            intent.putExtra(EXTRA_PROVINCE_ID, provinceId);
            setResult(RESULT_PROVINCE_SELECTED, intent);
            finish();
        } else {
            // Builds the path by appending with no separator. After picking "A" then "B", the
            // label reads "AB" and selectedIds holds both ids in that order.
            String fullName = tvAddress.getText() + name;
            tvAddress.setText(fullName);
            tvAddress.setVisibility(View.VISIBLE);
            selectedIds.add(provinceId);
            selectedNames.add(name);
            loadCities(provinceId);
        }
    }
}
