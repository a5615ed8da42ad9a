package com.syrerix.cx.productdetail;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.syrerix.cx.R;
import com.syrerix.cx.Screens;
import com.syrerix.cx.testing.ShopTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ProductDetailTest extends ShopTestBase {

    static void layout(Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 480, 4000);
    }

    @Test
    public void explore() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra(GoodsDetailActivity.EXTRA_SKU_ID, 1001L);
        GoodsDetailActivity d = Robolectric.buildActivity(GoodsDetailActivity.class, i).setup().get();
        pumpUntil(() -> d.productDetail != null, 10_000);
        pump(1000);
        layout(d);
        System.out.println("DETAIL " + Screens.visibleTexts(d.getWindow().getDecorView()));
        Screens.screenshot(d.getWindow().getDecorView(), new java.io.File("/tmp/b-catalog/detail.png"));
        ((android.widget.RadioButton) d.findViewById(R.id.rb_service)).setChecked(true);
        pump(200); layout(d);
        System.out.println("SERVICE " + Screens.visibleTexts(d.containerLayout));
        d.findViewById(R.id.rb_sku).getParent();
        ((android.widget.RadioGroup) d.findViewById(R.id.rg_menu)).check(((android.widget.RadioGroup) d.findViewById(R.id.rg_menu)).getChildAt(2).getId());
        pump(200); layout(d);
        System.out.println("COMMENT " + Screens.visibleTexts(d.containerLayout));
        Screens.screenshot(d.getWindow().getDecorView(), new java.io.File("/tmp/b-catalog/detail2.png"));
    }
}
