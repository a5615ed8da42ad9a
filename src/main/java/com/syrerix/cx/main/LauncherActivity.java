/*
 * Splash screen. A launch from a notification tap finishes at once. Otherwise it stores the launch
 * URI, shows the splash layout, and sends the wordbook and activity-list requests. The categories
 * request is sent in onPostCreate(), and each request has its own callback. Navigation runs
 * through LauncherNavigateTask, posted by scheduleJump(). shouldShowAdvert() decides from the
 * cached advert data whether an advert may be shown.
 */
package com.syrerix.cx.main;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.net.NetworkClient;

import java.util.Calendar;

import org.json.JSONArray;

public class LauncherActivity extends AnalyseActivity {
    private static final int TIMEOUT_MS = 3000;
    private static final long SPLASH_DELAY = 1000;
    private static final int MAX_WAIT = 3;
    /**
     * Starts at MAX_WAIT - 1, which is 2.
     */
    int state = MAX_WAIT - 1;

    Runnable jumpRunnable = new LauncherNavigateTask(this);
    int addedCount;
    Uri launchData;
    long postTime;
    long startTime;

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.LauncherActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 处理通知栏消息跳转
        Bundle bundle = getIntent().getExtras();
        // A bundle holding both keys marks a notification tap. The activity then finishes without
        // setting a layout or sending requests.
        if (null != bundle && bundle.containsKey("notifaction_id") && bundle.containsKey("tag.tpush.MSG")) {
            // 通知栏跳转
            finish();
        } else {
            launchData = getIntent().getData();
        
            // This layout must contain the jvjvjv view, because the skip listener and
            // scheduleJump() both use it.
            setContentView(R.layout.activity_launcher_newyear);
        
            findViewById(R.id.jvjvjv).setOnClickListener(new LauncherSkipClickListener(this));
        
            loadWordbook();
            loadActivities();
        }       
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // startTime, postTime and addedCount are set before the categories request is sent.
        // startTime and postTime both hold the current time in milliseconds, read through two
        // clocks.
        startTime = Calendar.getInstance().getTimeInMillis();
        addedCount = 3;
        postTime = System.currentTimeMillis();

        loadCategories();
    }

    private void loadWordbook() {
        // The URL ends with "?" and carries no parameters.
        ApiRequest apiRequest = new ApiRequest(this, AppSession.getServerHost() + "/product/wordbook?");
        NetworkClient.sendRequest(apiRequest, new LauncherConfigCallback(this));  
    
    }

    private void loadActivities() {
        // Builds a query such as channel=4&pagenum=0&pagesize=5 on the /activity/actList path.
        Uri uri = Uri.parse(AppSession.getServerHost() + "/activity/actList").buildUpon()
                .appendQueryParameter("channel", "4")
                .appendQueryParameter("pagenum", "0")
                .appendQueryParameter("pagesize", "5")
                .build();
    
        ApiRequest apiRequest = new ApiRequest(this, uri.toString());
        NetworkClient.sendRequest(apiRequest, new LauncherDataCallback(this));
    }

    final void loadCategories() {
        ApiRequest request = new ApiRequest(this, AppSession.getServerHost() + "/product/category?key=0");
        NetworkClient.sendRequest(request, new LauncherSplashCallback(this));
    }

    static boolean shouldShowAdvert() {
        String path = AppSession.getAdvertPicPath();
        long endTime = AppSession.getAdvertEndTime();
        // 有缓存文件，且无需校验有效期或尚未过期
        boolean hasAdvert = !TextUtils.isEmpty(path)
                && (!AppSession.isActivityUsageValid() || endTime - System.currentTimeMillis() > 0);
    
        // An advert whose action_value contains "register" is suppressed for a user who is already
        // logged in.
        boolean registerAdvertLoggedIn = hasAdvert && JsonUtils.optString(JsonUtils.parseJsonObject(AppSession.getAdvertData()), "action_value", "").contains("register")
                && AppSession.isLoggedIn();
    
        return hasAdvert && !registerAdvertLoggedIn;
    }

    void scheduleJump(int delay) {
        // Removing first keeps at most one jump pending. Calls with 500 and then 2000 leave only
        // the 2000 ms jump.
        findViewById(R.id.jvjvjv).removeCallbacks(jumpRunnable);
        findViewById(R.id.jvjvjv).postDelayed(jumpRunnable, delay);
    }

    final void ensureSearchHistory() {
        JSONArray history = AppSession.getCategoryList();
        // An empty list gets one placeholder entry before saving, so the saved list always has at
        // least one element.
        if (history.length() == 0) {
            history.put("");
        }
        AppSession.saveCategoryList(history);
    }

}
