package com.syrerix.cx.account.usrinfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;
import com.syrerix.cx.R;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.utils.AppSession;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileScratchTest extends ShopTestBase {

    static void giveBack(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private UserInfoActivity open() throws Exception {
        login("13800000000", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pump(100);
        while (shadowOf(main).getNextStartedActivity() != null) { }
        UserInfoActivity.start(main);
        UserInfoActivity info = (UserInfoActivity) startNext(main);
        pumpUntil(() -> server.hits("/user/userbaseinfo") > 0, 10_000);
        pump(300);
        return info;
    }

    @Test
    public void nicknameAndSex() throws Exception {
        UserInfoActivity info = open();
        System.out.println("shown " + info.nameView.getText() + " / " + info.sexView.getText());
        info.findViewById(R.id.usr_info_name).performClick();
        Activity input = startNext(info);
        ((EditText) input.findViewById(R.id.et_input_text)).setText("新名字");
        ((com.syrerix.cx.widget.HeadLayout) input.findViewById(R.id.hl_input)).getRightView().performClick();
        giveBack(info, input);
        pumpUntil(() -> "新名字".equals(info.nameView.getText().toString()) && ShadowToast.getLatestToast() != null, 10_000);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.usr_info_sex).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pumpUntil(() -> "女".equals(info.sexView.getText().toString()), 10_000);

        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        int n = server.hits("/user/userbaseinfo");
        pump(500);
        System.out.println("reload " + again.nameView.getText() + " / " + again.sexView.getText());
    }

    @Test
    public void emptyNickname() throws Exception {
        UserInfoActivity info = open();
        info.findViewById(R.id.usr_info_name).performClick();
        Activity input = startNext(info);
        ((EditText) input.findViewById(R.id.et_input_text)).setText("");
        ((com.syrerix.cx.widget.HeadLayout) input.findViewById(R.id.hl_input)).getRightView().performClick();
        System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " finishing " + input.isFinishing());
    }

    @Test
    public void avatar() throws Exception {
        UserInfoActivity info = open();
        info.findViewById(R.id.usr_info_profile_img).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(info).getNextStartedActivity();
        System.out.println("pick " + pick);
        File img = new File(info.getCacheDir(), "photo.png");
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream o = new FileOutputStream(img)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        Activity crop = startNext(info);
        System.out.println("crop " + crop + " finishing " + crop.isFinishing());
        ((android.view.ViewGroup) ((android.view.ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        android.view.ViewGroup bar = (android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        bar.getChildAt(1).performClick();
        System.out.println("crop result " + shadowOf(crop).getResultCode() + " " + shadowOf(crop).getResultIntent());
        int n = server.hits("/user/userbaseinfo");
        giveBack(info, crop);
        pumpUntil(() -> server.hits("/user/userbaseinfo") > n, 10_000);
        pump(500);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
    }
}
