/*
 * Lists the user's coupons for one status. refreshData requests the list for the stored status.
 * onRequestResult builds a fresh CouponAdapter from the returned array, adds a card header when
 * the response has one, and installs the adapter on the list. When the adapter asks for another
 * status, reloadByStatus fetches it and ExpiredCouponResponseHandler appends the result to the
 * same adapter4.
 */
package com.syrerix.cx.coupon;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.syrerix.cx.BaseListFragment;
import com.syrerix.cx.R;
import com.syrerix.cx.bean.CardInfo;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.net.NetworkClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponFragment extends BaseListFragment {
    private static final String EXTRA_COUPON_STATUS = "coupon_status";
    /**
     * Read from the arguments in onCreate. unused, used and expired each pick their own empty-list
     * message; anything else, including null, gets the generic one.
     */
    private String status;

    public static CouponFragment newInstance(String status) {
        CouponFragment fragment = new CouponFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_COUPON_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    public CouponFragment() {
        disableLazyLoad();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so status is already set when the base class's creation code
        // runs.
        status = getArguments().getString(EXTRA_COUPON_STATUS);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getErrorMessageRes() {
        if ("unused".equals(status)) {
            return R.string.coupon1_no_data_tips;
        } else if ("used".equals(status)) {
            return R.string.coupon2_no_data_tips;
        } else if ("expired".equals(status)) {
            return R.string.coupon3_no_data_tips;
        }
        return R.string.coupon_no_data_tips;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLayoutManager();
    }

    @Override
    public void loadMore() {
        // Coupons do not use this function
    }

    @Override
    public void refreshData() {
        checkNetwork();
    }

    /**
     * Null until the first successful result; ExpiredCouponResponseHandler writes into it, so
     * results from reloadByStatus assume it is already set.
     */
    CouponAdapter adapter4;

    @Override
    public void onRequestResult(boolean success, JSONObject object, JSONObject pageInfo, JSONArray data) {
        // A failed request or a missing body leaves the current adapter in place.
        if (!success || object == null) {
            return;
        }
        // Each result replaces the whole adapter, which drops any coupons appended earlier.
        adapter4 = new CouponAdapter(getActivity(), data, recyclerView.getRecyclerView());
        adapter4.setStatusListener(new StatusChangeCallback(this));
        JSONObject card = JsonUtils.optJsonObject(object, "card");
        if (card != null) {
            Gson gson = new Gson();
            CardInfo cardInfo = gson.fromJson(card.toString(), CardInfo.class);
            View cardView = LayoutInflater.from(getContext()).inflate(R.layout.item_coupon_card, null);
            CouponAdapter.bindCardView(cardInfo, cardView);
            // The header is set before the adapter is attached, so getItemType counts the header
            // offset from the first layout.
            adapter4.setHeaderView(cardView);
        }
        recyclerView.setLoadMoreAdapter(adapter4);
    }


    private void checkNetwork() {
        // Unlike reloadByStatus, this builds an absolute URL from the server host and lets Uri
        // encode the query values.
        final String API = AppSession.getServerHost() + "/coupon/usercoupon";
        Uri uri = Uri.parse(API).buildUpon().appendQueryParameter("cmd", "getCouponList")
                .appendQueryParameter("status", status).build();
        // Any exception from building or sending the request is caught and ignored.
        try {
            ApiRequest request = new ApiRequest(getActivity(), uri.toString());
            NetworkClient.sendRequest(request, getListener());
        } catch (Exception e) {

        }
    }

    void reloadByStatus(String status) {
        final String API = "/coupon/usercoupon";
        // The status is inserted into a relative path as given; for example, used gives
        // /coupon/usercoupon?cmd=getCouponList&status=used.
        String url = API + "?" + "cmd" + "=" + "getCouponList" + "&" + "status" + "=" + status;
        ApiRequest request = new ApiRequest(getActivity(), url, true);
        NetworkClient.sendRequest(request, new ExpiredCouponResponseHandler(this, status));
    }
}
