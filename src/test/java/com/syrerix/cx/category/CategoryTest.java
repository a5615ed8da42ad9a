package com.syrerix.cx.category;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.syrerix.cx.R;
import com.syrerix.cx.Screens;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.main.MainFragment;
import com.syrerix.cx.testing.ShopTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class CategoryTest extends ShopTestBase {

    static void layout(Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 480, 4000);
    }

    static CategoryActivity openHub() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MainFragment) home = (MainFragment) f;
        home.getView().findViewById(R.id.tv_left).performClick();
        return (CategoryActivity) startNext(main);
    }

    @Test
    public void explore() throws Exception {
        CategoryActivity hub = openHub();
        pumpUntil(() -> hub.hotCategoryList.getAdapter() != null, 10_000);
        layout(hub);
        System.out.println("TEXTS " + Screens.visibleTexts(hub.getWindow().getDecorView()));
        pump(200); layout(hub);
        System.out.println("TEXTS2 " + Screens.visibleTexts(hub.getWindow().getDecorView()) + " n=" + hub.hotCategoryList.getChildCount());
        hub.hotTagLayout.getChildAt(0).performClick();
        com.syrerix.cx.ProductListActivity list = (com.syrerix.cx.ProductListActivity) startNext(hub);
        GoodsPageFragment f = (GoodsPageFragment) list.getSupportFragmentManager().findFragmentById(R.id.fl_product_list);
        pumpUntil(() -> f.adapter != null && f.adapter.getDataCount() > 0, 10_000);
        layout(list);
        System.out.println("LIST " + Screens.visibleTexts(list.getWindow().getDecorView()));
        Screens.screenshot(list.getWindow().getDecorView(), new java.io.File("/tmp/b-catalog/list.png"));
        list.findViewById(R.id.rb_price).performClick();
        pump(1500); layout(list);
        System.out.println("LIST2 " + Screens.visibleTexts(list.getWindow().getDecorView()));
        pump(600);
        list.findViewById(R.id.rb_price).performClick();
        pump(1500); layout(list);
        System.out.println("LIST3 " + Screens.visibleTexts(list.getWindow().getDecorView()));

    }
}
