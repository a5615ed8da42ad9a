/*
 * Runs phone-and-password login: input is checked locally, the password is hashed, and a request
 * carrying the phone number, the hash and an optional image verify code is sent, with the reply
 * going to LoginCheckCallback. Whenever the activity finishes, handlePendingIntent runs first;
 * after a successful login it opens the screen named in the intent extras or adds a waiting item
 * to the cart, and otherwise it may show a toast carried in those extras. The verify code fields
 * are not assigned in this class, and login reads the code only when the input is non-null.
 * Register and reset-password are reached through RegisterActivity, and a successful register
 * result closes this screen too.
 */
package com.syrerix.cx.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.syrerix.cx.R;
import com.syrerix.cx.address.AddressUtils;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.collection.CollectionActivity;
import com.syrerix.cx.comment.CommentHistoryActivity;
import com.syrerix.cx.coupon.CouponActivity;
import com.syrerix.cx.main.AccountLoginGuard;
import com.syrerix.cx.order.OrderHistoryActivity;
import com.syrerix.cx.personal.ExchangeActivity;
import com.syrerix.cx.personal.SignInActivity;
import com.syrerix.cx.shopcart.ShopcartManager;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.net.PasswordHasher;
import com.syrerix.cx.utils.ui.KeyboardUtils;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.syrerix.cx.widget.HeadLayout;

import java.util.Date;

/**
 * Login with phone number and password.
 */
public class LoginActivity extends ThirdpartyLoginActivity implements Handler.Callback,
        View.OnClickListener, PlatformActionListener {

    /**
     * Intent extra keys read by handlePendingIntent: a caller sets them to say what should happen
     * when this screen closes.
     */
    public static final String EXTRA_CANCEL_BIND_PHONE_TOAST = "MSG_CANCEL_BIND_PHONE_TOAST";
    public static final String EXTRA_CANCEL_LOGIN_TOAST = "MSG_CANCEL_LONGIN_TOAST";
    public static final String EXTRA_ADD_CART_SKUID = "MSG_ADD_CART_SKUID";

    /**
     * When the extra is true, back simply closes the screen and the header shows its left button;
     * otherwise back needs a double press and goes home.
     */
    public static final String EXTRA_CANCELABLE = "CANCELABLE";
    public static final String EXTRA_PENDING_ACTIVITY = "KEY_PENDING_ACTIVITY";
    public static final String EXTRA_PENDING_COLLECTION_SKUID = "KEY_PENDING_COLLECTION_SKUID";

    public static final int LOGIN_MODE_0 = 0;
    public static final int LOGIN_MODE_1 = 1;
    public static final int LOGIN_MODE_2 = 2;
    public static final int LOGIN_MODE_3 = 3;
    public static final int LOGIN_MODE_4 = 4;
    public static final int LOGIN_MODE_5 = 5;

    private boolean cancelable;
    /**
     * Starts at the epoch, so the first back press always falls outside the 3-second window.
     */
    private Date lastBackPressTime = new Date(0);
    EditText verifyCodeInput;
    ImageView verifyCodeImage;
    boolean pendingLogin = false;

    /**
     * Pending actions run before super.finish, and a logged-in user also has the stored current
     * address cleared.
     */
    @Override
    public void finish() {
        handlePendingIntent(this);
        if (AppSession.isLoggedIn()) {
            AddressUtils.clearCurrentAddress();
        }
        super.finish();
    }

    /**
     * Static so other activities can replay the same pending actions from their own intent. The
     * pending-screen switch runs only when logged in, and ExchangeActivity opens only outside
     * guest mode, otherwise the bind-phone toast shows if one was given. The cart, collection and
     * cancel-toast checks exclude each other and are tested in that order: a non-zero cart SKU
     * wins even when the user is not logged in, and then nothing happens at all.
     */
    public static void handlePendingIntent(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            if (AppSession.isLoggedIn()) {
                // The screen to open comes from EXTRA_PENDING_ACTIVITY; the status extras default
                // to 0 when absent.
                AnalyticsPage page = AnalyticsPage.getPage(intent, LoginActivity.EXTRA_PENDING_ACTIVITY);
                switch (page) {
                    case OrderHistoryActivity:
                        OrderHistoryActivity.start(activity, intent.getIntExtra("status", 0));
                        break;
                    case CommentHistoryActivity:
                        CommentHistoryActivity.start(activity, intent.getIntExtra("status", 0));
                        break;
                    case CollectionActivity:
                        CollectionActivity.launch(activity, intent.getIntExtra("collection_status", 0));
                        break;
                    case CouponActivity:
                        CouponActivity.startCouponActivity(activity, intent.getIntExtra("status", 0));
                        break;
                    case ExchangeActivity:
                        if (!AppSession.isGuestMode()) {
                            ExchangeActivity.start(activity, null);
                        } else if (!TextUtils.isEmpty(intent.getStringExtra(EXTRA_CANCEL_BIND_PHONE_TOAST))) {
                            ToastUtils.showShortToast(intent.getStringExtra(EXTRA_CANCEL_BIND_PHONE_TOAST));
                        }
                        break;
                    case SignInActivity:
                        SignInActivity.start(activity);
                        break;
                    default:
                        break;
                }
            }
            long skuid = intent.getLongExtra(EXTRA_ADD_CART_SKUID, 0);
            if (skuid != 0) {
                if (AppSession.isLoggedIn()) {
                    ShopcartManager.addSku(null, skuid, true, false);
                }
            } else if (intent.getLongExtra(EXTRA_PENDING_COLLECTION_SKUID, 0) != 0) {
                if (!AppSession.isLoggedIn()) {
                    ToastUtils.showShortToast("登录后可以进行收藏");
                }
            } else if (!TextUtils.isEmpty(intent.getStringExtra(EXTRA_CANCEL_LOGIN_TOAST))) {
                if (!AppSession.isLoggedIn()) {
                    ToastUtils.showShortToast(intent.getStringExtra(EXTRA_CANCEL_LOGIN_TOAST));
                }
            }
        }
    }

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.LoginActivity;
    }

    /**
     * Called when the activity is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_login);
        LoginHelper.bindValidationWatcher(this, R.id.phone_number, R.id.password, R.id.tv_login);

        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.forgot_password).setOnClickListener(this);

        EditText passwordInput = (EditText) findViewById(R.id.password);
        passwordInput.setOnTouchListener(new PasswordVisibilityTouchListener(this, passwordInput));

        // A missing extra means not cancelable, so a plain launch hides the header's left button.
        cancelable = getIntent().getBooleanExtra(EXTRA_CANCELABLE, false);
        ((HeadLayout)findViewById(R.id.head_layout)).setLeftVisible(cancelable);
    }

    /**
     * To handle the back key.
     */
    @Override
    public void onBackPressed() {
        if (cancelable) {
            super.onBackPressed();
        } else {
            // The first press, or any press more than 3000 ms after the recorded one, only shows a
            // hint and records the time; e.g. presses at 0 s and 2 s go home, while at 0 s and 4 s
            // the second press just shows the hint again.
            Date now = new Date();
            if ((now.getTime() - lastBackPressTime.getTime() > 3000)) {
                ToastUtils.showShortToast(getString(R.string.press_to_logout));
                lastBackPressTime = now;
            } else {
                AppSession.goHome(this);
            }
        }
    }

    /**
     * Handle click events.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // onCreate gives this listener only to the login, register and forgot-password views,
            // so these first two cases need listeners set elsewhere.
            case R.id.iv_verify_code:
                refreshVerifyCode();
                break;
            case R.id.tv_login:
                submitLogin();
                break;
            case R.id.forgot_password:
                openResetPassword();
                break;
            case R.id.iv_nav_close:
                dispatchLoginResult();
                break;
            case R.id.tv_right:
                openRegister();
                break;
            default:
                break;
        }
    }

    /**
     * Called when user click the close button.
     */
    private void dispatchLoginResult() {
        finish();
    }

    /**
     * Open the reset password screen with the entered phone number.
     */
    private void openResetPassword() {
        // Enables the login prompt guard, then hands the typed phone number to RegisterActivity
        // under a reset-password title; this screen then finishes, which also runs
        // handlePendingIntent.
        AccountLoginGuard.enableLoginPrompt();
        Intent registerIntent = new Intent(this, RegisterActivity.class);
        registerIntent.putExtra("title", "重置密码");
        EditText phoneInput = (EditText) findViewById(R.id.phone_number);
        registerIntent.putExtra("phone_num", phoneInput.getText().toString());
        startActivity(registerIntent);
        overridePendingTransition(R.anim.in_right_to_left, android.R.anim.fade_out);
        finish();
    }

    /**
     * Open register screen for result.
     */
    private void openRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        // Request code 1102 is matched in onActivityResult, where a successful result finishes
        // this screen as well.
        startActivityForResult(intent, 1102);
        overridePendingTransition(R.anim.in_right_to_left, android.R.anim.fade_out);
    }

    /**
     * Try to login with username.
     */
    private void submitLogin() {
        EditText phoneInput = (EditText) findViewById(R.id.phone_number);
        KeyboardUtils.hideKeyboard(this, phoneInput);
        String phoneNumber = phoneInput.getText().toString();
        String password = ((EditText) findViewById(R.id.password)).getText().toString();
        // Because of &&, the password check and its toasts run only when the phone check passed.
        boolean valid = RegisterActivity.isValidPhone(phoneNumber);
        valid = valid && isPasswordValid(password);
        if (!valid) {
            return;
        }
        login(phoneNumber, password);
    }

    /**
     * To validate password. The password is valid if the password is not empty and has at least 6 characters.
     * @param password password to validate.
     * @return true if password is valid.
     */
    public static boolean isPasswordValid(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToast("请输入密码");
            return false;
        }
        // Length counts chars: "12345" is rejected, "123456" is accepted.
        if (password.length() < 6) {
            ToastUtils.showShortToast("密码不能少于6位");
            return false;
        }
        return true;
    }

    /**
     * Send the login request.
     * @param phoneNumber phone number (username)
     * @param password password
     */
    private void login(String phoneNumber, String password) {
        // With no verify input on screen the request uses cmd 5 and an empty image token. Once the
        // input exists it must be filled in, and a non-empty code switches cmd to a
        // check-with-token form that carries its own extra logintype parameter into the query
        // string.
        String verifyCode = "";
        if (verifyCodeInput != null) {
            verifyCode = verifyCodeInput.getEditableText().toString();
        }
        if (verifyCodeInput != null && TextUtils.isEmpty(verifyCodeInput.getEditableText().toString())) {
            ToastUtils.showShortToast("请输入验证码");
            return;
        }
        String type = "5";
        if (!TextUtils.isEmpty(verifyCode)) {
            type = "checkwithtoken&logintype=0";
        }
        // The typed password is replaced by its hash before the query is built.
        password = PasswordHasher.hash(password);
        ApiRequest request = new ApiRequest(this, AppSession.getServerHost() + "/user/user?cmd="
                + type + "&tel=" + phoneNumber + "&passwd=" + password
                + "&useimgtoken=1&imgtoken=" + verifyCode);
        // LoginCheckCallback receives the phone number together with the reply.
        NetworkClient.sendRequest(request, new LoginCheckCallback(this, phoneNumber));
    }

    /**
     * Start to refresh the verify code image.
     */
    private void refreshVerifyCode() {
        // Unlike the login request, this passes a relative path without the server host and a
        // third argument of true.
        ApiRequest request = new ApiRequest(this, "/user/user?cmd=flushimgtoken", true);
        NetworkClient.sendRequest(request, new VerifyImageCallback(this));
    }

    /**
     * Show the verify code image.
     * @param imageData image data
     */
    void showVerifyCodeImage(String imageData) {
        // Decodes the Base64 text into bytes; when decodeBitmap yields null, setImageBitmap(null)
        // leaves the image view empty.
        byte[] data = Base64.decode(imageData, Base64.NO_WRAP);
        Bitmap bitmap = decodeBitmap(data);
        verifyCodeImage.setImageBitmap(bitmap);
    }

    /**
     * Decode the bitmap from the specified data byte array.
     * @param data data
     * @return bitmap or null if data is empty.
     */
    private Bitmap decodeBitmap(byte[] data) {
        // Empty data or a thrown exception gives null, and decodeByteArray itself also returns
        // null for bytes it cannot decode.
        if (data.length != 0) {
            try {
                return BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (Exception e) {

            }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        EditText phoneInput = (EditText) findViewById(R.id.phone_number);
        // Prefills only an empty phone field, so text the user typed survives a pause; focus goes
        // to the password when the remembered number matches the pattern, otherwise to the phone
        // field.
        if (phoneInput != null && TextUtils.isEmpty(phoneInput.getText())) {
            phoneInput.setText(AppSession.getLastLoginPhone());
            EditText passwordInput = (EditText) findViewById(R.id.password);
            String phoneNumber = phoneInput.getEditableText().toString();
            if (isPhoneNumberValid(phoneNumber)) {
                passwordInput.requestFocus();
            } else {
                phoneInput.requestFocus();
            }
        }
    }

    public static boolean isPhoneNumberValid(String phoneNumber) {
        // Eleven digits beginning with 1: "10000000000" matches, a 10-digit number or one starting
        // with 2 does not; String.matches already requires the whole string to match.
        return phoneNumber.matches("^1[0-9]{10}");
    }

    @Override
    protected void onDestroy() {
        // Stops ShareSDK for this context before the normal teardown.
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for 1102 or 1103 close this screen, and they pass RESULT_OK on
        // to the caller; cancelled results leave login open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1102:
                case 1103:
                    setResult(resultCode == Activity.RESULT_OK ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
