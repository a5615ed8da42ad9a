/*
 * Robolectric tests drive the coupon screens through the real UI against the `server` from
 * `ShopTestBase`, after logging in: the coupon list opened from the Me tab, its used and expired
 * sections, the coupon detail dialog and redemption of exchange codes. Navigation goes through
 * `openFromMeTab` and `exchange`. Waiting is done by `loaded`, which compares the hit count of the
 * coupon list path before and after a step. `rows` forces a layout so that `row`, `text` and
 * `titles` can read bound view holders. `submit` waits for a dialog different from the latest one
 * before it.
 */
package com.syrerix.cx.coupon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.syrerix.cx.R;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.personal.ExchangeActivity;
import com.syrerix.cx.productdetail.GoodsDetailActivity;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.widget.recyclerview.MyRecyclerView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponTest extends ShopTestBase {

    /** Me tab → 优惠券. */
    CouponActivity openFromMeTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pump(100);
        // Drains every intent `MainActivity` started at launch, since `getNextStartedActivity`
        // consumes one per call, so that `startNext` later returns the activity opened by the
        // coupon click.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        main.findViewById(R.id.btn_personal).performClick();
        pump(100);
        main.findViewById(R.id.tv_personal_coupon).performClick();
        // Starting the activity inside `loaded` means the hit-count baseline is read before the
        // new screen sends its list request.
        return (CouponActivity) loaded(() -> (CouponActivity) startNext(main));
    }

    /**
     * Unlike `Runnable`, it may throw checked exceptions and return the started activity to the
     * caller.
     */
    interface Step { Object run() throws Exception; }

    /** Runs the step and waits for its coupon list request to be answered. */
    Object loaded(Step step) throws Exception {
        // The wait ends once at least one new list request has been counted; the extra `pump(300)`
        // then gives the response time to reach the adapter.
        int hits = server.hits("/coupon/usercoupon");
        Object o = step.run();
        pumpUntil(() -> server.hits("/coupon/usercoupon") > hits, 10_000);
        pump(300);
        return o;
    }

    static RecyclerView rows(CouponActivity a) {
        RecyclerView rv = ((MyRecyclerView) a.findViewById(R.id.common_recycler_view)).getRecyclerView();
        // Without a measure and layout the `RecyclerView` binds no children and
        // `findViewHolderForAdapterPosition` returns null; the 5000-pixel height keeps every row
        // of these short lists bound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    static View row(CouponActivity a, int pos) {
        // Position 0 is the card header, so coupon rows start at 1; a position outside the
        // laid-out rows throws a `NullPointerException`.
        return rows(a).findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Coupon titles in list order (header and button rows skipped). */
    static List<String> titles(CouponActivity a) {
        RecyclerView rv = rows(a);
        List<String> l = new ArrayList<>();
        // Rows without a title view are skipped by the null check. For example, with the card at
        // 0, two coupons at 1 and 2 and the buttons row at 3, this returns two titles.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View t = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_coupon_title);
            if (t != null) l.add(((TextView) t).getText().toString());
        }
        return l;
    }

    ExchangeActivity exchange(CouponActivity coupons) throws Exception {
        coupons.findViewById(R.id.tv_right).performClick();   // header "兑换码"
        return (ExchangeActivity) startNext(coupons);
    }

    static AlertDialog submit(ExchangeActivity ex, String code) {
        // Comparing against the dialog shown before this submit detects the new result dialog even
        // when an earlier submit left one open.
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) ex.findViewById(R.id.et_exchange_code)).setText(code);
        ex.findViewById(R.id.tv_exchange_submit).performClick();
        pumpUntil(() -> ShadowDialog.getLatestDialog() != before, 10_000);
        pump(600);   // the submit button throttles a second click
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void myCouponsShowUnusedThenUsedAndExpiredWithDetail() throws Exception {
        login("13800000000", "123456");
        CouponActivity coupons = openFromMeTab();
        // Row 0 is the membership card with its number, holder and validity.
        View card = row(coupons, 0);
        assertEquals("8800010001", text(card, R.id.tv_coupon_card_content));
        assertEquals("小明", text(card, R.id.tv_card_name));
        assertEquals("12/30", text(card, R.id.tv_card_valid_date));
        assertEquals(List.of("满39减5", "满99减10"), titles(coupons));
        assertEquals("需消费满39元", text(row(coupons, 1), R.id.tv_coupon_threshold));

        // The load buttons sit in row 3, right after the two unused coupons; the click sends
        // another list request, which `loaded` waits for.
        loaded(() -> { row(coupons, 3).findViewById(R.id.tv_coupon_load_used).performClick(); return null; });
        assertEquals(List.of("满39减5", "满99减10", "满199减30"), titles(coupons));
        loaded(() -> { row(coupons, 3).findViewById(R.id.tv_coupon_load_expired).performClick(); return null; });
        // Loading expired coupons replaces the used section instead of adding to it, so the list
        // still has three titles.
        assertEquals(List.of("满39减5", "满99减10", "满39减5"), titles(coupons));
        // The section loaded after the buttons starts at row 4, and an expired coupon's title is
        // drawn in the `GY4` color.
        assertEquals(coupons.getResources().getColor(R.color.GY4), ((TextView) row(coupons, 4).findViewById(R.id.tv_coupon_title)).getCurrentTextColor());

        // Row 2 is the second unused coupon; a coupon without a gift has its gift link hidden in
        // the detail dialog.
        row(coupons, 2).findViewById(R.id.btn_coupon).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("满99减10", ((TextView) detail.findViewById(R.id.tv_coupon_detail_title)).getText().toString());
        assertEquals("全场通用", ((TextView) detail.findViewById(R.id.tv_coupon_detail_desc)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_coupon_detail_gift_link).getVisibility());
    }

    @Test
    public void exchangingAGiftCodeAddsTheCouponThatOpensItsProduct() throws Exception {
        login("13800000000", "123456");
        ExchangeActivity ex = exchange(openFromMeTab());
        AlertDialog result = submit(ex, "GIFT2017");
        assertEquals("获得优惠券：满59赠牛轧糖", shadowOf(result).getMessage().toString());

        // The positive button of the result dialog opens the coupon list from the exchange screen.
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // 立即查看
        pump(100);
        CouponActivity coupons = (CouponActivity) loaded(() -> startNext(ex));
        assertEquals(List.of("满39减5", "满99减10", "满59赠牛轧糖"), titles(coupons));

        // The gift coupon is now the third unused coupon, at row 3, which pushes the buttons row
        // to 4.
        row(coupons, 3).findViewById(R.id.btn_coupon).performClick();
        // The gift link and the row itself both start the product detail screen for SKU 2003.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_coupon_detail_gift_link).performClick();
        Intent product = shadowOf(coupons).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(2003L, product.getLongExtra(GoodsDetailActivity.EXTRA_SKU_ID, 0));
        row(coupons, 3).performClick();   // the row itself opens it too
        assertEquals(2003L, shadowOf(coupons).getNextStartedActivity().getLongExtra(GoodsDetailActivity.EXTRA_SKU_ID, 0));
    }

    @Test
    public void emptyUnknownOrUsedCodeIsRefused() throws Exception {
        login("13800000000", "123456");
        ExchangeActivity ex = exchange(openFromMeTab());
        // The baseline for the redemption path shows that an empty code is refused with a toast
        // and sends no request.
        int hits = server.hits("/coupon/coupon");
        ex.findViewById(R.id.tv_exchange_submit).performClick();
        assertEquals("兑换码为空", ShadowToast.getTextOfLatestToast());
        assertEquals(hits, server.hits("/coupon/coupon"));
        // Waits out the submit button's throttle, so the next click is not swallowed.
        pump(600);

        AlertDialog unknown = submit(ex, "NOSUCHCODE");
        assertEquals("兑换失败", shadowOf(unknown).getTitle().toString());
        assertEquals("兑换码无效，请核对后重试", shadowOf(unknown).getMessage().toString());
        // After the lower-case code succeeds, its upper-case form is refused as already redeemed.
        assertEquals("兑换成功", shadowOf(submit(ex, "welcome10")).getTitle().toString());
        AlertDialog again = submit(ex, "WELCOME10");
        assertEquals("兑换失败", shadowOf(again).getTitle().toString());
        assertEquals("您已兑换过该兑换码", shadowOf(again).getMessage().toString());
    }
}
