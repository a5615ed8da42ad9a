/*
 * Hosts the three tab fragments in one container and switches between them by hiding and showing,
 * creating each only on first use and finding it again by tag after recreation. The launching
 * intent, and later intents delivered to the running instance, can choose a tab, a home category,
 * an advert action or a deep link. At creation it also starts an update check and asks for
 * phone-state and storage permissions, with the results handled by separate callback classes; page
 * events and the splash advert download run through the public methods here.
 */
package com.syrerix.cx.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.personal.PersonalFragment;
import com.syrerix.cx.topic.TopicFragment;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.permission.PermissionManager;
import com.syrerix.cx.utils.ui.SyreRixWebActivity;

/**
 * The main screen: three tabs (home, topics, me), the update check and the splash advert download.
 */
public class MainActivity extends AnalyseActivity {

    private static final String EXTRA_TAB = "tab";
    private static final String EXTRA_CATEGORY_ID = "category_id";
    private static final int REQUEST_PERMISSIONS = 1;
    private static final int PAGE_EVENT_ID = 159; // "启动埋点imei"

    /**
     * Order matches the fragments array: index 0 is home, 1 topics, 2 me, the same order in which
     * switchTab creates them.
     */
    private static final int[] TAB_IDS = {R.id.btn_home, R.id.btn_topic, R.id.btn_personal};

    private final Fragment[] fragments = new Fragment[3];

    /**
     * -1 means no tab is shown yet, so the first switchTab call is never skipped as a repeat.
     */
    private int currentPos = -1;

    public static void start(Context context, int pos) {
        start(context, pos, 0L);
    }

    public static void start(Context context, int pos, long categoryId) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a running MainActivity and delivers the intent
        // to onNewIntent instead of creating a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_TAB, pos);
        intent.putExtra(EXTRA_CATEGORY_ID, categoryId);
        context.startActivity(intent);
    }

    /**
     * Compares dotted version names number by number; "1.2.10" is newer than "1.2.9".
     */
    public static boolean isVersionNewer(String version, String current) {
        if (version == null || current == null) {
            return false;
        }
        String[] a = version.split("\\.");
        String[] b = current.split("\\.");
        try {
            // Missing parts count as 0, so "1.2" against "1.2.0" is equal and gives false; "2.0"
            // against "1.9.9" stops at the first part, 2 > 1, and gives true. Any part that is not
            // a number, such as "1.2b", makes the whole answer false.
            for (int i = 0; i < Math.max(a.length, b.length); i++) {
                int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
                int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
                if (x != y) {
                    return x > y;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }

    @Override
    public AnalyticsPage getPage() {
        return AnalyticsPage.MainActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MainTabClickListener tabClickListener = new MainTabClickListener(this);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(tabClickListener);
        }
        // A category id can only reach the home fragment once that fragment exists, so on a first
        // launch it takes effect only when tab 0 is chosen.
        switchTab(getIntent().getIntExtra(EXTRA_TAB, 0));
        handleIntent(getIntent());

        NetworkClient.sendRequest(new ApiRequest(this, "/update/check?", true), new UpdateCheckCallback(this));
        PermissionManager.getInstance().requestPermissions(this, REQUEST_PERMISSIONS,
                new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionResultListener(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return this latest intent from now on.
        setIntent(intent);
        // Switches only when the extra is present, so intents carrying just a link or an advert
        // flag keep the current tab.
        if (intent.hasExtra(EXTRA_TAB)) {
            switchTab(intent.getIntExtra(EXTRA_TAB, 0));
        }
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        long categoryId = intent.getLongExtra(EXTRA_CATEGORY_ID, 0L);
        if (categoryId != 0L && fragments[0] instanceof MainFragment) {
            ((MainFragment) fragments[0]).selectCategory(categoryId);
        }
        // A value of 1 runs the action stored with the saved advert data.
        if (intent.getIntExtra("advert_action", 0) == 1) {
            ActionRouter.handleJson(this, JsonUtils.parseJsonObject(AppSession.getAdvertData()));
        }
        Uri uri = intent.getData();
        if (uri != null) {
            SyreRixWebActivity.handleDeepLink(this, uri, uri.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The city picker is started for the home tab through this activity
        if (fragments[0] != null) {
            fragments[0].onActivityResult(requestCode, resultCode, data);
        }
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public void switchTab(int pos) {
        // Out-of-range positions and the tab already shown are ignored.
        if (pos < 0 || pos >= fragments.length || pos == currentPos) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] == null) {
                // After recreation the array is empty while the fragment manager has restored the
                // tabs, so they are found by tag instead of being created a second time.
                fragments[i] = fm.findFragmentByTag("main_tab_" + i);
            }
            if (i != pos && fragments[i] != null) {
                ft.hide(fragments[i]);
            }
            // Exactly one tab button ends up selected, the one for pos.
            findViewById(TAB_IDS[i]).setSelected(i == pos);
        }
        if (fragments[pos] == null) {
            fragments[pos] = pos == 0 ? new MainFragment() : pos == 1 ? new TopicFragment() : new PersonalFragment();
            ft.add(R.id.fl_content, fragments[pos], "main_tab_" + pos);
        } else {
            ft.show(fragments[pos]);
        }
        // Lets a switch go through after the state has been saved instead of throwing; the change
        // is then not part of the saved state.
        ft.commitAllowingStateLoss();
        currentPos = pos;
    }

    /** Reports the device page event once the phone state may be read. */
    public void reportPageEvent() {
        AnalyseActivity.reportEvent(new EventParams(PAGE_EVENT_ID).put("imei", AppSession.getDeviceId(this)));
    }

    /** Asks for the current splash advert; SplashImageCallback downloads a new one. */
    public void loadSplashAds() {
        NetworkClient.sendRequest(new ApiRequest(this, "/activity/actList?channel=1&pagenum=0&pagesize=1", true),
                new SplashImageCallback(this));
    }

    public void downloadAdvert(String url, long key, String json) {
        String fileName = "advert_" + key + url.substring(Math.max(url.lastIndexOf('.'), url.lastIndexOf('/') + 1));
        NetworkClient.sendWithSession(url, fileName, new SaveResponseCallback(this, key, json));
    }
}
