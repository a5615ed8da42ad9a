/*
 * Region picker started for a result. The list has a header showing the located region and a body
 * listing regions loaded from /user/addresscode. onCreate() builds the header first, because
 * showAddress() needs its views. It then sets the adapter, shows the passed-in address or fetches
 * one, loads the top-level regions, and requests addresses. onBackPressed() restores the addresses
 * list when isTopLevel is false, instead of closing. finishWithResult() returns selectedAddress
 * under "addResult".
 */
package com.syrerix.cx.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.syrerix.cx.MyApplication;
import com.syrerix.cx.R;
import com.syrerix.cx.address.AddressUtils;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.bean.AddressInfo;
import com.syrerix.cx.bean.LocationInfo;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.FormatUtils;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.widget.MulTextView;

import java.util.List;

public class LocationActivity extends AnalyseActivity {
    /**
     * One callback instance is shared by every loadRegions() request, for both the top level and
     * child levels.
     */
    ResponseCallback<List<LocationInfo>> addressCallback = new LocationListCallback(this);
    LocationActivity.LocationAdapter adapter;
    AddressInfo selectedAddress;
    LinearLayout addressList;
    List<LocationInfo> addresses;
    BDLocationListener locationListener;
    MulTextView locationText;
    ListView listView;
    View gpsView;
    /**
     * Starts true. While it is false, a back press restores the stored top-level list instead of
     * leaving.
     */
    boolean isTopLevel = true;

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.LocationActivity;
    }

    public static void start(Activity activity, AddressInfo address) {
        Intent intent = new Intent(activity, LocationActivity.class);
        intent.putExtra("gpsAddressInfo", address);
        // Uses request code 99; finishWithResult() also answers with 99 as the result code.
        activity.startActivityForResult(intent, 99);
        activity.overridePendingTransition(R.anim.dock_bottom_enter, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        listView = (ListView) findView(this, R.id.list_view);
        listView.setHeaderDividersEnabled(false);

        // Starts as an empty AddressInfo, and finishWithResult() returns it in that state if
        // nothing fills it.
        selectedAddress = new AddressInfo();

        // Must run before setAdapter(), which older Android versions require for header views. It
        // must also run before loadSavedOrLocate(), which writes to locationText and gpsView.
        addHeader();

        adapter = new LocationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LocationItemClickListener(this));

        loadSavedOrLocate();
        loadRegions(-1);

        requestLocation();
        
        AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(162));
    }

    final void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("addResult", selectedAddress);
        // The result code is 99, not RESULT_OK, so the caller has to check for 99.
        setResult(99, data);
        finish();
    }

    private void requestLocation() {
        AddressUtils.fetchAddresses(this, new AddressListCallback(this));
    }

    private void loadSavedOrLocate() {
        AddressInfo address = getIntent().getParcelableExtra("gpsAddressInfo");
        // The address passed in the intent is preferred. Only when it is absent is one fetched
        // through AddressUtils.
        if (address != null) {
            showAddress(address);
        } else {
            AddressUtils.fetchAddressList(this, new LocationAddressCallback(this));
        }
    }

    void showAddress(final AddressInfo address) {
        // The province and city names are joined with no separator; for example, "A" and "B" show
        // as "AB".
        locationText.setText(FormatUtils.format("%s%s", address.getProvincename(),
                address.getCityname()));
    
        // The click listener is replaced on each call, so it always carries the latest address
        // shown.
        gpsView.setOnClickListener(new LocationSelectClickListener(this, address));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result for request code 0 runs the saved-or-fetch step again to refresh the header.
        if (requestCode == 0) {
            loadSavedOrLocate();
        }
    }

    void loadRegions(final int pCode) {
        Uri uri;
        // pCode -1 means the top level and uses cmd=3 with level=1. Any other value uses cmd=4
        // with pid set to that code; for example, 37 gives pid=37.
        if (pCode == -1) {
            uri = Uri.parse(AppSession.getServerHost() + "/user/addresscode").buildUpon()
                    .appendQueryParameter("cmd", "3")
                    .appendQueryParameter("enc", "utf-8")
                    .appendQueryParameter("level", "1")
                    .build();
        } else {
            uri = Uri.parse(AppSession.getServerHost() + "/user/addresscode").buildUpon()
                    .appendQueryParameter("cmd", "4")
                    .appendQueryParameter("enc", "utf-8")
                    .appendQueryParameter("pid", pCode + "")
                    .build();
        }

        ApiRequest apiRequest = new ApiRequest(this, uri.toString());
        NetworkClient.sendRequest(apiRequest, addressCallback);
    }

    private void addHeader() {
        View headerView = LayoutInflater.from(LocationActivity.this)
                .inflate(R.layout.actvity_location_header, null);

        addressList = (LinearLayout) headerView.findViewById(R.id.ll_address_list);

        locationText = (MulTextView) headerView.findViewById(R.id.tv_location);
        // Placeholder text, shown until showAddress() replaces it.
        locationText.setText("正在获取地理位置");

        gpsView = headerView.findViewById(R.id.ll_gps);

        listView.addHeaderView(headerView);
    }

    class LocationAdapter extends BaseAdapter {
        private List<LocationInfo> items;

        /**
         * Items stay null until setItems() is called, so the list starts with zero rows.
         */
        private LocationAdapter() {
    
        }

        /**
         * Keeps the list reference as given, and notifyDataSetChanged() redraws the rows.
         */
        public void setItems(List<LocationInfo> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public List<LocationInfo> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return getItemAt(i);
        }

        public LocationInfo getItemAt(int i) {
            // Returns null when there are no items; getView() only asks for positions below
            // getCount(), so it never gets that null.
            return items == null ? null : items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the row id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            TextView textView;
            // A new row stores its TextView as the tag, so recycled rows skip findViewById().
            if (convertView == null) {
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_location_list_item, null);

                textView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(textView);
            } else {
                textView = (TextView) convertView.getTag();
            }

            textView.setText(getItemAt(i).getName());

            return convertView;
        }
    }

    @Override
    public void onBackPressed() {
        // Goes back one level to the stored top-level list instead of closing.
        if (!isTopLevel) {
            isTopLevel = true;
            adapter.setItems(addresses);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        // Stops location updates only if a listener was set, before the activity stops.
        if (locationListener != null) {
            MyApplication.getInstance().stopLocation(locationListener);
        }

        super.onStop();
    }
}
