/*
 * Shows the shopping cart and sends its server operations. Each resume refreshes it: for a
 * logged-in user the default address is fetched first, otherwise loadCart runs directly. Cart
 * requests show the refresh spinner and disable the checkout view, and hideLoading reverses both.
 * checkout inspects cartItems before it opens settlement, and results from settlement, request
 * 1101 and the coupon screen each lead to a cart request.
 */
package com.syrerix.cx.shopcart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocationListener;
import com.syrerix.cx.MyApplication;
import com.syrerix.cx.R;
import com.syrerix.cx.account.LoginHelper;
import com.syrerix.cx.address.AddressUtils;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.collection.CollectionFragment;
import com.syrerix.cx.settlement.SettlementActivity;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.JLog;
import com.syrerix.cx.utils.RemoteStringCache;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.ui.RefreshHelper;
import com.syrerix.cx.utils.ui.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class ShopcartFragment extends Fragment {

    public static final int REQUEST_CART_EDIT = 1002;

    public static final String COUPON_ID_EXTRA = "coupon_id";

    public static final int REQUEST_SETTLEMENT = 1003;

    public static final int REQUEST_COUPON = 1004;

    RecyclerView recyclerView;

    JSONArray cartItems;

    ShopcartAdapter cartAdapter;

    View rootView;

    View finalReportView;

    private SwipeRefreshLayout refreshLayout;

    BDLocationListener locationListener;

    /**
     * Coupon id for the cart; -1 at start, reset to 0 after a coupon result when the entry type is
     * 0. loadCart uses it only when it is positive.
     */
    int couponId = -1;
    public static ShopcartFragment newInstance() {
        return new ShopcartFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view tree is inflated once and kept, so later calls return the same tree without
        // wiring it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_shopcart, container, false);
            finalReportView = rootView.findViewById(R.id.to_final_report);

            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
            refreshLayout.setOnRefreshListener(new ShopcartRefreshListener(this));

            recyclerView = (RecyclerView) rootView.findViewById(R.id.recylerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        // Requires the host activity's layout to contain right_part.
        getActivity().findViewById(R.id.right_part).setVisibility(View.INVISIBLE);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from settlement, login or coupon screens shows
        // fresh cart data.
        refresh();
    }

    private void refresh() {
        if (MyApplication.getInstance().isLoggedIn()) {
            AddressUtils.fetchDefaultAddress(getActivity(), new ShopcartAddressCallback(this));
        } else {
            loadCart();
        }
    }

    /* 加载购物车列表 */
    public void loadCart() {
        showLoading();
        try {
            // A positive session entry type is used as the coupon id; otherwise the stored
            // couponId is used if it is positive. E.g. entry type 0 and couponId 12 send
            // &couponid=12, and two non-positive values send no couponid.
            int couponId = AppSession.getEntryType();
            if (couponId <= 0 && this.couponId > 0) {
                couponId = this.couponId;
            }
            String couponParam = couponId > 0 ? "&couponid=" + couponId : "";
            NetworkClient.sendRequest(new ApiRequest(getActivity(), "/cart/cartCommon?operate_code=8"
                    + couponParam + "&nocoupon=" + AppSession.getEntryTypeCode() + "&loc=" + MyApplication.getInstance().getStockId(), true), new CartDataCallback(this));
        } catch (Exception e) {
            hideLoading();
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Settlement may return a list extra; when it is not empty it is sent as operate_value
        // with operate_code 5 and handled by CheckoutFailCallback, and otherwise nothing is sent.
        if (requestCode == REQUEST_SETTLEMENT && data != null) {
            String param = data.getStringExtra("list");
            if (!TextUtils.isEmpty(param)) {
                showLoading();
                NetworkClient.sendRequest(new ApiRequest(getActivity(),
                        AppSession.getServerHost() + "/cart/cartCommon?operate_code=5&operate_value=" + param), new CheckoutFailCallback(this));
            }
        } else if (requestCode == 1101) {
            if (resultCode == Activity.RESULT_OK) {
                if (AppSession.isLoggedIn()) {
                    long skuId = CollectionFragment.getPendingSkuId();
                    if (skuId != 0L) {
                        CollectionFragment.syncPendingFavorite(getActivity(), new ShopcartCollectCallback(this));
                        if (cartAdapter.isCollectPending()) {
                            removeItems(skuId);
                            cartAdapter.clearPending();
                        }
                    }
                }
            } else {
                cartAdapter.confirmPendingDelete();
            }
        } else if (requestCode == REQUEST_COUPON) {

            // An entry type of 0 resets couponId to 0, so the reload sends no stored coupon; any
            // other value keeps it.
            if (AppSession.getEntryType() == 0) {
                couponId = 0;
            }
            loadCart();
        }
    }

    /**
     * Sends one sku as a one-element array, e.g. skuId 42 gives operate_value=[42];
     * UpdateCartCallback handles the reply.
     */
    private void removeItems(long skuId) {
        showLoading();
        NetworkClient.sendRequest(new ApiRequest(getActivity(),
                "/cart/cartCommon?operate_code=2&operate_value=[" + skuId + "]", true), new UpdateCartCallback(this));
    }

    /**
     * 全选购物车
     *
     * @param selectAll 是否选择全选
     */
    void selectAll(boolean selectAll) {
        // true sends operate_code 4 and false sends 5, both with an empty operate_value and the
        // server host prefixed.
        showLoading();
        NetworkClient.sendRequest(new ApiRequest(getActivity(),
                AppSession.getServerHost() + "/cart/cartCommon?operate_code=" + (selectAll ? "4" : "5")
                        + "&operate_value="), new RefreshCartCallback(this));
    }

    /**
     * True once any item has select true and a jvPrice other than -1; an item without jvPrice
     * counts as unpriced. Null, empty, or a JSONException gives false.
     */
    private boolean hasPricedSelection(JSONArray array) {
        int i;
        if (array == null)
            return false;

        if (array.length() == 0)
            return false;

        try {
            for (i = 0; i < array.length(); ++i) {
                if (JsonUtils.optBoolean(array.getJSONObject(i), "select", false) && JsonUtils.optLong(array.getJSONObject(i), "jvPrice", -1L) != -1) {
                    return true;
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * True once any item has select true; null, an empty array or a JSONException gives false.
     */
    private boolean hasSelection(JSONArray array) {
        if (array == null)
            return false;

        if (array.length() == 0)
            return false;

        int i;
        try {
            for (i = 0; i < array.length(); ++i) {
                if (JsonUtils.optBoolean(array.getJSONObject(i), "select", false)) {
                    return true;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only when every item is selected; null or empty arrays and JSON errors return false, so
     * an empty cart is never all-selected.
     */
    final boolean allSelected(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return false;
        }
        try {
            for (int i = 0; i < array.length(); i++) {
                if (!JsonUtils.optBoolean(array.getJSONObject(i), "select", false)) {
                    return false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void showLoading(){
        // Requires onCreateView to have run, since finalReportView and refreshLayout are set
        // there.
        finalReportView.setEnabled(false);
        RefreshHelper.showRefresh(refreshLayout);
    }

    final void hideLoading(){
        RefreshHelper.hideRefresh(refreshLayout);
        finalReportView.setEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    final void checkout(){
        // Checks in order: at least one item selected, then at least one selected item with a
        // price, and only then login or settlement.
        if (!hasSelection(cartItems)) {
            ToastUtils.showShortToast("至少勾选一件商品");
        } else if (!hasPricedSelection(cartItems)) {
            ToastUtils.showShortToast("商品无报价，暂不能购买。抱歉");
        } else {
                JLog.warn(cartItems.toString());
            // A guest goes to login only when the remote cart_login_switch string is exactly "1";
            // any other value, or none, lets a guest reach settlement.
            if (!AppSession.isLoggedIn() &&
                    "1".compareTo(RemoteStringCache.getStringOr("cart_login_switch", "")) == 0) {
                LoginHelper.startLogin(getActivity());
            } else {
                Intent intent = new Intent(getActivity(), SettlementActivity.class);
                intent.putExtra(COUPON_ID_EXTRA, couponId);
                startActivityForResult(intent, REQUEST_SETTLEMENT);
            }
        }
        // Event 61 is reported on every call, whatever the outcome.
        AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(61));
    }

    @Override
    public void onStop() {
        if (locationListener != null) {
            // Stops location updates for locationListener when one is set.
            MyApplication.getInstance().stopLocation(locationListener);
        }
        super.onStop();
    }
}
