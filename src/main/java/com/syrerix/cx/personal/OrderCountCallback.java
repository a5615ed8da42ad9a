package com.syrerix.cx.personal;

import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.net.JsonUtils;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class OrderCountCallback extends ApiCallback {

    final PersonalFragment fragment;

    OrderCountCallback(PersonalFragment _fragment) {
        this.fragment = _fragment;
    }

    @Override
    public void onFailure(Response response, Throwable error) {

    }

    /**
     * Missing counts default to 0, so the badge and the text show 0 instead of failing.
     */
    @Override
    public void onSuccess(Response response, JSONObject header, JSONObject body, JSONArray indicator) {
        // The coupon count is stored before updateCouponBadge is called.
        fragment.couponUnreadCount = JsonUtils.optInt(body, "couponcount", 0);
        fragment.updateCouponBadge();
        fragment.commentUnreadCount = JsonUtils.optInt(body, "ordercount", 0);
        // The count is shown as plain text, for example 3 becomes "3".
        fragment.orderUnreadView.setText(String.valueOf(fragment.commentUnreadCount));
    }
}
