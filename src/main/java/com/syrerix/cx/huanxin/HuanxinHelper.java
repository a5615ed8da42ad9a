/*
 * Process-wide singleton that sets up the Hyphenate chat SDK through EaseUI and holds the
 * application context used by its listeners and providers. init2 must succeed before anything that
 * touches easeUI or appContext, such as getNotifier, pushActivity or the message listener. On
 * success it registers the user profile and notification providers, then the connection listener,
 * which in turn registers the message listener. Logout goes through LogoutCallback, which resets
 * the contact-sync flag before forwarding to the caller's callback.
 */
package com.syrerix.cx.huanxin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;
import com.syrerix.cx.main.MainActivity;

public class HuanxinHelper {
    protected static final String TAG = "DemoHelper";
    private static HuanxinHelper instance = null;
    protected EMMessageListener messageListener = null;
    /**
     * EaseUI instance
     */
    EaseUI easeUI;
    Context appContext;
    private String currentUsername;
    private EMConnectionListener connectionListener;
    private boolean contactSyncing = false;

    private HuanxinHelper() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized HuanxinHelper getInstance() {
        if (instance == null) {
            instance = new HuanxinHelper();
        }
        return instance;
    }

    public boolean init2(Context context) {
        boolean result = false;
        EMOptions options = createOptions();
        // If EaseUI init returns false, nothing is registered, the fields stay as they were, and
        // the method returns false.
        if (EaseUI.getInstance().init(context, options)) {
            appContext = context;
            EMClient.getInstance().setDebugMode(false);
            //get easeui instance
            easeUI = EaseUI.getInstance();
            //register providers
            registerProviders();
            //register connection listener
            registerConnectionListener();
            result = true;
        }
        return result;
    }

    private EMOptions createOptions() {
        Log.d(TAG, "init HuanXin Options");
        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(false);  // 默认添加好友时，是不需要验证的，改成需要验证
        options.setRequireAck(true); // 设置已读回执
        options.setRequireDeliveryAck(false);
        options.setNumberOfMessagesLoaded(1);
        return options;
    }


    protected void registerProviders() {
        // set user provider
        easeUI.setUserProfileProvider(new HXUserProfileProvider(this));

        // set notification options, will use default if you don't set it
        easeUI.getNotifier()
                .setNotificationInfoProvider(new HXNotificationInfoProvider(this));
    }

    protected void registerConnectionListener() {
        connectionListener = new HXConnectionListener(this);
        // Also registers the message listener, so both listeners are in place once init2 succeeds.
        EMClient.getInstance().addConnectionListener(connectionListener);
        //register message listener
        registerMessageListener();
    }

    protected void startMainActivity() {
        Intent intent = new Intent(appContext, MainActivity.class);
        // NEW_TASK is required because appContext is not an Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    protected void onAccountRemoved() {
    }


    /**
     * Ignores the username and returns a fresh user with the customer-service name on every call.
     */
    EaseUser getEaseUser(String username) {
        return new EaseUser(HuanxinConstants.CUSTOMER_NAME);
    }

    protected void registerMessageListener() {
        messageListener = new HXMessageListener(this);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * unbindDeviceToken is passed straight to the SDK; the result reaches the caller's callback
     * through LogoutCallback.
     */
    public void logout2(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new LogoutCallback(this, callback));
    }

    public EaseNotifier getNotifier() {
        return easeUI.getNotifier();
    }

    public void setCurrentUsername(String username) {
        this.currentUsername = username;
    }

    /**
     * Called from LogoutCallback after both a successful and a failed logout.
     */
    synchronized void resetContactSyncing() {
        contactSyncing = false;
    }

    /**
     * This method and popActivity need init2 to have succeeded, since easeUI is null until then.
     */
    public void pushActivity(Activity activity) {
        easeUI.pushActivity(activity);
    }

    public void popActivity(Activity activity) {
        easeUI.popActivity(activity);
    }
}
