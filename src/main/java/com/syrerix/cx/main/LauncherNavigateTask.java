package com.syrerix.cx.main;

import android.content.Intent;

import com.syrerix.cx.R;
import com.syrerix.cx.utils.AppSession;

class LauncherNavigateTask implements Runnable {

    final LauncherActivity activity;

    LauncherNavigateTask(LauncherActivity outer) {
        activity = outer;
    }

    @Override
    public void run() {
        // Navigate according to different conditions.
        activity.findViewById(R.id.jvjvjv).removeCallbacks(this);

        Class<MainActivity> mainClazz = MainActivity.class;

        Intent i = new Intent();
        if (activity.launchData != null) {
            i.setData(activity.launchData);
        }
        // The advert screen is chosen only when the guide is current and shouldShowAdvert returns
        // true. Otherwise MainActivity is started.
        Class<?> target = !AppSession.isGuideOutdated() && LauncherActivity.shouldShowAdvert()
                ? AdvertActivity.class : mainClazz;
        i.setClass(activity, target);
        activity.startActivity(i);
        // An outdated guide version (first start) shows the guide over the main screen.
        if (AppSession.isGuideOutdated()) {
            GuideActivity.start(activity);
        }
        // Finishing after both starts keeps the launcher out of the back stack.
        activity.finish();
    }

}
