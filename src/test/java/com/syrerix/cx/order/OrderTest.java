package com.syrerix.cx.order;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.syrerix.cx.R;
import com.syrerix.cx.Screens;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.testing.ShopTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderTest extends ShopTestBase {
    private static final String TEL = "13800000000";

    private OrderHistoryActivity openHistory() throws Exception {
        login(TEL, "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_personal).performClick();
        pump(100);
        main.findViewById(R.id.rl_orders).performClick();
        return (OrderHistoryActivity) startNext(main);
    }

    static void p(String tag, Activity a) { System.out.println(tag + " " + Screens.visibleTexts(a.getWindow().getDecorView())); }

    @Test
    public void explore() throws Exception {
        long id = server.placeOrder(TEL, 1002, 2);
        OrderHistoryActivity a = openHistory();
        pump(2000);
        p("LIST", a);
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        View row0 = rv.getLayoutManager().findViewByPosition(0);
        row0.performClick();
        Activity d = startNext(a);
        pump(2000);
        p("DETAIL", d);
        d.findViewById(R.id.btn_pay).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        System.out.println("PAYDLG " + pay);
        ((ListView) pay.findViewById(R.id.bd_list)).performItemClick(null, 1, 1);
        pump(2000);
        Intent next = shadowOf(d).getNextStartedActivity();
        System.out.println("PAYNEXT " + next + " " + (next == null ? "" : next.getExtras()));
        d.findViewById(R.id.tv_cancel).performClick();
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pump(2000);
        System.out.println("CANCEL toast=" + ShadowToast.getTextOfLatestToast() + " finishing=" + d.isFinishing() + " result=" + shadowOf(d).getResultCode() + " state=" + server.order(id).get("state"));
        Intent req = shadowOf(a).peekNextStartedActivityForResult() == null ? null : null;
        shadowOf(a).receiveResult(new Intent(a, OrderDetailActivity.class), Activity.RESULT_OK, null);
        pump(500);
        p("LIST2", a);
        // logistics of shipped
        View row = rv.getLayoutManager().findViewByPosition(0);
        row.findViewById(R.id.action_button).performClick();
        Activity l = startNext(a);
        pump(2000);
        p("LOGI", l);
        row.findViewById(R.id.order_add_shopcart).performClick();
        pump(2000);
        System.out.println("REBUY toast=" + ShadowToast.getTextOfLatestToast() + " next=" + shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void explore2() throws Exception {
        for (int i = 0; i < 11; i++) server.placeOrder(TEL, 2003, 1);
        OrderHistoryActivity a = openHistory();
        pump(2000);
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        System.out.println("COUNT " + rv.getAdapter().getItemCount());
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        pump(2000);
        System.out.println("COUNT2 " + rv.getAdapter().getItemCount() + " hits " + server.hits("/order/listOrder"));
        View row0 = rv.getLayoutManager().findViewByPosition(rv.getAdapter().getItemCount() - 2);
        p("LAST", a);
        // pay from list
        rv.scrollToPosition(0); pump(300);
        rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.action_button).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        ((ListView) pay.findViewById(R.id.bd_list)).performItemClick(null, 1, 1);
        pump(2000);
        System.out.println("LISTPAY " + shadowOf(a).getNextStartedActivity());
        // history tab, after-sales
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
        pump(2000);
        p("HIST", a);
    }
}
