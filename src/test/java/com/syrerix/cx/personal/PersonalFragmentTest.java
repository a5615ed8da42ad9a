package com.syrerix.cx.personal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.syrerix.cx.R;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.testing.ShopTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest extends ShopTestBase {

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsNameCountsAndStrips() throws Exception {
        login("13800000000", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_personal).performClick();
        pumpUntil(() -> main.findViewById(R.id.tv_personal_name) != null
                && "小明".equals(text(main, R.id.tv_personal_name))
                && ((RecyclerView) main.findViewById(R.id.rv_comment)).getAdapter() != null
                && ((RecyclerView) main.findViewById(R.id.rv_order)).getAdapter() != null, 10_000);
        assertEquals("2", text(main, R.id.tv_personal_collection_cnt));
        assertEquals("2", text(main, R.id.tv_personal_coupon_unread));
        assertEquals("1", text(main, R.id.tv_personal_order_unread));
        RecyclerView orders = main.findViewById(R.id.rv_order);
        System.out.println("orders " + orders.getAdapter().getItemCount() + " comments " + text(main, R.id.tv_personal_comment_cnt));
        assertEquals(View.GONE, main.findViewById(R.id.me_empty_order).getVisibility());
    }
}
