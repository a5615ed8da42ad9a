/*
 * Builds the about screen: it shows a version label, sends each row's clicks to one handler, and
 * reveals an extra row only when the remote string cache holds a non-empty value under "caidan". A
 * click either launches another screen (app store, browser or in-app web page), hands texts to the
 * sharing helper, or asks the feedback dialog helper to copy an account name. Labels and share
 * texts come from the remote string cache with built-in fallbacks, so the screen works before any
 * remote values are loaded.
 */
package com.syrerix.cx.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.share.ShareHelper;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.RemoteStringCache;
import com.syrerix.cx.utils.ui.SyreRixWebActivity;
import com.syrerix.cx.utils.ui.TitleBarHelper;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.syrerix.cx.widget.bottomdialog.BottomFeedbackDialog;

/**
 * About this app.
 */
public class AboutActivity extends AnalyseActivity implements View.OnClickListener {

    private static final String WEBSITE_URL = "http://www.shopapp.example";
    /**
     * Shown when the store or website intent finds no app to handle it; both launch methods reuse
     * this text.
     */
    private static final String NO_MARKET_TIP = "没有可以打分的应用商店，感谢支持！";

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.AboutActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window background drawable so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_about);
        TitleBarHelper.initTitleBar(this, "关于美识");
        // The version text is fixed here, and beta builds get a suffix appended, e.g. "v
        // 2.0.2-jv-beta-18".
        String version = "v 2.0.2";
        if (AppSession.isBeta) {
            version += "-" + "jv" + "-beta-" + 18;
        }
        ((TextView)findViewById(R.id.tv_about_version)).setText(version);
        findViewById(R.id.rl_about_rate).setOnClickListener(this);
        findViewById(R.id.rl_about_share).setOnClickListener(this);
        findViewById(R.id.rl_about_site).setOnClickListener(this);
        findViewById(R.id.rl_about_wechat_account).setOnClickListener(this);
        findViewById(R.id.rl_about_qq_account).setOnClickListener(this);
        findViewById(R.id.rl_about_private).setOnClickListener(this);
        // A null default plus TextUtils.isEmpty means the row is made visible and clickable only
        // when a non-empty value was cached.
        String easterEgg = RemoteStringCache.getStringOr("caidan", null);
        if (!TextUtils.isEmpty(easterEgg)) {
            findViewById(R.id.ll_about_easter_egg).setOnClickListener(this);
            ((TextView)findViewById(R.id.tv_about_easter_egg)).setText(easterEgg);
            findViewById(R.id.ll_about_easter_egg).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_about_rate:
                openMarket();
                // The rating event is reported after the launch attempt, so it is sent even when
                // no store app exists and the toast is shown instead.
                reportEvent(new EventParams(122));
                break;
            case R.id.rl_about_share:
                // The link, title and description each fall back to a built-in default when the
                // cache has no value for its key.
                String url = RemoteStringCache.getStringOr("about_share_url", "http://a.app.qq.com/o/simple.jsp?pkgname=com.syrerix.cx");
                ShareHelper.shareWithUrl(this, RemoteStringCache.getStringOr("me_share_title", "推荐一个超赞的零食美妆APP：美识"),
                        RemoteStringCache.getStringOr("me_share_description", "零食美妆，国内精品，进口好货，美美的我已经在这里，萌萌的你也快来吧！戳这里下载>>"),
                        url);
                break;
            case R.id.rl_about_site:
                openWebsite();
                break;
            case R.id.rl_about_private:
                SyreRixWebActivity.launch(this, "http://shopapp.example/share/page/zhengce.html", "隐私声明", false);
                break;
            case R.id.rl_about_wechat_account:
                BottomFeedbackDialog.copyOfficialAccount(this);
                break;
            case R.id.rl_about_qq_account:
                BottomFeedbackDialog.copyQqAccount(this);
                break;
            case R.id.ll_about_easter_egg:
                // The page title reuses the cached string that enabled this row, with a fallback
                // in case it is gone by now.
                SyreRixWebActivity.launch(this, "http://m.shopvendor.example/share/page/caidan.jsp", RemoteStringCache.getStringOr("caidan", "彩蛋"), false);
            default:
                break;
        }
    }

    private void openMarket() {
        try {
            // The market scheme is resolved by whatever store app is installed; if none is,
            // startActivity throws ActivityNotFoundException, caught below.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception ex) {
            ToastUtils.showShortToast(NO_MARKET_TIP);
        }
    }

    private void openWebsite() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://shopapp.example"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception ex) {
            ToastUtils.showShortToast(NO_MARKET_TIP);
        }
    }
}
