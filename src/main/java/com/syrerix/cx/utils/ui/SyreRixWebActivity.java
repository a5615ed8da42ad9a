/*
 * Shows a web page inside the app and routes in-app links from such pages to native screens.
 * launch passes the URL, title and shop-cart flag as extras. onCreate adds a new ObservableWebView
 * to the parent layout and sets up the header, and onPostCreate then configures and loads it
 * through initWebView. Ordinary pages get session parameters appended to their URL, while a .jpg
 * URL is wrapped in a small HTML page. The static handleDeepLink turns a link's act query
 * parameter into a screen or action, and the recreated/recreating flags carry state across the
 * recreate that follows a successful payment.
 */
package com.syrerix.cx.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.syrerix.cx.MyApplication;
import com.syrerix.cx.ProductListActivity;
import com.syrerix.cx.R;
import com.syrerix.cx.account.LoginHelper;
import com.syrerix.cx.account.RegisterActivity;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.category.CategoryActivity;
import com.syrerix.cx.collection.CollectionActivity;
import com.syrerix.cx.comment.CommentHistoryActivity;
import com.syrerix.cx.coupon.CouponActivity;
import com.syrerix.cx.main.BaseShopCartActivity;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.main.SearchActivity;
import com.syrerix.cx.order.OrderHistoryActivity;
import com.syrerix.cx.personal.ExchangeActivity;
import com.syrerix.cx.personal.SignInActivity;
import com.syrerix.cx.personal.duiba.CreditActivity;
import com.syrerix.cx.productdetail.GoodsDetailActivity;
import com.syrerix.cx.share.ShareHelper;
import com.syrerix.cx.shopcart.ShopcartActivity;
import com.syrerix.cx.shopcart.ShopcartManager;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.JLog;
import com.syrerix.cx.utils.ScreenUtils;
import com.syrerix.cx.widget.HeadLayout;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SyreRixWebActivity extends BaseShopCartActivity {
    /**
     * Created in code rather than taken from the layout, added to R.id.parent in onCreate, and
     * detached and destroyed in onDestroy.
     */
    ObservableWebView webView;

    /*头*/
    HeadLayout headLayout;

    /*web初始链接*/
    String url;

    /*标题*/
    String title;

    /**
     * When true, handleBack never steps back through web history.
     */
    boolean backDisabled;

    private static final String SCHEME = "demoshop://";
    private static final String EXTRA_URL = "in_url";
    private static final String EXTRA_TITLE = "in_title";
    private static final String EXTRA_SHOW_SHOPCART = "in_show_shopcart";
    private LinearLayout parentLayout;

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.JockeyjsWebviewActivity;
    }

    //是否已经重建
    private boolean recreated;
    //是否正在重建
    private boolean recreating;
    /**
     * Bundle key under which onSaveInstanceState stores recreated; onCreate reads it back.
     */
    private String KEY_RECREATE = "recreate";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Restores the flag saved by the previous instance, which is true when that instance was
        // recreated after a payment.
        if(null!=savedInstanceState){
            recreated = savedInstanceState.getBoolean(KEY_RECREATE, false);
        }

        webView = new ObservableWebView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parentLayout = (LinearLayout) findViewById(R.id.parent);
        parentLayout.addView(webView, lp);

        headLayout = (HeadLayout) findViewById(R.id.head_layout);

        title = getIntent().getStringExtra(EXTRA_TITLE);

        headLayout.setCenterLabel(title);

        // The same extra also drives shouldSyncCart.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_SHOPCART, false)) {
            headLayout.inflateShopCart();
        }

        headLayout.setLeftClickListener(new BackClickListener(this));
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has created and attached webView, which initWebView configures and
        // loads.
        initWebView();
    }

    /**
     * Steps the WebView back one page when it has history and backDisabled is false, calling the
     * header's initLeaveButton first. It returns whether it went back, so a false result leaves
     * the back key to normal handling.
     */
    final boolean handleBack() {
        boolean handled = false;
        if (webView.canGoBack() && !backDisabled) {
            headLayout.initLeaveButton();
            webView.goBack();
            handled = true;
        }

        return handled;
    }

    private void initWebView() {

        webView.getSettings().setJavaScriptEnabled(true);
        // 根据WEBVIEW的版本进行是否打开图片显示开关的配置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true); // 图片自动加载
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false); // KITKAT以下不自动加载图片
        }
        // The user agent becomes the default one followed by -demoshop-app-android-, the version
        // name, a dash and the version code.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "-demoshop-app-android-" + AppSession.versionName+"-"+AppSession.versionCode);
        webView.getSettings().setUseWideViewPort(true);

        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);

        // enable HTML5 localStorage
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setSaveFormData(false);
        // Web database files go under the app's database path as webview, and the application
        // cache goes under cacheDir/webview; form data is not saved.
        settings.setDatabasePath(getApplicationContext().getDatabasePath("webview").getAbsolutePath());

        settings.setAppCacheEnabled(true);
        String appCacheDir = getApplicationContext().getCacheDir().getAbsolutePath()
                + File.separator + "webview";
        settings.setAppCachePath(appCacheDir);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, pages loaded over HTTPS may also load HTTP content.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // Both clients share the same progress bar.
        webView.setWebChromeClient(new WebProgressChromeClient(this, progressBar));
        webView.setWebViewClient(new SyreRixWebViewClient(this, progressBar));

        // A missing URL extra becomes the empty string, so url is never null below; an empty URL
        // turns into just ?jvid=... after appendCommonParams.
        if (getIntent().getStringExtra(EXTRA_URL) != null){
            url = getIntent().getStringExtra(EXTRA_URL);
        } else {
            url = "";
        }
        JLog.warn("SyreRixWebView url:" + url);


        // Image URLs are shown inside generated HTML at full screen width instead of being loaded
        // directly, and they get no common parameters. The initial scale is width*100/1000
        // percent, so a 1080 px wide screen gives 108.
        if(url != null && url.endsWith(".jpg")) {
            DisplayMetrics heightMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(heightMetrics);
            int width = heightMetrics.widthPixels;
            int scale = width * 100 / 1000;
            webView.setInitialScale(scale);
            String html = "<img src=\"" + url + "\" style=\"width:100%;height:auto\"/>";
            webView.loadData(html, "text/html", "UTF-8");
        } else {
            // append common params
            url = appendCommonParams(url);
            // The log masks the token value: token=abc&x=1 is logged as token=***&x=1.
            JLog.warn("SyreRixWebView final url:"+ url.replaceAll("token=[^&]*", "token=***"));
            webView.loadUrl(url);
        }


        webView.setScrollListener(new ScrollEndListener(this));

        webView.setDownloadListener(new WebDownloadListener(this));
    }

    /**
     * Returns true when the link was consumed. With a non-empty act, every branch returns true,
     * including unknown values, which open MainActivity at tab 0. Numeric parameters that are
     * missing or not numbers fall back to 0, because parseInt and parseLong also throw
     * NumberFormatException for null. Without act, only a url parameter whose host matches the
     * server host is opened here; a null uri or any other link returns false.
     */
    public static boolean handleDeepLink(Activity context, Uri uri, String rawUrl) {
        if (uri != null) {
            String act = uri.getQueryParameter("act");
            String openUrl;
            String title;

            if (!TextUtils.isEmpty(act)) {
                if ("topic".equals(act)) {
                    MainActivity.start(context, 1);
                    return true;
                } else if ("me".equals(act)) {
                    MainActivity.start(context, 2);
                    return true;
                } else if ("shopcart".equals(act)) {
                    ShopcartActivity.start(context);
                    return true;
                } else if ("order".equals(act)) {
                    int tab = 0;
                    try {
                        tab = Integer.parseInt(uri.getQueryParameter("status"));
                    } catch (NumberFormatException e) {

                    }
                    OrderHistoryActivity.start(context, tab);
                    return true;
                } else if("coupon".equals(act)) {
                    int position = 0;
                    try{
                       position = Integer.parseInt(uri.getQueryParameter("status"));
                    } catch (NumberFormatException e) {

                    }
                    CouponActivity.startCouponActivity(context,position);
                    return true;
                } else if ("comment".equals(act)) {
                    int tab = 0;
                    try {
                        tab = Integer.parseInt(uri.getQueryParameter("status"));
                    } catch (NumberFormatException e) {

                    }
                    CommentHistoryActivity.start(context, tab);
                    return true;
                } else if ("product".equals(act)) {
                    long sku = 0L;
                    try {
                        sku = Long.parseLong(uri.getQueryParameter("sku"));
                    } catch (NumberFormatException e) {
                        sku = 0L;
                    }
                    GoodsDetailActivity.open(context, Long.valueOf(sku));
                    // product and addShopcart also report analytics events 15 and 14 through
                    // trackEvent with the raw URL.
                    trackEvent(15, uri, rawUrl);
                    return true;

                } else if ("finish".equals(act)) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    return true;
                } else if ("login".equals(act)) {
                    // Login starts only when nobody is logged in; the link counts as handled
                    // either way.
                    if (AppSession.isLoggedIn()) {
                        return true;
                    } else {
                        LoginHelper.startLogin(context);
                    }
                    return true;

                } else if ("setTitle".equals(act)) {
                    // setTitle is consumed with no action here.
                    return true;
                } else if("share".equals(act)){
                    String shareTitle = uri.getQueryParameter("title");
                    String content = uri.getQueryParameter("content");
                    String shareUrl = uri.getQueryParameter("url");
                    String imageUrl = uri.getQueryParameter("imageurl");

                    int topicId = 0;
                    try{
                        topicId = Integer.parseInt(uri.getQueryParameter("topicid"));
                    }catch (NumberFormatException e){
                    }

                    ShareHelper.shareWithTopic(context,shareTitle,content,shareUrl,imageUrl,topicId);
                    return true;
                } else if("addShopcart".equalsIgnoreCase(act)){
                    String id = uri.getQueryParameter("sku");
                    long sku = 0;
                    try{
                        sku = Long.parseLong(id);
                    }catch (NumberFormatException e){
                    }
                    ShopcartManager.addSkuWithAnimation(context,sku,null,null,true);
                    trackEvent(14, uri, rawUrl);
                    return true;
                } else if ("collection".equals(act)) {
                    int tab = 0;
                    try {
                        tab = Integer.parseInt(uri.getQueryParameter("status"));
                    } catch (NumberFormatException e) {

                    }
                    CollectionActivity.launch(context, tab);
                    return true;
                } else if("sign".equals(act)) {
                    SignInActivity.start(context);
                    return true;
                } else if("exchange".equals(act)) {
                    String exchangeCode = uri.getQueryParameter("code");
                    ExchangeActivity.start(context,exchangeCode);
                    return true;
                } else if ("search".equals(act)) {
                    String keyword = uri.getQueryParameter("query");
                    int catId = 0;
                    try {
                        catId = Integer.parseInt(uri.getQueryParameter("categoryid"));
                    } catch (NumberFormatException e) {

                    }
                    SearchActivity.start(context, keyword, catId);
                    return true;
                } else if ("category".equals(act)) {
                    int id = 0;
                    try {
                        id = Integer.parseInt(uri.getQueryParameter("categoryid"));
                    } catch (NumberFormatException e) {

                    }
                    CategoryActivity.start(context, true, id);
                    return true;
                } else if ("tab".equals(act)) {
                    long id = 0;
                    try {
                        id = Long.parseLong(uri.getQueryParameter("categoryid"));
                    } catch (NumberFormatException e) {

                    }
                    MainActivity.start(context, 0, id);
                    return true;
                } else if ("tag".equals(act) || "type".equals(act)) {
                    int id = 0;
                    // tag reads tagid and tagname and opens list type 2; type reads categoryid and
                    // categoryname with type 1; brand below uses type 3.
                    final boolean isTag = "tag".equals(act);
                    String idKey = isTag ? "tagid" : "categoryid";
                    String name = uri.getQueryParameter(isTag ? "tagname" : "categoryname");
                    try {
                        id = Integer.parseInt(uri.getQueryParameter(idKey));
                    } catch (NumberFormatException e) {

                    }
                    ProductListActivity.openRecommendByType(context, id, name, isTag ? 2 : 1);
                    return true;
                } else if ("duiba".equals(act)){
                    // The url parameter, held in title, is handed to CreditActivity.
                    title = uri.getQueryParameter("url");
                    CreditActivity.start(context,title,true);
                    return  true;
                } else if ("register".equals(act)){
                    RegisterActivity.launch(context);
                    return true;
                } else if ("category_search".equals(act)){
                    long id = 0;
                    try {
                        id = Long.parseLong(uri.getQueryParameter("category_id"));
                    } catch (NumberFormatException e) {
                    }
                    CategoryActivity.start(context,true,id);
                    return true;
                } else if ("brand".equals(act)){
                    int id= 0;
                    try {
                        id = Integer.parseInt(uri.getQueryParameter("brand_id"));
                    } catch (NumberFormatException e) {

                    }
                    String brandName = uri.getQueryParameter("brand_name");
                    ProductListActivity.openRecommendByType(context, id, brandName, 3);
                    return true;
                }
                else {
                    MainActivity.start(context, 0);
                    return true;
                }
            } else {
                openUrl = uri.getQueryParameter("url");
                title = uri.getQueryParameter("title");
                // Only pages of the app's own server open here, as they get the user's token.
                if (!TextUtils.isEmpty(openUrl)
                        && Uri.parse(AppSession.getServerHost()).getHost().equalsIgnoreCase(Uri.parse(openUrl).getHost())) {
                    // Opens a new instance of this activity without the cart; launch turns a null
                    // title into DemoShop. A link without a host compares unequal, because
                    // equalsIgnoreCase(null) is false.
                    launch(context, openUrl, title, false);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Joins with & when the URL already has a query and with ? otherwise: a/p?x=1 gets &jvid=...,
     * while a/p gets ?jvid=.... Only jvid, uuid and token are URI-encoded. versionname carries
     * versionCode, version carries versionName, tel is empty when no phone number is known, and
     * loc is the stock id.
     */
    private String appendCommonParams(String url) {
        return url + (url.contains("?") ? "&" : "?")
                + "jvid=" + Uri.encode(AppSession.getJvid())
                + "&uuid=" + Uri.encode(AppSession.getUuid())
                + "&token=" + Uri.encode(AppSession.getUserToken())
                + "&versionname=" + AppSession.versionCode
                + "&version=" + AppSession.versionName
                + "&width=" + ScreenUtils.screenWidth
                + "&height=" + ScreenUtils.screenHeight
                + "&tel=" + (TextUtils.isEmpty(AppSession.getUserPhoneNum()) ? "" : AppSession.getUserPhoneNum())
                + "&loc=" + MyApplication.getInstance().getStockId();
    }

    /**
     * Builds the event payload from the link's skuid and index parameters plus the raw URL, and
     * takes activityId out of the raw URL: ...?activityid=42&x=1 gives 42, and with no & after it
     * the rest of the URL is used. A null URL, or a match at index 0, adds no activityId. A
     * JSONException is caught and the event is still reported with whatever was added.
     */
    private static void trackEvent(int eventId,Uri uri,String url){
        JSONObject jsonObject = new JSONObject();
        try {

            String skuid = uri.getQueryParameter("skuid");
            String index = uri.getQueryParameter("index");


            jsonObject.put("url", url);
            jsonObject.put("skuid", skuid);
            jsonObject.put("index", index);

            int activity = url == null ? 0 : url.indexOf("activityid=");
            if(activity > 0){
                int start = activity + "activityid=".length();
                int end = url.indexOf('&', start);
                if(end <= start){
                    jsonObject.put("activityId", url.substring(start));
                }else{
                    jsonObject.put("activityId", url.substring(start,end));
                }
            }


        } catch (JSONException en) {
            // should not happen
        }
        AnalyseActivity.reportEvent(eventId,jsonObject);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key pages back through web history first and falls through to super only when
        // handleBack returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (handleBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // After a post-payment recreate, the new instance skips pausing its WebView once:
        // recreated arrives true from the saved state and recreating is false in the new instance,
        // so the flag is cleared instead. The old instance has recreating set and pauses its
        // WebView as usual.
        super.onPause();
        if(recreated && !recreating){
            recreated = false;
        } else {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public boolean shouldSyncCart() {
        return getIntent().getBooleanExtra(EXTRA_SHOW_SHOPCART, false);
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached and stopped before destroy(); any exception during teardown is
        // printed so that onDestroy still finishes.
        super.onDestroy();
        try {
            parentLayout.removeAllViews();
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected HeadLayout getHeadLayout() {
        return headLayout;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the page; a null title
     * is shown as DemoShop.
     */
    public static void launch(Context context, String url, String title, boolean hasShopcart) {
        Intent intent = new Intent(context, SyreRixWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title == null ? "DemoShop" : title);
        intent.putExtra(EXTRA_SHOW_SHOPCART, hasShopcart);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onPayResult(boolean isSuccess) {
        // Only a successful payment reloads the page, by recreating the activity. Both flags are
        // set first, so onSaveInstanceState saves recreated as true and this instance's onPause
        // still pauses its WebView.
        if(isSuccess){
            recreating = true;
            recreated = true;
            recreate();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_RECREATE,recreated);
        super.onSaveInstanceState(outState);
    }

}
