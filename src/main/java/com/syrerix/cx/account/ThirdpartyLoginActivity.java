/*
 * Base class for screens that offer QQ, Wechat and Weibo login through ShareSDK. A click on one of
 * the four login buttons goes to loginClickListener, and authorizePlatform then asks the chosen
 * platform for user info. The ShareSDK result callbacks post a message through UIHandler to
 * handleMessage. On success, dispatchLoginResult sends the platform's token and openid to the
 * server, and handleLoginResponse stores the session and finishes through LoginHelper.
 * progressDialog and loggingIn are shared across these steps and are reset on cancel, on error and
 * when authorization fails.
 */
package com.syrerix.cx.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qq.QQClientNotExistException;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.syrerix.cx.widget.ThrottledClickListener;
import com.mob.tools.utils.UIHandler;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class ThirdpartyLoginActivity extends AnalyseActivity
    implements Handler.Callback, PlatformActionListener {

  /**
   * Message codes sent through UIHandler and dispatched in handleMessage.
   */
  private static final int MSG_CANCEL = 3;
  private static final int MSG_ERROR = 4;
  private static final int MSG_LOGIN = 5;

  ProgressDialog progressDialog;

  ThrottledClickListener loginClickListener = new ThirdpartyClickListener(this, 85);

  /**
   * Set true by authorizePlatform and cleared on cancel, on error, on a failed token check and in
   * handleLoginResponse; onResume dismisses the dialog only while it is false.
   */
  boolean loggingIn;

  /**
   * Platform chosen for the current login; it must be set before authorizePlatform, which uses it
   * without a null check.
   */
  protected Platform platform;
  /**
   * Wechat unionid captured from the user info and used only in loginWithWechat's url.
   */
  protected String unionId;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ShareSDK.initSDK(this);
  }

  @Override public void setContentView(@LayoutRes int layoutResID) {
    // The layout is set through the AppCompat delegate; every subclass layout must contain the
    // four login views, because the findViewById results are used without null checks.
    getDelegate().setContentView(layoutResID);
    findViewById(R.id.login_jd).setOnClickListener(loginClickListener);
    findViewById(R.id.login_wechat).setOnClickListener(loginClickListener);
    findViewById(R.id.login_qq).setOnClickListener(loginClickListener);
    findViewById(R.id.login_weibo).setOnClickListener(loginClickListener);
  }

  protected void authorizePlatform() {
    // Removing the stored account forces a fresh authorization instead of reusing cached
    // credentials.
    platform.removeAccount();
    platform.setPlatformActionListener(this);
    if (platform instanceof SinaWeibo) {
      platform.SSOSetting(true);
    } else {
      platform.SSOSetting(false);
    }
    // showUser(null) requests the signed-in user's own info; the outcome arrives as
    // ACTION_USER_INFOR in onComplete, onError or onCancel.
    platform.showUser(null);
    progressDialog = ProgressDialog.show(this, "请稍等", "正在登录...", true, true);
    loggingIn = true;
  }

  @Override public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
    // Only user-info results are acted on; other actions are ignored.
    if (action == Platform.ACTION_USER_INFOR) {
      if (this.platform instanceof Wechat) {
        unionId = hashMap.get("unionid").toString();
      }
      UIHandler.sendEmptyMessage(MSG_LOGIN, this);
    }
  }

  @Override public void onError(Platform platform, int action, Throwable throwable) {
    if (action == Platform.ACTION_USER_INFOR) {
      Message msg = Message.obtain();
      msg.what = MSG_ERROR;
      Bundle data = new Bundle();
      // The throwable travels in the message bundle so handleMessage can tell which client is
      // missing.
      data.putSerializable("exp", throwable);
      msg.setData(data);
      UIHandler.sendMessage(msg, this);
    }
  }

  @Override public void onCancel(Platform platform, int action) {
    if (action == Platform.ACTION_USER_INFOR) {
      UIHandler.sendEmptyMessage(MSG_CANCEL, this);
    }
  }

  @Override public boolean handleMessage(Message message) {
    switch (message.what) {
      case MSG_CANCEL: {
        if (progressDialog != null) {
          progressDialog.dismiss();
        }
        loggingIn = false;
      }
      break;
      // Errors other than a missing Wechat or QQ client only close the dialog and show no toast.
      case MSG_ERROR: {
        if (progressDialog != null) {
          progressDialog.dismiss();
        }
        loggingIn = false;
        if (message.getData() != null) {
          Serializable serializable = message.getData().getSerializable("exp");
          if (serializable instanceof WechatClientNotExistException) {
            ToastUtils.showShortToast("微信客户端未安装");
          } else if (serializable instanceof QQClientNotExistException) {
            ToastUtils.showShortToast("QQ客户端未安装");
          }
        }
      }
      break;
      case MSG_LOGIN: {
        dispatchLoginResult();
      }
      break;
    }
    return false;
  }

  private void dispatchLoginResult() {
    // Without a platform there is nothing to send, so the dialog closes and an error toast is
    // shown.
    if (platform == null) {
      if (progressDialog != null) {
        progressDialog.dismiss();
      }
      ToastUtils.showShortToast("第三方登录错误");
      return;
    }

    if (platform instanceof QQ) {
      loginWithQQ((QQ) platform);
    } else if (platform instanceof Wechat) {
      loginWithWechat(platform);
    } else if (platform instanceof SinaWeibo) {
      loginWithWeibo(platform);
    } else {
      ToastUtils.showShortToast("第三方登录平台未知");
      if (progressDialog != null) {
        progressDialog.dismiss();
      }
    }
  }

  private void loginWithQQ(QQ qq) {
    String token = qq.getDb().getToken();
    String openId = qq.getDb().getUserId();
    // Token and openid are URL-encoded so characters such as & or = cannot break the query string.
    String url = AppSession.getServerHost()
        + "/user/user?cmd=qqlogin&access_token="
        + Uri.encode(token)
        + "&openid="
        + Uri.encode(openId);
    ApiRequest request = new ApiRequest(this, url);
    NetworkClient.sendRequest(request, new QqLoginCallback(this));
  }

  private void loginWithWechat(Platform p) {
    String openId = p.getDb().getUserId();
    String token = p.getDb().getToken();
    if (TextUtils.isEmpty(token) || TextUtils.isEmpty(token)) {
      if (progressDialog != null) {
        progressDialog.dismiss();
      }
      loggingIn = false;
      ToastUtils.showShortToast("微信授权失败，请重试");
      return;
    }

    // unionId comes from onComplete, which sets it only when this.platform is Wechat.
    String url = AppSession.getServerHost()
        + "/user/user?cmd=wxlogin&access_token="
        + Uri.encode(token)
        + "&openid="
        + Uri.encode(openId)
        + "&unionid="
        + Uri.encode(unionId);
    ApiRequest request = new ApiRequest(this, url);
    NetworkClient.sendRequest(request, new WechatLoginCallback(this));
  }

  private void loginWithWeibo(Platform p) {
    String openId = p.getDb().getUserId();
    String token = p.getDb().getToken();
    if (TextUtils.isEmpty(token) || TextUtils.isEmpty(token)) {
      if (progressDialog != null) {
        progressDialog.dismiss();
      }
      loggingIn = false;
      ToastUtils.showShortToast("新浪微博授权失败，请重试");
      return;
    }
    String url = AppSession.getServerHost()
        + "/user/user?cmd=wblogin&access_token="
        + Uri.encode(token)
        + "&openid="
        + Uri.encode(openId);
    ApiRequest request = new ApiRequest(this, url);
    NetworkClient.sendRequest(request, new WeiboLoginCallback(this));
  }

  @Override protected void onResume() {
    super.onResume();
    // When the user returns to this screen while no login is running, any leftover dialog is
    // closed.
    if (!loggingIn) {
      if (progressDialog != null) {
        progressDialog.dismiss();
      }
    }
  }

  void handleLoginResponse(JSONObject jsonObject, int loginType) {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    // Third-party logins carry no phone number, so an empty string is passed along with the
    // caller's login type.
    AppSession.handleLoginResponse(jsonObject, "", loginType);
    loggingIn = false;
    LoginHelper.finishAfterBindPhone(this);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result for request code 1104, whatever its resultCode, is passed on as RESULT_OK and
    // closes this screen.
    if (requestCode == 1104) {
      setResult(RESULT_OK);
      finish();
    }
  }
}
