/*
 * Drives the search screen against the test server: entry from the category hub and from a deep
 * link, result lists, the sort buttons, paging, stored history and the empty-keyword case. The
 * helpers open the screen through Robolectric's lifecycle one step at a time, submit queries
 * through the SearchView, read the hot-word and history flows and the adapter's titles, and lay
 * out the window so RecyclerView binds rows. All waiting goes through pump and pumpUntil from
 * ShopTestBase.
 */
package com.syrerix.cx.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.syrerix.cx.R;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.productdetail.GoodsDetailActivity;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.RemoteStringCache;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.ui.SyreRixWebActivity;
import com.syrerix.cx.widget.SearchView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ShopTestBase {

    /**
     * Returns the labels of the flow's children in order; any child that is not a TextView makes
     * the cast throw.
     */
    static List<String> texts(ViewGroup flow) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) out.add(((TextView) flow.getChildAt(i)).getText().toString());
        return out;
    }

    /**
     * Walks data indexes up to getDataCount, so titles come in result order without the sort bar
     * row that takes adapter position 0.
     */
    static List<String> titles(SearchActivity search) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < search.adapter.getDataCount(); i++) out.add(((ProductListInfo) search.adapter.getItem(i)).getTitle());
        return out;
    }

    /**
     * Builds the search screen of the intent. Robolectric reports a focused view only once one is set: the
     * search field, which has the focus on a device, stands in from the start.
     */
    static SearchActivity open(Intent intent) {
        // A focus is set on a placeholder view before create, so code that asks for the focused
        // view during onCreate finds one.
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class, intent);
        shadowOf(c.get()).setCurrentFocus(new View(RuntimeEnvironment.getApplication()));
        SearchActivity search = c.create().get();
        shadowOf(search).setCurrentFocus(search.findViewById(R.id.search_src_text));
        // The remaining steps run one by one because create has already run; setup() would run
        // create a second time.
        return c.start().postCreate(null).resume().visible().get();
    }

    static void submit(SearchActivity search, String query) {
        ((SearchView) search.findViewById(R.id.sv_search_keyword)).setQuery(query, true);
    }

    /**
     * Gives the window a real size of 480 by 8000 pixels, tall enough for every result row to be
     * laid out and counted as on screen.
     */
    static void layout(Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 480, 8000);
    }

    @Test
    public void searchFromTheCategoryHubListsMatchesKeepsHistoryAndOpensAProduct() throws Exception {
        // Path to the search screen: home, then the home fragment's left title button to the
        // category hub, then the hub's search placeholder.
        MainActivity main = HomeTest.startApp();
        HomeTest.loadedHome(main).getView().findViewById(R.id.tv_left).performClick();
        Activity hub = startNext(main);
        hub.findViewById(R.id.tv_search_placeholder).performClick();
        SearchActivity search = open(shadowOf(hub).getNextStartedActivity());
        ViewGroup hot = (ViewGroup) search.findViewById(R.id.fl_search_hot);
        // Hot words arrive asynchronously, so the flow starts empty.
        pumpUntil(() -> hot.getChildCount() > 0, 10_000);
        assertEquals("[苹果, 坚果, 橙汁, 大米, 牛奶, 巧克力]", texts(hot).toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_search_no_history).getVisibility());

        // Two queries go out back to back; only the second one's results may be listed, so a late
        // reply to the first must not replace them.
        submit(search, "零食"); // and another word at once, before that reply
        submit(search, "进口");
        pumpUntil(() -> search.adapter != null && search.adapter.getDataCount() > 0, 10_000);
        // This extra time lets any late reply to the first query arrive before the list is
        // checked.
        pump(300);
        assertEquals("[进口智利车厘子 1斤, 进口全脂纯牛奶 1L*12, 意大利进口橄榄油 1L, 黑巧克力 85% 可可]", titles(search).toString());
        // The newest query is kept at index 0 of the stored history.
        assertEquals("进口", AppSession.getSearchHistory().getString(0));

        // Without a layout pass the list has no bound rows and findViewHolderForAdapterPosition
        // returns null.
        layout(search);
        RecyclerView list = (RecyclerView) search.findViewById(R.id.rv_search_result);
        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // the first product, under the sort bar
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1003L, detail.getLongExtra("param1", 0));

        // A search screen opened with no query reads the stored history, so it shows the word kept
        // by the search above.
        SearchActivity next = open(new Intent());
        assertEquals("[进口]", texts((ViewGroup) next.findViewById(R.id.fl_search_history)).toString());
        next.findViewById(R.id.tv_search_history_remove).performClick();
        assertEquals(View.VISIBLE, next.findViewById(R.id.tv_search_no_history).getVisibility());
        assertTrue(JsonUtils.isEmptyArray(AppSession.getSearchHistory()));
    }

    @Test
    public void deepLinkSearchSortsAndPagesUntilAnEmptyPage() throws Exception {
        MainActivity main = HomeTest.startApp();
        // The link's act=search names the search screen and query carries the word it opens with.
        SyreRixWebActivity.handleDeepLink(main, Uri.parse("syrerix://j.w?act=search&query=零食"), null);
        SearchActivity search = open(shadowOf(main).getNextStartedActivity());
        pumpUntil(() -> search.adapter != null && search.adapter.getDataCount() > 0, 10_000);
        assertEquals(10, search.adapter.getDataCount()); // the 休闲零食 category

        // Hits are counted from here, so only the load-more request is measured.
        int hits = server.hits("/search");
        for (int i = 0; i < 4; i++) { // all on screen: page 2 is asked for, and it is empty
            layout(search);
            pump(300);
        }
        // Exactly one more request: the empty second page stops paging even though the layout is
        // repeated four times.
        assertEquals(hits + 1, server.hits("/search"));
        assertEquals(10, search.adapter.getDataCount());

        search.findViewById(R.id.rb_price).performClick(); // price, high to low
        pumpUntil(() -> "每日坚果 30袋礼盒".equals(titles(search).get(0)), 10_000);
        pump(600);
        search.findViewById(R.id.rb_price).performClick(); // low to high
        pumpUntil(() -> "原味薯片 大包装".equals(titles(search).get(0)), 10_000);
        search.findViewById(R.id.rb_sell).performClick(); // best sellers first
        // Best-seller order is told apart from the price high-to-low order by the second title,
        // since both put the same product first.
        pumpUntil(() -> "每日坚果 30袋礼盒".equals(titles(search).get(0)) && titles(search).get(1).equals("黑巧克力 85% 可可"), 10_000);
    }

    @Test
    public void anEmptyKeywordIsNotSentAndTheSearchButtonUsesTheHint() throws Exception {
        // The launcher runs only to fill RemoteStringCache with the hint words; the screen it
        // queues is never started.
        Robolectric.buildActivity(LauncherActivity.class).setup(); // the start loads the wordbook with the hint
        pumpUntil(() -> RemoteStringCache.getStringOr("search_placeholder_2", null) != null, 10_000);
        SearchActivity search = open(new Intent());
        submit(search, "");
        pump(300);
        // An empty submitted word sends no request to the server.
        assertEquals(0, server.hits("/search"));

        // With the field empty, the search button copies the hint text into the field and searches
        // for it.
        search.findViewById(R.id.tv_search_action).performClick();
        pumpUntil(() -> search.findViewById(R.id.tv_search_empty).getVisibility() == View.VISIBLE, 10_000);
        assertEquals("搜索你想要的美食", ((SearchView) search.findViewById(R.id.sv_search_keyword)).getQuery().toString());
        assertTrue(JsonUtils.isEmptyArray(AppSession.getSearchHistory())); // nothing found: nothing kept
    }
}
