package com.syrerix.cx.main;

import com.squareup.okhttp.Response;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiCallback;

class LauncherSplashCallback extends ApiCallback {

    final LauncherActivity activity;

    LauncherSplashCallback(LauncherActivity outer) {
        activity = outer;
    }

    @Override
    public void onFailure(Response response, Throwable t) {
        long now = System.currentTimeMillis();
        // addedCount is decremented even when the time check fails. Each retry waits one second
        // before calling loadCategories again.
        if (activity.addedCount-- > 0
                && now - activity.postTime < 3 * 1000L) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                // Do nothing
            }
            activity.loadCategories();
        } else {
            activity.ensureSearchHistory();
            activity.scheduleJump(0);
        }
    }

    @Override
    public void onSuccess(Response response, JSONObject extra, JSONObject data, JSONArray result) {

        AppSession.saveCategoryList(result);

        long endTime = Calendar.getInstance().getTimeInMillis();
        if (endTime > activity.startTime + 1000L) {
            activity.scheduleJump(0);
        } else {
            // Example: a response 300 ms after startTime schedules the jump in 700 ms.
            activity.scheduleJump((int) (1000L - (endTime - activity.startTime)));
        }
    }
}
