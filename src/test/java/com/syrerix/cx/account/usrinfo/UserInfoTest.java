/*
 * Robolectric tests of the profile screen and the sex picker: nickname and sex edits must reach
 * the account on the server and survive a reload, an empty nickname is refused, and a gallery
 * photo is cropped to a square and uploaded as the avatar. openProfile logs in and reaches
 * UserInfoActivity from the Me tab. It counts /user/userbaseinfo requests to know when both the
 * tab and the profile have loaded their data. saveNickname returns the input screen so each test
 * can either hand its result back or inspect it.
 */
package com.syrerix.cx.account.usrinfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import com.google.gson.JsonObject;
import com.syrerix.cx.R;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.testing.ShopTestBase;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.widget.HeadLayout;
import com.syrerix.cx.widget.crop.CropActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest extends ShopTestBase {
    private static final String TEL = "13800000000";

    /** Logs in, then opens the profile from the Me tab's avatar and waits for the stand-in's data. */
    private UserInfoActivity openProfile() throws Exception {
        login(TEL, "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pump(100);
        // Drains every intent MainActivity queued on start, so the startNext below takes the
        // profile screen and not an older launch.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        // Baseline of user info requests: the Me tab adds one and the profile screen a second,
        // hence calls + 1 further down.
        int calls = server.hits("/user/userbaseinfo");
        main.findViewById(R.id.btn_personal).performClick();
        pumpUntil(() -> server.hits("/user/userbaseinfo") > calls, 10_000);   // the Me tab's own load
        pump(300);
        main.findViewById(R.id.iv_personal_avatar).performClick();
        UserInfoActivity info = (UserInfoActivity) startNext(main);
        pumpUntil(() -> server.hits("/user/userbaseinfo") > calls + 1, 10_000);
        pump(300);
        return info;
    }

    /** Opens the nickname screen from the profile, types the text and taps save. */
    private Activity saveNickname(UserInfoActivity info, String text) throws Exception {
        info.findViewById(R.id.usr_info_name).performClick();
        Activity input = startNext(info);
        ((EditText) input.findViewById(R.id.et_input_text)).setText(text);
        ((HeadLayout) input.findViewById(R.id.hl_input)).getRightView().performClick();
        return input;
    }

    @Test
    public void nicknameAndSexAreSeenAfterReload() throws Exception {
        UserInfoActivity info = openProfile();
        assertEquals("小明", info.nameView.getText().toString());
        assertEquals("男", info.sexView.getText().toString());

        // Returning the input screen's result lets the profile pick up the new name, which may
        // show only after its own request, hence the wait.
        returnResult(info, saveNickname(info, "大明"));
        pumpUntil(() -> "大明".equals(info.nameView.getText().toString()), 10_000);
        info.findViewById(R.id.usr_info_sex).performClick();
        // In this dialog item 1 is the female choice, stored as gender 0 below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pumpUntil(() -> "女".equals(info.sexView.getText().toString()), 10_000);

        JsonObject stored = server.account(TEL);
        assertEquals("大明", stored.get("nickname").getAsString());
        assertEquals(0, stored.get("gender").getAsInt());
        // After these resets, openProfile logs in again and the values shown can only come from
        // the server's account.
        AppSession.setUserAccountName("");   // forget the local copy: the reload must come from the stand-in
        AppSession.setUserSex(-1);
        UserInfoActivity reloaded = openProfile();
        assertEquals("大明", reloaded.nameView.getText().toString());
        assertEquals("女", reloaded.sexView.getText().toString());
    }

    @Test
    public void emptyNicknameIsRefused() throws Exception {
        UserInfoActivity info = openProfile();
        Activity input = saveNickname(info, "");

        assertEquals("昵称不能为空哦", ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());
        // The stored nickname stays at its old value, so nothing was sent.
        assertEquals("小明", server.account(TEL).get("nickname").getAsString());
    }

    @Test
    public void avatarFromGalleryIsCroppedAndStored() throws Exception {
        UserInfoActivity info = openProfile();
        info.findViewById(R.id.usr_info_profile_img).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);   // 图库
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File photo = new File(info.getCacheDir(), "photo.png");
        // A 400 by 300 photo makes the expected crop easy to check: the square side equals the
        // short side, 300.
        Bitmap red = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Fakes the gallery's answer by returning the file's URI to the pick intent, which makes
        // the profile open the crop screen.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        CropActivity crop = (CropActivity) startNext(info);
        ViewGroup bar = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) bar.getChildAt(1)).getChildAt(1).performClick();   // 确定
        returnResult(info, crop);
        pumpUntil(() -> server.avatar(TEL) != null, 10_000);

        byte[] stored = server.avatar(TEL);
        Bitmap picture = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(300, picture.getWidth());    // the square under the frame: the photo's short side
        assertEquals(300, picture.getHeight());
        // The stored headpic no longer matches the account's earlier picture path, so the upload
        // replaced it.
        assertNotEquals("u/jv10001.jpg", server.account(TEL).get("headpic").getAsString());
    }

    @Test
    public void sexPickerStoresTheChoiceAndGoesHome() throws Exception {
        login("13900000000", "654321");
        // Built directly after login, not from another screen.
        SelectSexActivity picker = Robolectric.buildActivity(SelectSexActivity.class).setup().get();
        picker.findViewById(R.id.select_sex_male).performClick();
        pumpUntil(picker::isFinishing, 10_000);

        assertEquals(1, server.account("13900000000").get("gender").getAsInt());
        assertEquals(1, AppSession.getUserSex());
        // Choosing male stores gender 1 both on the server and in AppSession, then the picker
        // starts MainActivity and finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }
}
