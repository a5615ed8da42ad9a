/*
 * Lists the user's saved addresses so the user can either pick one, which goes back to the caller
 * as RESULT_ADDRESS_SELECTED, or manage them. refreshData requests the list, and
 * AddressListCallback fills adapter2 and addressCount. Row events come back through the listener
 * interfaces this class implements. Set-default and delete requests go to callbacks that reload
 * the list with onRefresh. Adding or editing opens EditAddressActivity with request code 99. The
 * package-private fields hold state shared with those callbacks and listeners.
 */
package com.syrerix.cx.address;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.syrerix.cx.BaseListActivity;
import com.syrerix.cx.MyApplication;
import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.bean.AddressInfo;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;

import java.util.List;

/**
 * 地址管理
 */
public class AddressActivity extends BaseListActivity implements AddressAdapter.OnItemDeleteListener, AddressAdapter.OnItemSetDefaultListener,
        OnItemClickListener, OnItemLongClickListener {
    /**
     * Result code for a pick in select mode. The extras below carry the chosen address. EXTRA_ID
     * is written as a String, although the incoming EXTRA_ID is read as an int.
     */
    public static final int RESULT_ADDRESS_SELECTED = 3003;

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_MOBILE = "mobile";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_IS_SELECT = "isSelect";
    public static final String EXTRA_ADDRESS_INFO = "address_info";

    /**
     * True unless the starting intent sets EXTRA_IS_SELECT to false. AddressAddClickListener also
     * reads it to decide whether to throttle.
     */
    boolean selectMode;
    /**
     * Id that the adapter marks as selected; it is always 0 outside select mode.
     */
    int selectedId;
    AddressAdapter adapter2;
    /**
     * Set by SetDefaultCallback so that the next list response runs selectDefaultAddress. That
     * method clears it only when the user is logged in; otherwise it stays set for later
     * responses.
     */
    boolean defaultPending;
    /**
     * Reset to 0 at each refresh and set to the list size on a non-empty response.
     * EditAddressActivity receives it, and a value of 0, or of 1 while editing, forces the default
     * checkbox on.
     */
    int addressCount = 0;

    @Override
    public int getErrorMessageRes() {
        return R.string.no_address_tips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectMode = getIntent().getBooleanExtra(EXTRA_IS_SELECT, true);
        initHeadLayout();
        if (selectMode) {
            setHeadTitle("地址选择");
            selectedId = getIntent().getIntExtra(EXTRA_ID, 0);
        } else {
            setHeadTitle("收货地址");
            selectedId = 0;
        }
        initLayoutManager();
        headLayout.setRightClickListener(new AddressAddClickListener(this, 106));

        adapter2 = new AddressAdapter();
        adapter2.setOnItemClickListener(this);
        adapter2.setOnItemLongClickListener(this);
        adapter2.setOnItemDeleteListener(this);
        adapter2.setOnItemSetDefaultListener(this);
        recyclerView.getRecyclerView().setAdapter(adapter2);
    }

    @Override
    public void loadMore() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 99 is the request code that EditAddressActivity.startEditAddress uses; only a RESULT_OK
        // for it reloads the list.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.AddressActivity;
    }

    @Override
    public void refreshData() {
        // Cleared before the request, so an add or edit opened while the list loads passes 0 to
        // EditAddressActivity.
        addressCount = 0;
        Uri uri = Uri.parse(AppSession.getServerHost() + "/user/address").buildUpon()
                .appendQueryParameter("cmd", "1")
                .appendQueryParameter("enc", "utf-8")
                .build();
        NetworkClient.sendRequest(new ApiRequest(this, uri.toString()), new AddressListCallback(this));
    }

    /**
     * Applies the address flagged as default, or the first entry when none is flagged. For [A,
     * B(default), C] it applies B; for [A, B] it applies A. The list must not be empty, and
     * AddressListCallback checks this before calling.
     */
    void selectDefaultAddress(List<AddressInfo> addresses) {
        if (MyApplication.getInstance().isLoggedIn()) {
            AddressInfo defaultAddress = null;
            for (AddressInfo addr : addresses) {
                if (addr.isDefault()) {
                    defaultAddress = addr;
                    break;
                }
            }
            AddressUtils.applyAsCurrent(defaultAddress == null ? addresses.get(0) : defaultAddress);
            defaultPending = false;
        }
    }

    /**
     * Reads the id from adapter2 at the position, so the position must index the list the adapter
     * currently holds. SetDefaultCallback handles the reply.
     */
    final void setDefaultAddress(int position) {
        Uri uri = Uri.parse(AppSession.getServerHost() + "/user/address").buildUpon()
                .appendQueryParameter("cmd", "5")
                .appendQueryParameter("enc", "utf-8")
                .appendQueryParameter("addressid", String.valueOf(adapter2.getAddressId(position)))
                .build();
        NetworkClient.sendRequest(new ApiRequest(this, uri.toString()), new SetDefaultCallback(this, position));
    }

    final void deleteAddress(int position) {
        Uri uri = Uri.parse(AppSession.getServerHost() + "/user/address").buildUpon()
                .appendQueryParameter("cmd", "6")
                .appendQueryParameter("addressid", String.valueOf(adapter2.getAddressId(position)))
                .build();
        NetworkClient.sendRequest(new ApiRequest(this, uri.toString()), new DeleteAddressCallback(this, position));
    }

    @Override
    public void onItemClick(View view, int position) {
        final AddressInfo address = adapter2.getAddressInfo(position);
        switch (view.getId()) {
            // Tapping the row body returns a result only in select mode; in manage mode it does
            // nothing.
            case R.id.rl_address:
                if (selectMode) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_ID, String.valueOf(address.getAddressid()));
                    intent.putExtra(EXTRA_NAME, address.getUsername());
                    intent.putExtra(EXTRA_MOBILE, address.getMobile());
                    intent.putExtra(EXTRA_ADDRESS, address.getAddress());
                    intent.putExtra(EXTRA_ADDRESS_INFO, address);
                    setResult(RESULT_ADDRESS_SELECTED, intent);
                    finish();
                    // finish() only schedules the close, so this event report still runs.
                    AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(107));
                }
                break;
            case R.id.btn_edit:
                EditAddressActivity.startEditAddress(this, address, addressCount);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        showMoreMenu(position);
    }

    /**
     * The position is captured here and handed to MoreMenuClickListener, which uses it when an
     * item is tapped.
     */
    private void showMoreMenu(final int position) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("更多");
        dialogBuilder.setItems(new String[]{"设为默认", "删除", "取消"}, new MoreMenuClickListener(this, position));
        dialogBuilder.show();
    }

    @Override
    public void onDelete(int position) {
        setDefaultAddress(position);
    }

    @Override
    public void onSetDefault(int position) {
        deleteAddress(position);
    }
}
