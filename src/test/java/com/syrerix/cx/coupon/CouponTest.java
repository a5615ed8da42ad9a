package com.syrerix.cx.coupon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.syrerix.cx.R;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.widget.recyclerview.MyRecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CouponTest extends ShopTestBase {

    /** Me tab → 优惠券. */
    CouponActivity openFromMeTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pump(100);
        while (shadowOf(main).getNextStartedActivity() != null) { }
        main.findViewById(R.id.btn_personal).performClick();
        pump(100);
        int hits = server.hits("/coupon/usercoupon");
        main.findViewById(R.id.tv_personal_coupon).performClick();
        CouponActivity coupons = (CouponActivity) startNext(main);
        pumpUntil(() -> server.hits("/coupon/usercoupon") > hits, 10_000);
        pump(300);
        return coupons;
    }

    static RecyclerView rows(CouponActivity a) {
        RecyclerView rv = ((MyRecyclerView) a.findViewById(R.id.common_recycler_view)).getRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    static java.util.List<String> texts(CouponActivity a) {
        return com.syrerix.cx.Screens.visibleTexts(rows(a));
    }

    @Test
    public void explore() throws Exception {
        login("13800000000", "123456");
        CouponActivity c = openFromMeTab();
        System.out.println("T " + texts(c));
        RecyclerView rv = rows(c);
        System.out.println("n " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount());
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) System.out.println(" type " + rv.getAdapter().getItemViewType(i) + " " + (rv.findViewHolderForAdapterPosition(i) == null ? "-" : com.syrerix.cx.Screens.visibleTexts(rv.findViewHolderForAdapterPosition(i).itemView)));
    }
}
