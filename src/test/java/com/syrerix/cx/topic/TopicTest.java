/*
 * Runs the topic tab and topic detail screens under Robolectric against the local ShopServer from
 * ShopTestBase, and checks the topics, products, comments and counters it serves. openTab and
 * openDetail build a screen and wait for its asynchronous loads, so each test starts from a loaded
 * screen. The tests then tap views, pump the main looper and check the server's hit counters,
 * toasts and started intents. Some tests stop and restart the server or log in first. Several
 * reset the static TopicDetailActivity.liked, because a static field keeps its value from one
 * activity instance to the next.
 */
package com.syrerix.cx.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.syrerix.cx.R;
import com.syrerix.cx.account.LoginActivity;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.shopcart.ShopcartManager;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.widget.HeadLayout;
import com.syrerix.stub.ShopServer;
import java.io.InputStream;
import java.net.URL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopicTest extends ShopTestBase {

    /**
     * Builds MainActivity, taps the topic button and pumps 100 ms so the fragment switch can
     * finish before the fragment list is read.
     */
    private static TopicFragment openTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_topic).performClick();
        pump(100);
        // Index 1 assumes the topic fragment is the second fragment the main screen added; if the
        // tab order changes, this cast fails.
        return (TopicFragment) main.getSupportFragmentManager().getFragments().get(1);
    }

    /**
     * Topic 1 is the seeded rank-type topic that the detail assertions below depend on.
     */
    private static TopicDetailActivity openDetail() {
        return openDetail(1);
    }

    /** Opens a topic (1 is of the rank type) and waits for it and its first comment page. */
    private static TopicDetailActivity openDetail(long id) {
        // The extra keys must match the ones TopicDetailActivity reads; activity_type 1 selects
        // the rank layout.
        Intent intent = new Intent().putExtra("activityId", id).putExtra("title", "专题").putExtra("activity_type", 1);
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class,
                intent.setClassName("com.syrerix.cx", TopicDetailActivity.class.getName())).setup().get();
        // Ready means the topic info has arrived, topicLoaded is false (which these tests take as
        // no request in flight), and at least one comment row has been added.
        pumpUntil(() -> detail.topicInfo != null && !detail.topicLoaded && detail.commentsContainer.getChildCount() > 0, 10_000);
        return detail;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String lastText(LinearLayout box, int id) {
        return text(box.getChildAt(box.getChildCount() - 1), id);
    }

    @Test
    public void topicTabListsTopicsAndOpensDetail() throws Exception {
        TopicFragment tab = openTab();
        // The adapter is filled asynchronously, so the test waits for data before it counts.
        pumpUntil(() -> tab.adapter.getDataCount() > 0, 10_000);
        assertEquals(3, tab.adapter.getDataCount());
        assertEquals("办公室零食清单", tab.adapter.getItem(1).getTitle());
        // Lays the list out at 480x2000 so getChildAt(0) returns a bound row; without a layout
        // pass the RecyclerView has no child views to inspect.
        tab.recyclerView.measure(0, 0);
        tab.recyclerView.layout(0, 0, 480, 2000);
        View first = tab.recyclerView.getChildAt(0);
        assertEquals("1280次浏览", text(first, R.id.tv_view_count));
        first.findViewById(R.id.iv_topic).performClick();
        Activity detail = startNext(tab.getActivity());
        assertTrue(detail instanceof TopicDetailActivity);
    }

    @Test
    public void failedListShowsRetryViewAndRetryLoadsIt() {
        // Keeps the port so the restarted server listens at the same base URL the app already
        // uses.
        int port = server.port();
        // With the server stopped, the list request fails and the fragment shows its retry view.
        server.stop();
        TopicFragment tab = openTab();
        View retry = tab.getView().findViewById(R.id.ll_retry);
        pumpUntil(() -> retry.getVisibility() == View.VISIBLE, 10_000);
        // Reassigns the inherited server field, so later hits and the base class use the new
        // instance.
        server = ShopServer.start(port);
        retry.performClick();
        pumpUntil(() -> retry.getVisibility() == View.GONE, 10_000);
        // The retry view can hide before the adapter is refilled, so this extra pump lets the data
        // land before it is counted.
        pump(500);
        assertEquals(3, tab.adapter.getDataCount());
    }

    @Test
    public void detailShowsProductsCountdownCommentsAndAddsToCart() {
        TopicDetailActivity detail = openDetail();
        LinearLayout products = detail.productsContainer;
        assertEquals(4, products.getChildCount());
        assertEquals("烟台红富士苹果 5斤装", text(products.getChildAt(0), R.id.tv_product_name));
        assertEquals("¥29.90", text(products.getChildAt(0), R.id.tv_current_price));
        // The countdown depends on the current clock, so only the fixed prefix is checked.
        assertTrue(text(products.getChildAt(0), R.id.tv_promotion_finish).startsWith("剩余"));
        assertEquals("当前区域已售完", text(products.getChildAt(3), R.id.tv_promotion_finish));
        // The rank column is shown because topic 1 is of the rank type.
        assertEquals("1", text(products.getChildAt(0), R.id.rank));

        // two seed comments, newest first, then the end-of-list footer
        assertEquals(3, detail.commentsContainer.getChildCount());
        assertEquals("猕猴桃买回来要放几天再吃。", text(detail.commentsContainer.getChildAt(0), R.id.product_comment_listitem_content));
        assertEquals("没有更多评论", lastText(detail.commentsContainer, R.id.tv_foot));

        products.getChildAt(1).findViewById(R.id.tv_add_shopcart).performClick();
        // Adding the row at index 1 should raise the cart count from 0 to 1 through the server
        // round trip.
        pumpUntil(() -> ShopcartManager.getCount() == 1, 10_000);
        // the sold-out row has no cart action
        assertFalse(products.getChildAt(3).findViewById(R.id.tv_add_shopcart).hasOnClickListeners());
    }

    @Test
    public void likeNeedsLoginThenLikeSurvivesReload() {
        TopicDetailActivity detail = openDetail();
        detail.findViewById(R.id.img_like).performClick();
        // Without a session, the like button sends the user to LoginActivity and not to the
        // server.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        login("13900000000", "654321");
        // Cleared because the static flag would otherwise carry over from earlier tests and hide
        // whether this screen set it.
        TopicDetailActivity.liked = false;
        detail = openDetail();
        // After login the screen asks /favorite/exist once; waiting for that single hit shows the
        // check has been sent.
        pumpUntil(() -> server.hits("/favorite/exist") == 1, 10_000);
        pump(300);   // the check's answer lands before the tap
        detail.findViewById(R.id.img_like).performClick();
        pumpUntil(() -> TopicDetailActivity.liked, 10_000);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        TopicDetailActivity.liked = false;   // a fresh screen learns it from the shop
        TopicDetailActivity again = openDetail();
        ImageView like = again.findViewById(R.id.img_like);
        // The icon switching to the liked drawable shows the new screen read the saved like from
        // the server's exist check, since liked was reset just before.
        pumpUntil(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.detail_like_liked, 10_000);
    }

    @Test
    public void writtenCommentShowsAfterDetailReloads() throws Exception {
        login("13900000000", "654321");
        TopicDetailActivity detail = openDetail();
        detail.findViewById(R.id.img_add).performClick();
        // Peeks rather than takes the intent, so startNext can still launch it and the same intent
        // can later be matched in receiveResult.
        Intent started = shadowOf(detail).peekNextStartedActivity();
        TopicCommentDetailActivity write = (TopicCommentDetailActivity) startNext(detail);
        ((EditText) write.findViewById(R.id.et_add_comment_content)).setText("橙子也不错");
        ((HeadLayout) write.findViewById(R.id.head_layout)).getRightView().performClick();
        // The writing screen finishes only after the server accepts the comment.
        pumpUntil(write::isFinishing, 10_000);

        // Robolectric does not return results on its own; this hands the writing screen's result
        // to the detail screen, which reloads its comments.
        shadowOf(detail).receiveResult(started, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        // Three rows (two seed comments plus footer) become four once the new comment is added;
        // newest first puts it at index 0.
        pumpUntil(() -> detail.commentsContainer.getChildCount() == 4, 10_000);
        assertEquals("橙子也不错", text(detail.commentsContainer.getChildAt(0), R.id.product_comment_listitem_content));
        // The author name comes from the account that logged in above.
        assertEquals("阿花", text(detail.commentsContainer.getChildAt(0), R.id.product_comment_listitem_user));
    }

    @Test
    public void emptyCommentIsRefusedWithoutRequest() {
        login("13900000000", "654321");
        Intent intent = new Intent().putExtra("activityId", 1L)
                .setClassName("com.syrerix.cx", TopicCommentDetailActivity.class.getName());
        TopicCommentDetailActivity write = Robolectric.buildActivity(TopicCommentDetailActivity.class, intent).setup().get();
        ((HeadLayout) write.findViewById(R.id.head_layout)).getRightView().performClick();
        pump(300);
        assertEquals("请输入评价", ShadowToast.getTextOfLatestToast());
        // A hit count of zero shows the empty comment was refused on the device, before any
        // request was sent.
        assertEquals(0, server.hits("/comment/activityComment"));
        assertFalse(write.isFinishing());
    }

    @Test
    public void fullCommentPageOffersMoreAndNextPageEndsPaging() throws Exception {
        login("13900000000", "654321");
        // Posts four comments straight to the server over HTTP, using the logged-in session's jvid
        // and token, so topic 1 then has six comments.
        for (int i = 1; i <= 4; i++) {
            String value = android.net.Uri.encode("{\"jv_act_id\":1,\"comment_content\":\"第" + i + "条\"}");
            try (InputStream in = new URL(server.baseUrl() + "/comment/activityComment?operate_code=1&operate_value=" + value
                    + "&jvid=" + AppSession.getJvid() + "&token=" + AppSession.getUserToken()).openStream()) {
                // Reading the whole body makes sure each request has been fully handled before the
                // next one starts.
                in.readAllBytes();
            }
        }
        TopicDetailActivity detail = openDetail();
        // Six rows means a first page of five comments (the four new ones, then the newer seed
        // comment) plus the footer at index 5, offering more.
        assertEquals(6, detail.commentsContainer.getChildCount());
        assertEquals("加载更多评论", lastText(detail.commentsContainer, R.id.tv_foot));
        detail.commentsContainer.getChildAt(5).findViewById(R.id.tv_foot).performClick();
        // noMoreComments becomes true once the second page brings back fewer comments than a full
        // page.
        pumpUntil(() -> detail.noMoreComments && !detail.topicLoaded, 10_000);
        assertEquals(7, detail.commentsContainer.getChildCount());
        assertEquals("没有更多评论", lastText(detail.commentsContainer, R.id.tv_foot));
        // The older seed comment fills index 5 and pushes the footer, now saying there is no more,
        // to index 6.
        assertEquals("学到了，原来车厘子要看果梗颜色！", text(detail.commentsContainer.getChildAt(5), R.id.product_comment_listitem_content));
    }

    @Test
    public void shareSendsTheTopicPageUnlessTheTopicForbidsIt() {
        TopicDetailActivity detail = openDetail();
        detail.findViewById(R.id.img_share).performClick();
        // Sharing starts a chooser, and the ACTION_SEND intent sits inside it under EXTRA_INTENT.
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("秋季水果指南", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the topic summary, a space, and the server's share page URL for topic 1.
        assertEquals("应季水果怎么挑 " + server.baseUrl() + "/share/page/topic.jsp?id=1", send.getStringExtra(Intent.EXTRA_TEXT));

        // Topic 3 forbids sharing, so the tap only shows a toast and starts nothing.
        TopicDetailActivity closed = openDetail(3);
        closed.findViewById(R.id.img_share).performClick();
        assertEquals("该专题不支持分享", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(closed).getNextStartedActivity());
    }
}
