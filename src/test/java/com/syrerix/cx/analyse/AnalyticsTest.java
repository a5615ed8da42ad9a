/*
 * Robolectric tests that check screen views and clicks reach the analytics collector run by the
 * test server, and the in-process TCAgent and ZhugeSDK records. Before and after each test the
 * JDMa reporter is torn down and its collector system property is set or cleared, so reporting
 * from one test cannot carry into the next. awaitRecord polls the records the server has received
 * and advances the main looper between polls, so the periodic reporters get time to send.
 */
package com.syrerix.cx.analyse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.syrerix.cx.R;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.utils.AppSession;
import com.tendcloud.tenddata.TCAgent;
import com.weltetia.jdmanew.JDMaUtils;
import com.zhuge.analysis.stat.ZhugeSDK;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends ShopTestBase {

    @Before
    public void collector() {
        JDMaUtils.destroy();   // report demons of an earlier test stop; the next report starts them here
        // Set after destroy so that the reporter started by the next report reads this test's
        // server address.
        System.setProperty("jdma.collector", server.baseUrl());
    }

    @After
    public void noCollector() {
        JDMaUtils.destroy();
        System.clearProperty("jdma.collector");
    }

    /** Waits for a record of this install (its uuid) with the given type and field value to reach the collector. */
    private void awaitRecord(String type, String key, String value) throws Exception {
        // The 40-second budget is longer than one 30-second reporting pass.
        long end = System.currentTimeMillis() + 40_000;
        while (true) {
            for (String r : server.analyticsRecords()) {
                JSONObject rec = new JSONObject(r);
                if (type.equals(rec.optString("typ")) && value.equals(rec.optString(key))
                        && AppSession.getUuid().equals(rec.getJSONObject("ext").optString("uuid"))) {
                    return;
                }
            }
            // Fails only once the deadline has passed; before that the loop keeps polling.
            assertTrue("no " + type + " " + value + " at the collector", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // the demons pass every 30 s
            // idleFor only moves the looper's clock, so a short real sleep gives work off the main
            // looper wall time to finish.
            Thread.sleep(100);
        }
    }

    @Test
    public void openingAScreenSendsItsPageViewToTheCollector() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();

        awaitRecord("LOGPV", "page", "MainActivity");
        // TCAgent page entries are the lifecycle step, a colon, and the activity name.
        assertTrue(TCAgent.pages.contains("resume:MainActivity"));
        assertEquals(AppSession.getUuid(), ZhugeSDK.getInstance().distinctId);
    }

    @Test
    public void clickGoesOutUnderItsReadableNameAndToJdmaUnderItsPrefixedId() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitRecord("LOGPV", "page", "MainActivity");
        // Drops events logged during startup, so index 0 below is the click.
        TCAgent.events.clear();
        main.findViewById(R.id.btn_topic).performClick();   // home -> topics is event 37

        assertEquals("商品列表页。点击食记", TCAgent.events.get(0)[0]);
        awaitRecord("LOGCLICK", "clickId", "meishi_201510164|37");
    }
}
