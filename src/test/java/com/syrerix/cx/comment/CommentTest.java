package com.syrerix.cx.comment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.syrerix.cx.R;
import com.syrerix.cx.Screens;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.testing.ShopTestBase;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentTest extends ShopTestBase {
    private static final String TEL = "13800000000";

    private CommentHistoryActivity openReviews() throws Exception {
        login(TEL, "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_personal).performClick();
        pump(100);
        main.findViewById(R.id.rl_comments).performClick();
        return (CommentHistoryActivity) startNext(main);
    }

    static void p(String tag, Activity a) { System.out.println(tag + " " + Screens.visibleTexts(a.getWindow().getDecorView())); }

    @Test
    public void explore() throws Exception {
        CommentHistoryActivity a = openReviews();
        pump(2000);
        p("TODO", a);
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_comment_add_or_view).performClick();
        CommentDetailActivity d = (CommentDetailActivity) startNext(a);
        p("WRITE", d);
        ((EditText) d.findViewById(R.id.et_add_comment_content)).setText("很好喝的水");
        ((LinearLayout) d.findViewById(R.id.rb_rating)).getChildAt(3).performClick();
        ((LinearLayout) d.findViewById(R.id.ll_pic)).getChildAt(0).performClick();
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(pick).clickOnItem(1);
        ShadowActivity.IntentForResult req = shadowOf(d).getNextStartedActivityForResult();
        System.out.println("PICK " + req.intent + " " + req.requestCode);
        File f = File.createTempFile("pic", ".jpg");
        try (FileOutputStream o = new FileOutputStream(f)) { o.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3}); }
        shadowOf(d).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        System.out.println("PICS " + d.picPaths);
        d.findViewById(R.id.tv_right).performClick();
        pump(3000);
        System.out.println("SUBMIT toast=" + ShadowToast.getTextOfLatestToast() + " finishing=" + d.isFinishing() + " review=" + server.review(d.getIntent().getLongExtra("order_id", 0), 3002));
    }
}
