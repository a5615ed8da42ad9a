/*
 * Robolectric tests of the review flow for the user TEL: the history screen with its to-review and
 * reviewed tabs, the editor with stars, text, gallery photos, a draft kept on leaving and required
 * text, and the read-only view with a reply. openReviews logs in and goes through the personal
 * tab. tab switches the pager and waits for the list fragment whose "comment_status" argument
 * matches. open taps the action on the first row. addPhoto returns a generated 64x48 JPEG as the
 * gallery result.
 */
package com.syrerix.cx.comment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.syrerix.cx.BaseListFragment;
import com.syrerix.cx.R;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.main.PhotoPreviewActivity;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.widget.RatingBarView;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentTest extends ShopTestBase {
    private static final String TEL = "13800000000";

    /** My reviews, opened from the personal centre's review entry. */
    private CommentHistoryActivity openReviews() throws Exception {
        login(TEL, "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_personal).performClick();
        // Lets the tab switch finish before the review entry is looked up.
        pump(100);
        main.findViewById(R.id.rl_comments).performClick();
        return (CommentHistoryActivity) startNext(main);
    }

    /** The list of a tab (false to review, true reviewed), once it shows n items (plus its spacer). */
    private static RecyclerView tab(CommentHistoryActivity a, boolean done, int n) {
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(done ? 1 : 0, false);
        // A one-element array, because the lambda cannot assign a local variable.
        BaseListFragment[] f = new BaseListFragment[1];
        pumpUntil(() -> {
            for (Fragment x : a.getSupportFragmentManager().getFragments())
                if (x.getArguments() != null && x.getArguments().containsKey("comment_status")
                        && x.getArguments().getBoolean("comment_status") == done) f[0] = (BaseListFragment) x;
            // Scans every pass, since the fragment for a tab may be created only after the pager
            // moves.
            return f[0] != null && f[0].getAdapterCount() == n + 1;
        }, 10_000);
        return f[0].recyclerView.getRecyclerView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static CommentDetailActivity open(CommentHistoryActivity a, RecyclerView rv) throws Exception {
        View row = rv.getLayoutManager().findViewByPosition(0);
        row.findViewById(R.id.tv_comment_add_or_view).performClick();
        return (CommentDetailActivity) startNext(a);
    }

    private static void stars(CommentDetailActivity d, int n) {
        ((LinearLayout) d.findViewById(R.id.rb_rating)).getChildAt(n - 1).performClick();
    }

    /** Adds a picture from the gallery through the first free slot. */
    private static void addPhoto(CommentDetailActivity d) throws Exception {
        LinearLayout slots = d.findViewById(R.id.ll_pic);
        pump(600);   // one throttled listener serves every free slot
        // Filled slots come first, so the first free slot is at index picPaths.size().
        slots.getChildAt(d.picPaths.size()).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);   // 图库
        ShadowActivity.IntentForResult pick = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File f = File.createTempFile("pic", ".jpg");
        // Writes a real JPEG, so the editor and the upload get valid image data.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
        // Returns the file's Uri as the picked picture.
        shadowOf(d).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    @Test
    public void writingAReviewWithStarsTextAndAPhotoStoresItAndMovesTheItem() throws Exception {
        CommentHistoryActivity a = openReviews();
        RecyclerView todo = tab(a, false, 1);
        assertEquals("写评价", text(todo.getLayoutManager().findViewByPosition(0), R.id.tv_comment_add_or_view));
        CommentDetailActivity d = open(a, todo);
        // The order id is later used to look up the stored review.
        long orderId = d.getIntent().getLongExtra("order_id", 0);
        ((EditText) d.findViewById(R.id.et_add_comment_content)).setText("水很甘甜，送货也快");
        stars(d, 4);
        addPhoto(d);
        // With one photo in, slot 1 becomes visible as the next add slot.
        assertEquals(View.VISIBLE, ((LinearLayout) d.findViewById(R.id.ll_pic)).getChildAt(1).getVisibility());
        d.findViewById(R.id.tv_right).performClick();
        // The editor finishes itself only after a successful submit.
        pumpUntil(d::isFinishing, 10_000);
        assertEquals("评价成功，获得10积分", ShadowToast.getTextOfLatestToast());
        // The stored review is looked up by order and SKU 3002.
        JsonObject review = server.review(orderId, 3002);
        assertEquals(4, review.get("star").getAsInt());
        assertEquals("水很甘甜，送货也快", review.get("content").getAsString());
        byte[] jpeg = server.picture(review.getAsJsonArray("imgs").get(0).getAsString());
        // The bytes 0xff 0xd8 open every JPEG file, so the uploaded picture is a JPEG.
        assertEquals((byte) 0xff, jpeg[0]);
        assertEquals((byte) 0xd8, jpeg[1]);
        // The reviewed tab now has 2 items, and the new one is at position 1.
        RecyclerView done = tab(a, true, 2);
        assertTrue(text(done.getLayoutManager().findViewByPosition(1), R.id.tv_name).startsWith("天然山泉水 24瓶整箱"));
    }

    @Test
    public void leavingWithChangesSavesADraftThatReopeningRestores() throws Exception {
        CommentHistoryActivity a = openReviews();
        RecyclerView todo = tab(a, false, 1);
        CommentDetailActivity d = open(a, todo);
        ((EditText) d.findViewById(R.id.et_add_comment_content)).setText("还没想好怎么写");
        stars(d, 3);
        addPhoto(d);
        d.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("保存草稿", shadowOf(ask).getMessage());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the dialog's click handler run.
        pump(50);
        assertTrue(d.isFinishing());

        // Lets the pending main-looper work from closing the editor run before the same row is
        // opened again.
        pump(600);
        CommentDetailActivity again = open(a, todo);
        assertEquals("还没想好怎么写", ((EditText) again.findViewById(R.id.et_add_comment_content)).getText().toString());
        assertEquals(3, ((RatingBarView) again.findViewById(R.id.rb_rating)).getStarCount());
        // The draft brings back the same photo paths.
        assertEquals(d.picPaths, again.picPaths);
        // Leaving with a draft sends no review to the server.
        assertEquals(0, server.hits("/comment/commentCommon"));
    }

    @Test
    public void photoPreviewDeletesAPictureAfterConfirming() throws Exception {
        CommentHistoryActivity a = openReviews();
        CommentDetailActivity d = open(a, tab(a, false, 1));
        addPhoto(d);
        addPhoto(d);
        LinearLayout slots = d.findViewById(R.id.ll_pic);
        // A filled slot opens the preview for a result; slot 1 holds the second photo, hence
        // "2/2".
        slots.getChildAt(1).performClick();
        ShadowActivity.IntentForResult req = shadowOf(d).getNextStartedActivityForResult();
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, req.intent).setup().get();
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_photo_index)).getText().toString());
        preview.findViewById(R.id.tv_photo_delete).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pump(50);
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.tv_photo_index)).getText().toString());
        String kept = d.picPaths.get(0);
        preview.finish();
        // Hands the preview's result code and intent back to the editor the way the platform
        // would.
        shadowOf(d).receiveResult(req.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals(1, d.picPaths.size());
        assertEquals(kept, d.picPaths.get(0));
        assertEquals(View.VISIBLE, slots.getChildAt(1).getVisibility());   // the add slot again
        assertEquals(View.GONE, slots.getChildAt(2).getVisibility());
    }

    @Test
    public void submittingWithoutTextIsRefused() throws Exception {
        CommentHistoryActivity a = openReviews();
        CommentDetailActivity d = open(a, tab(a, false, 1));
        stars(d, 2);
        d.findViewById(R.id.tv_right).performClick();
        // Without text the submit is refused on the device, before any request.
        assertEquals("请先填写内容", ShadowToast.getTextOfLatestToast());
        pump(300);
        assertFalse(d.isFinishing());
        assertEquals(0, server.hits("/comment/commentCommon"));
    }

    @Test
    public void viewingAReviewShowsStarsTextPhotosAndReply() throws Exception {
        CommentHistoryActivity a = openReviews();
        RecyclerView done = tab(a, true, 1);
        assertEquals("查看", text(done.getLayoutManager().findViewByPosition(0), R.id.tv_comment_add_or_view));
        CommentDetailActivity d = open(a, done);
        View w = d.getWindow().getDecorView();
        // The reply view becomes visible only once the review has loaded.
        pumpUntil(() -> d.findViewById(R.id.v_reply).getVisibility() == View.VISIBLE, 10_000);
        assertEquals("查看评价", text(w, R.id.tv_center));
        assertEquals("苹果很脆很甜，家里人都爱吃，还会回购。", text(w, R.id.tv_comment_content));
        assertEquals(5, ((RatingBarView) d.findViewById(R.id.rb_rating)).getStarCount());
        assertEquals("客服", text(w, R.id.tv_reply_name));
        assertEquals("感谢您的支持！", text(w, R.id.tv_reply_content));
        assertEquals(View.VISIBLE, d.findViewById(R.id.iv_top).getVisibility());
        LinearLayout pics = d.findViewById(R.id.ll_pic);
        // The review has one photo, so only slot 0 shows.
        assertEquals(View.VISIBLE, pics.getChildAt(0).getVisibility());
        assertEquals(View.GONE, pics.getChildAt(1).getVisibility());
        // In view mode the writing controls stay hidden.
        assertEquals(View.GONE, d.findViewById(R.id.vs_write).getVisibility());
    }
}
