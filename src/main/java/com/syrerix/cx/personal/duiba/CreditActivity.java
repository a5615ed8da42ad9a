/*
 * Hosts a web page in a full-screen WebView below a nav bar built in code. refreshPage picks how
 * the page loads: the given url directly, a runnable posted when no one is logged in, or a server
 * request for a signed-in url. The web clients, the JavaScript bridge and the callbacks are
 * separate classes in this package, each built with this activity, and reach its package-private
 * fields and methods. Nested pages are started for result, and a RESULT_OK passes back up the
 * chain.
 */
package com.syrerix.cx.personal.duiba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerix.cx.account.LoginHelper;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;

/**
 * Points mall (Duiba) in a web view. With autoLogin the page url is first turned into a signed-in
 * url by the server (raw {"autoUrl":…}); otherwise it is loaded as given. The page talks back
 * through the "duiba_app" JavaScript bridge.
 */
public class CreditActivity extends Activity {
    public static final int REQUEST_CODE = 99;
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_AUTO_LOGIN = "autoLogin";

    WebView webView;
    CreditWebViewListener listener;
    String uid, timestamp, appKey, sign;
    private String url;
    private boolean autoLogin;
    private TextView titleView;

    public interface CreditWebViewListener {
        void onCreditInfo(WebView webView, String uid, String timestamp, String appKey, String sign);

        void onLoginRequired(WebView webView, String loginUrl);

        void onCopyCode(WebView webView, String code);

        void onExchangeDone(WebView webView, String code);
    }

    public static void launch(Activity activity, String url, boolean autoLogin) {
        activity.startActivityForResult(buildIntent(activity, url, autoLogin), REQUEST_CODE);
    }

    /**
     * A non-activity context cannot get a result back, so the page is started in a new task
     * instead, which Android requires outside an activity.
     */
    public static void start(Context context, String url, boolean autoLogin) {
        if (context instanceof Activity) {
            launch((Activity) context, url, autoLogin);
        } else {
            Intent intent = buildIntent(context, url, autoLogin);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static Intent buildIntent(Context context, String url, boolean autoLogin) {
        Intent intent = new Intent(context, CreditActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_AUTO_LOGIN, autoLogin);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra(EXTRA_URL);
        autoLogin = getIntent().getBooleanExtra(EXTRA_AUTO_LOGIN, false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout navBar = new LinearLayout(this);
        navBar.setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp in pixels: at density 2.0 the padding is 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        navBar.setPadding(padding, padding, padding, padding);
        TextView backView = new TextView(this);
        backView.setText("返回");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        TextView refreshView = new TextView(this);
        refreshView.setText("刷新");
        refreshView.setOnClickListener(new RefreshClickListener(this));
        navBar.addView(backView);
        // Width 0 with weight 1 lets the title take all space left between the back view and the
        // refresh and share views.
        navBar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        navBar.addView(refreshView);
        TextView shareView = new TextView(this);
        shareView.setText("分享");
        shareView.setPadding(padding, 0, 0, 0);
        shareView.setOnClickListener(new ShareClickListener(this));
        navBar.addView(shareView);
        root.addView(navBar);

        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new TitleChromeClient(this));
        webView.setWebViewClient(new UrlOverrideWebClient(this));
        webView.addJavascriptInterface(new CreditJsBridge(this), "duiba_app");
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // Set before the first load starts, so it is in place for anything the page triggers.
        listener = new CreditWebCallback(this);
        refreshPage();
    }

    /**
     * Loads the page again; with autoLogin a fresh signed-in url is asked for, which needs a login.
     */
    void refreshPage() {
        if (!autoLogin) {
            webView.loadUrl(url);
        } else if (!AppSession.isLoggedIn()) {
            // Logged out, no signed url can be requested; PageLoadedRunnable is posted on the web
            // view's queue instead.
            webView.post(new PageLoadedRunnable(this));
        } else {
            ApiRequest request = new ApiRequest(this,
                    AppSession.getServerHost() + "/duiba/autologin?redirect=" + Uri.encode(url));
            NetworkClient.sendRequest(request, new AutoUrlCallback(this));
        }
    }

    void updateTitle(WebView view, String title) {
        titleView.setText(title);
    }

    /**
     * Duiba navigation markers in the url: "dbnewopen" opens it in a new page, "dbback…" closes
     * this one. Other schemes go to the system; plain http(s) loads here.
     */
    boolean handleUrlOverride(WebView view, String url) {
        // Non-web schemes such as tel: go to the system; if no app handles them the exception is
        // only logged, and the url still counts as handled.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        if (url.contains("dbnewopen")) {
            // Opens the url in a new instance for result, with the marker replaced by none and
            // autoLogin off, e.g. …?dbnewopen becomes …?none.
            launch(this, url.replace("dbnewopen", "none"), false);
            return true;
        }
        // Checked after dbnewopen, so a url holding both markers opens a new page.
        if (url.contains("dbback")) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the first right after onCreate; the existence check
        // keeps pages without the function from raising an error.
        super.onResume();
        // Lets the page refresh itself when the user comes back from a page it opened.
        webView.evaluateJavascript("if(window.onDBNewOpenBack){onDBNewOpenBack()}", new StringValueCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login success is judged by the session, not by resultCode, before asking for a fresh
        // signed url.
        if (requestCode == LoginHelper.REQUEST_CODE_LOGIN && AppSession.isLoggedIn()) {
            refreshPage();
        } else if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // A nested page's success marks this page successful as well, so the result travels up
            // through every level.
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and only leaves the activity at its start.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
