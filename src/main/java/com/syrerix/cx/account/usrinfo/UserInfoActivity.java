/*
 * Shows and edits the signed-in user's profile. onStart fills name, sex and phone from AppSession,
 * and onCreate also fetches the server copy, which BaseInfoCallback hands to applyBaseInfo.
 * Nickname, sex and province edits each send buildBaseInfoRequest with the other fields empty, and
 * their callbacks update AppSession and the views only on success. An avatar change goes through
 * ImagePickerDialog, CropActivity and uploadAvatar. Results from every started activity arrive in
 * onActivityResult.
 */
package com.syrerix.cx.account.usrinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.R;
import com.syrerix.cx.account.LoginHelper;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.FileUtils;
import com.syrerix.cx.utils.FormatUtils;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.ui.ConfirmDialog;
import com.syrerix.cx.utils.ui.InputActivity;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.syrerix.cx.widget.ImagePickerDialog;
import com.syrerix.cx.widget.crop.CropActivity;

import org.json.JSONObject;

public class UserInfoActivity extends AnalyseActivity implements View.OnClickListener {

    /**
     * Local file of the cropped avatar, set in onActivityResult just before uploadAvatar reads it.
     */
    private String uploadFilePath;

    /**
     * Read by CropRunnable when it crops the result of request 20.
     */
    String cameraPhotoPath;
    private static final int REQUEST_CROP = 22;

    private SimpleDraweeView avatarView;
    TextView nameView;
    TextView sexView;
    private TextView phoneView;

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.UsrInfoActivity;
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_usr_info);

        this.avatarView = (SimpleDraweeView) findViewById(R.id.img_usr_info_logo);
        this.nameView = (TextView) findViewById(R.id.tv_usr_info_name);
        this.sexView = (TextView) findViewById(R.id.tv_usr_info_sex);
        this.phoneView = (TextView) findViewById(R.id.tv_usr_info_phonenum);

        findViewById(R.id.usr_info_profile_img).setOnClickListener(this);
        findViewById(R.id.usr_info_name).setOnClickListener(this);
        findViewById(R.id.usr_info_sex).setOnClickListener(this);
        findViewById(R.id.tv_usr_info_logout).setOnClickListener(this);
        // Third-party logins are not offered a password change. onStart also skips this row for
        // them, so it stays hidden.
        if (!AppSession.isThirdPartyLogin()) {
            findViewById(R.id.usr_info_modify_pswd).setOnClickListener(this);
        } else {
            findViewById(R.id.usr_info_modify_pswd).setVisibility(View.GONE);
        }
        loadBaseInfo();
    }

    private void showBaseInfo(String name, String sex, String city) {
        nameView.setText(name);
        sexView.setText(sex);
        // The phone is taken from AppSession, not from the response data.
        refreshPhoneState();
    }

    private void loadBaseInfo() {
        String url = AppSession.getServerHost() + "/user/userbaseinfo?cmd=getbaseinfo";
        ApiRequest request = new ApiRequest(this, url);
        NetworkClient.sendRequest(request, new BaseInfoCallback(this));
    }

    void applyBaseInfo(JSONObject data) {
        UserInfoJsonParser.parseUserInfo(data);

        // A missing gender defaults to -1, which getSexLabel shows as 未填写 (not filled).
        int sex = JsonUtils.optInt(data, "gender", -1);
        String name = JsonUtils.optString(data, "nickname", "");
        String img = JsonUtils.optString(data, "headpic", "");
        // With size 100 the prefix ends in s100x100_, and headpic is appended to it; an empty
        // headpic leaves just the prefix.
        int size = 100;
        String urlPrefix = FormatUtils.format("http://img13.imagehost.example/JV/s%dx%d_", size, size);
        avatarView.setImageURI(Uri.parse(urlPrefix + img));
        String city = JsonUtils.optString(data, "provincename", "");

        showBaseInfo(name, getSexLabel(sex), city);
    }

    private void uploadAvatar() {
        ApiRequest r = new ApiRequest(this, AppSession.getServerHost() + "/user/userbaseinfo?cmd=uploadimg");
        NetworkClient.uploadFile(r, uploadFilePath, new UploadImageCallback(this, true));
    }

    private static void ignoreResponse(JSONObject object) {
    }

    String getSexLabel(int sex) {
        switch (sex) {
            case 1:
                return "男";
            case 0:
                return "女";
            default:
                return "未填写";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.usr_info_profile_img:
                showAvatarChooser();
                break;
            case R.id.usr_info_name:
                editNickname();
                break;
            case R.id.usr_info_sex:
                showSexDialog();
                break;
            // Reachable only while no phone is bound, because refreshPhoneState removes this row's
            // listener once a number exists.
            case R.id.usr_info_phonenum:
                LoginHelper.finishAfterBindPhone(this);
                break;
            case R.id.usr_info_modify_pswd:
                LoginHelper.startResetPassword(this);
                break;
            case R.id.tv_usr_info_logout:
                logout();
                break;
        }
    }

    private void showSexDialog() {
        final CharSequence[] items = new CharSequence[]{"男", "女"};
        new AlertDialog.Builder(this).setTitle("请选择").setItems(items, new SexDialogListener(this, items)).show();
    }

    /**
     * Only provinceName and nickname pass through Uri.encode, so a nickname such as "a b" becomes
     * a%20b; gender and province go in as given. Callers pass empty strings for the fields they
     * are not changing.
     */
    public static ApiRequest buildBaseInfoRequest(Activity activity, String nickname, String sex, String province, String provinceName) {
        String url =
                AppSession.getServerHost() + "/user/userbaseinfo?cmd=addbaseinfo" + "&gender=" + sex + "&province=" +
                        province + "&provincename=" + Uri.encode(provinceName) + "&nickname=" + Uri.encode(nickname);

        return new ApiRequest(activity, url);
    }

    void updateSex(CharSequence description, int sex) {
        Activity activity = this;
        // The code goes in as text, and sexView changes only when SexUpdateCallback succeeds.
        ApiRequest request = buildBaseInfoRequest(activity, "", sex + "", "", "");
        NetworkClient.sendRequest(request, new SexUpdateCallback(this, sex));
    }

    private void editNickname() {
        Intent intent = new Intent(this, InputActivity.class);
        intent.putExtra("input_title", "编辑昵称");
        intent.putExtra("input_right_txt", "保存");
        intent.putExtra("input_default", currentNickname());
        intent.putExtra("input_hint", "请输入新的昵称");
        startActivityForResult(intent, 1001);
    }

    private CharSequence currentNickname() {
        return nameView.getText();
    }

    private void updateNickname(final String nickname) {
        ApiRequest request = buildBaseInfoRequest(this, nickname, "", "", "");
        NetworkClient.sendRequest(request, new NicknameUpdateCallback(this, nickname));
    }

    private void updateProvince(String name, int id) {
        // Skips the request when the id matches the stored one and the name is null or the same.
        // For example, a stored id 5 and a call with id 5 and name null returns at once.
        if (id == AppSession.getUserProvince() && (name == null || name.equals(AppSession.getUserProvinceName()))) {
            return;
        }

        Activity activity = this;
        ApiRequest request = buildBaseInfoRequest(activity, "", "", id + "", name);
        NetworkClient.sendRequest(request, new ProvinceUpdateCallback(this, name, id));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch matches on the result code alone, whatever the request code. An id that
        // fails to parse, including a missing one, stays -1 and is still sent unless the stored id
        // is also -1.
        if (resultCode == 3002) {
            String name = data.getStringExtra("province_name");
            String ids = data.getStringExtra("province_id");
            int id = -1;
            try {
                id = Integer.parseInt(ids);
            } catch (Exception e) {
            }
            updateProvince(name, id);
        } else if (requestCode == 1 && resultCode == -1) {
            finish();
        } else if (requestCode == 1001 && resultCode == -1) {
            String nickname = data.getStringExtra("input_text");
            // A request is sent only for non-null text that differs from the name currently shown.
            if (nickname != null && !nickname.equals(currentNickname())) {
                updateNickname(nickname);
            }
        } else if (requestCode == 20 && resultCode == -1) {
            // The crop starts 100 ms later through CropRunnable rather than directly.
            avatarView.postDelayed(new CropRunnable(this), 100);
        } else if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            startCrop(uri);
        } else if (requestCode == REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            // The cropped image is shown at once as a preview, before the upload result is known.
            uploadFilePath = FileUtils.getFilePathFromUri(this, uri);
            avatarView.setImageURI(uri);

            uploadAvatar();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The phone and password rows show only while logged in.
        int flagsVisible = AppSession.isLoggedIn() ? View.VISIBLE : View.GONE;
        findViewById(R.id.usr_info_phonenum).setVisibility(flagsVisible);
        if (!AppSession.isThirdPartyLogin()) {
            findViewById(R.id.usr_info_modify_pswd).setVisibility(flagsVisible);
        }

        // Re-read on every start, so values saved by the callbacks or by other screens appear when
        // the user returns here.
        this.nameView.setText(AppSession.getUserAccountName());
        this.sexView.setText(getSexLabel(AppSession.getUserSex()));
        refreshPhoneState();
    }

    private void refreshPhoneState() {
        String phone = AppSession.getUserPhoneNum();
        // An empty phone turns the row into a prompt with an arrow that opens binding. A bound
        // number is shown plainly with the click removed.
        if (TextUtils.isEmpty(phone)) {
            phoneView.setText("点击绑定手机号");
            phoneView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_item_arrow, 0);
            findViewById(R.id.usr_info_phonenum).setOnClickListener(this);
        } else {
            phoneView.setText(phone);
            phoneView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            findViewById(R.id.usr_info_phonenum).setOnClickListener(null);
        }
    }

    private void showAvatarChooser() {
        new ImagePickerDialog(this, new UserInfoNameListener(this)).show();
    }

    void startCrop(Uri uri) {
        Intent intent = new Intent(this, CropActivity.class);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CROP);
    }

    public static void start(Activity ctx) {
        // Returns without opening anything when LoginHelper.requireLogin returns false.
        if (!LoginHelper.requireLogin(ctx)) {
            return;
        }

        Intent intent = new Intent(ctx, UserInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    private void logout() {
        // With no jvid, a 未登录 (not logged in) toast is shown and the session is cleared straight
        // away. Otherwise a confirm dialog is shown, and its UserInfoAvatarListener handles the
        // answer.
        if (AppSession.getJvid() == null) {
            ToastUtils.showShortToast("未登录");
            AppSession.clearLoginState(this);
            return;
        }
        ConfirmDialog confirmDialog = ConfirmDialog.create(this, "", "退出登录？", "确认", "取消");
        confirmDialog.show(new UserInfoAvatarListener(this));
    }
}
