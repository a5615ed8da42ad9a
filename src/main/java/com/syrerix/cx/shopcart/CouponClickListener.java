/*
 * Opens the coupon screen from a cart item's coupon button, passing the adapter's gift and
 * discount coupon arrays as JSON strings and the item's coupon id. The result comes back under
 * REQUEST_COUPON; when the activity is ShopcartActivity it forwards the result to the fragment,
 * which reloads the cart.
 */
package com.syrerix.cx.shopcart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syrerix.cx.R;
import com.syrerix.cx.coupon.CouponActivity;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.widget.ThrottledClickListener;

import org.json.JSONObject;

/**
 * 优惠券按钮点击事件
 */
class CouponClickListener extends ThrottledClickListener {

    final ShopcartAdapter cartAdapter;
    final Activity activity;
    final JSONObject item;

    CouponClickListener(ShopcartAdapter cartAdapter, int millisecond, Activity activity, JSONObject item) {
        super(millisecond);
        this.cartAdapter = cartAdapter;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onThrottledClick(View v) {
        Intent intent = new Intent(activity, CouponActivity.class);
        //组装所有的赠品和优惠券
        if (cartAdapter.giftCoupons != null) {
            // Each array is sent only when present, so the coupon screen may receive neither, one
            // or both extras.
            intent.putExtra("gift", cartAdapter.giftCoupons.toString());
        }
        if (cartAdapter.coupons != null) {
            intent.putExtra("discount", cartAdapter.coupons.toString());
        }
        if (cartAdapter.availableCoupons != null){
            // The selected id is sent only when availableCoupons is set; an item without couponid
            // sends 0.
            intent.putExtra("selected_coupon_id", JsonUtils.optInt(item, "couponid", 0));

        }
        activity.startActivityForResult(intent, ShopcartFragment.REQUEST_COUPON);
        activity.overridePendingTransition(R.anim.in_right_to_left, android.R.anim.fade_out);
    }
}
