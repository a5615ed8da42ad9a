/*
 * Runs in one of two modes chosen from its intent. When a gift or a discount coupon list arrives
 * as a JSON string, it hides the fragment container and shows those coupons in a RecyclerView
 * backed by the shopcart CouponAdapter, with the preselected coupon id. Otherwise it loads a
 * CouponFragment for unused coupons and adds a header action that opens the exchange-code screen.
 * startCouponActivity is the entry point and sends the status through the login check.
 */
package com.syrerix.cx.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syrerix.cx.R;
import com.syrerix.cx.account.LoginHelper;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.personal.ExchangeActivity;
import com.syrerix.cx.shopcart.CouponAdapter;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.widget.HeadLayout;

import org.json.JSONArray;

public class CouponActivity extends AnalyseActivity implements View.OnClickListener {

    /**
     * Intent extra keys; gift and discount carry coupon lists as JSON strings, and the selected id
     * is an int.
     */
    public static final String EXTRA_STATUS = "status";
    public static final String EXTRA_GIFT = "gift";
    public static final String EXTRA_DISCOUNT = "discount";
    public static final String EXTRA_SELECTED_COUPON_ID = "selected_coupon_id";

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.CouponActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        HeadLayout head = (HeadLayout) findViewById(R.id.head_layout);
        Intent intent = getIntent();
        String giftCouponList = intent.getStringExtra(EXTRA_GIFT);
        String couponList = intent.getStringExtra(EXTRA_DISCOUNT);
        // One non-null list is enough to choose selection mode; the other list is still passed to
        // parseJsonArray as it is. When no coupon id was given, 0 is passed.
        if (giftCouponList != null || couponList != null) {
            head.setCenterLabel("当前可用优惠券");
            findViewById(R.id.coupon_container).setVisibility(View.GONE);
            setupRecyclerView(JsonUtils.parseJsonArray(giftCouponList), JsonUtils.parseJsonArray(couponList),
                    intent.getIntExtra(EXTRA_SELECTED_COUPON_ID, 0));
        } else {
            head.setCenterLabel("优惠券");
            head.setRightText("兑换码");
            // This activity handles the right-side click itself in onClick, matched there by the
            // tv_right id.
            head.setRightClickListener(this);
            CouponFragment fragment = CouponFragment.newInstance("unused");
            getSupportFragmentManager().beginTransaction().replace(R.id.coupon_container, fragment).commit();
        }
        if (!AppSession.isOpen()) {
            AppSession.markOpen();
        }
    }

    private void setupRecyclerView(JSONArray giftCouponList, JSONArray couponList, int couponUsed) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recylerview_coupon);
        CouponAdapter adapter = new CouponAdapter(this, giftCouponList, couponList,
                couponUsed, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so that every way of closing plays a fade-in with a
        // left-to-right slide-out.
        overridePendingTransition(android.R.anim.fade_in, R.anim.out_left_to_right);
    }

    public static void startCouponActivity(Activity context, int status) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_STATUS, status);
        // The activity is started here only when requireLogin returns true; the status travels in
        // the bundle handed to that check.
        if (LoginHelper.requireLogin(context, bundle, AnalyticsPage.CouponActivity)) {
            Intent intent = new Intent(context, CouponActivity.class);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // tv_right is the only id handled; any other click is ignored.
        switch (v.getId()) {
            case R.id.tv_right:
                ExchangeActivity.start(this, "");
                break;
        }
    }

}
