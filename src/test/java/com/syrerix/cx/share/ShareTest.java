package com.syrerix.cx.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.syrerix.cx.R;
import com.syrerix.cx.main.LauncherActivity;
import com.syrerix.cx.productdetail.GoodsDetailActivity;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.utils.RemoteStringCache;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends ShopTestBase {

    @Test
    public void productShareSendsItsPageUrl() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        pumpUntil(() -> RemoteStringCache.getStringOr("detail_share_url", "").startsWith(server.baseUrl()), 10_000);
        GoodsDetailActivity.open(launcher, 1001L);
        Activity product = startNext(launcher);
        pumpUntil(() -> "烟台红富士苹果 5斤装".equals(((TextView) product.findViewById(R.id.tv_title)).getText().toString()), 10_000);

        product.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(product).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("烟台红富士苹果 5斤装", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + server.baseUrl() + "/share/page/product.jsp?skuid=1001"));
    }
}
