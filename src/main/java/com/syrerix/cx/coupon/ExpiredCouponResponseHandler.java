/*
 * Handles the reply to reloadByStatus. For the used and expired statuses it appends the returned
 * coupons to the fragment's adapter and scrolls near them. Failures and any other status change
 * nothing.
 */
package com.syrerix.cx.coupon;

import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class ExpiredCouponResponseHandler extends ApiCallback {
    final CouponFragment fragment;
    final String status;

    ExpiredCouponResponseHandler(CouponFragment fragment, String status) {
        this.fragment = fragment;
        this.status = status;
    }

    @Override
    public void onFailure(Response response, Throwable e) {
        // not handled
    }

    @Override
    public void onSuccess(Response response, JSONObject object, JSONObject pageInfo, JSONArray data) {
        if ("expired".equals(status) || "used".equals(status)) {
            fragment.adapter4.setAppendedCoupons(data);
            if (!JsonUtils.isEmptyArray(data)) {
                // For example, 10 rows after appending 3 coupons gives a scroll to position 10 - 3
                // + 1 = 8.
                fragment.recyclerView.scrollToPosition(fragment.adapter4.getItemCount() - data.length() + 1);
            }
        }
    }
}
