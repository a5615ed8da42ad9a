/*
 * Gets the user into the customer-service chat. If the SDK reports an earlier login, a progress
 * dialog is shown and an ExistingSessionRunnable thread takes over. Otherwise it creates an
 * account named by the session's Jvid on a worker thread, and RegisterCallback then logs in, both
 * when creation succeeds and when the user already exists. Login results are used only while
 * loggingIn is set, which cancelling the dialog clears; on success openChatScreen moves to the UI
 * thread to start ChatActivity and finish this screen.
 */
package com.syrerix.cx.huanxin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.syrerix.cx.R;
import com.syrerix.cx.utils.AppSession;

public class HXLoginActivity extends AppCompatActivity {

    /**
     * Dismissed by the login runnables. It is created lazily by getProgressDialog and reused
     * afterwards.
     */
    ProgressDialog progressDialog;
    /**
     * Both intent values are forwarded to ChatActivity by ChatOpenRunnable.
     */
    int imageSelected = HuanxinConstants.DEFAULT_INT_VALUE_2;
    int messageTo = HuanxinConstants.DEFAULT_INT_VALUE;
    /**
     * Set by loginCustomer, cleared by CancelDialogListener, and checked by LoginCallback before
     * it acts on a result.
     */
    boolean loggingIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing extras default to 0, the same value as the field initializers.
        imageSelected = intent.getIntExtra(HuanxinConstants.KEY_IMG_SELECTED, 0);
        messageTo = intent.getIntExtra(HuanxinConstants.KEY_MESSAGE_TO, 0);
        if (EMClient.getInstance().isLoggedInBefore()) {
            progressDialog = getProgressDialog();
            progressDialog.setMessage(getResources().getString(R.string.is_contact_customer));
            progressDialog.show();
            new Thread(new ExistingSessionRunnable(this)).start();
        } else {
            registerCustomer();
        }
    }

    private void registerCustomer() {
        String username = AppSession.getJvid();
        progressDialog = getProgressDialog();
        progressDialog.setMessage(getResources().getString(R.string.is_contact_customer));
        progressDialog.show();
        // The same fixed customer password is used for account creation and for the later login.
        createAccount(username, HuanxinConstants.CUSTOMER_PASSWORD, new RegisterCallback(this, username));
    }

    private void createAccount(String username, String password, EMCallBack callback) {
        new Thread(new CreateAccountRunnable(this, username, password, callback)).start();
    }

    private ProgressDialog getProgressDialog() {
        // Built once per activity so there is a single dialog with a single cancel listener.
        // Touching outside does not cancel it, but Back still can, which clears loggingIn.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new CancelDialogListener(this));
        }
        return progressDialog;
    }

    public void loginCustomer(String username, String password) {
        loggingIn = true;
        progressDialog = getProgressDialog();
        progressDialog.setMessage(getResources().getString(R.string.is_contact_customer));
        // After LoginRetryRunnable the registration dialog is still showing, so show is skipped.
        // After LoginFailureRunnable it has been dismissed and is shown again.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Returns at once; LoginCallback receives the result later.
        EMClient.getInstance().login(username, password, new LoginCallback(this, username));
    }


    final void openChatScreen() {
        // LoginCallback calls this from the SDK's callback, so the screen change is posted to the
        // UI thread.
        runOnUiThread(new ChatOpenRunnable(this));
    }

}
