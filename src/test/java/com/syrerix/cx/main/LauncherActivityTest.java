/*
 * Checks a returning user's start: the launcher stores the remote wordbook and the category list
 * through AppSession and RemoteStringCache, then queues the main screen and finishes itself. Each
 * wait polls with pumpUntil for up to ten seconds.
 */
package com.syrerix.cx.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.RemoteStringCache;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest extends ShopTestBase {

    @Test
    public void launchStoresWordbookAndCategoriesThenOpensMain() throws Exception {
        AppSession.saveGuideVersion(); // a returning user: the guide was seen (first start: StartTest)
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        // The wait ends only once more than one category is stored, so the length check below sees
        // the full list the server returned.
        pumpUntil(() -> AppSession.getCategoryList().length() > 1, 10_000);
        JSONArray categories = AppSession.getCategoryList();
        assertEquals(5, categories.length()); // the stand-in's featured tab and its four categories
        // The next screen is queued only after loading, so this second wait runs after the
        // category check.
        pumpUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null, 10_000);

        assertEquals("搜索商品、品牌",
                RemoteStringCache.getStringOr("search_placeholder_1", null));
        Activity next = startNext(launcher);
        assertTrue(next instanceof MainActivity);
        // The launcher finishes itself, so going back from the main screen does not return to it.
        assertTrue(launcher.isFinishing());
    }
}
