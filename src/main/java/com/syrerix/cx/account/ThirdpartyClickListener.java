/*
 * Routes throttled clicks on the third-party login buttons: WeChat, QQ and Weibo each store a new
 * platform instance on the activity and then call authorizePlatform, while JD reports a device
 * event and opens the JD login page.
 */
package com.syrerix.cx.account;

import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.widget.ThrottledClickListener;

class ThirdpartyClickListener extends ThrottledClickListener {
    final ThirdpartyLoginActivity activity;

    ThirdpartyClickListener(ThirdpartyLoginActivity activity, int throttleInterval) {
        super(throttleInterval);
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        // An id outside these four leaves the platform unchanged.
        switch (v.getId()) {
            case R.id.login_wechat:
                activity.platform = new Wechat(activity.getApplicationContext());
                activity.authorizePlatform();
                break;
            case R.id.login_qq:
                activity.platform = new QQ(activity.getApplicationContext());
                activity.authorizePlatform();
                break;
            case R.id.login_weibo:
                activity.platform = new SinaWeibo(activity.getApplicationContext());
                activity.authorizePlatform();
                break;
            case R.id.login_jd:
                RegisterActivity.reportDeviceEvent(23);
                LoginHelper.startJdLogin(activity);
                break;
        }
        // Runs for every click, including ids no case matches, except when the activity's current
        // page is the register page, where markClicked is skipped.
        if (activity.getCurrentPage() != AnalyticsPage.RegisterActivity) {
            markClicked();
        }
    }
}
