// Stand-in for EaseUI's EaseUI: holds the profile provider, the notifier and the chat activities in front.
package com.hyphenate.easeui.controller;

import android.app.Activity;
import android.content.Context;

import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

import java.util.ArrayList;
import java.util.List;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();

    private final List<Activity> activities = new ArrayList<Activity>();
    private EaseUserProfileProvider userProvider;
    private EaseNotifier notifier;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public synchronized boolean init(Context context, EMOptions options) {
        notifier = new EaseNotifier(context.getApplicationContext());
        return true;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        userProvider = provider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public synchronized boolean hasForegroundActivies() {
        return !activities.isEmpty();
    }

    public synchronized void pushActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(0, activity);
    }

    public synchronized void popActivity(Activity activity) {
        activities.remove(activity);
    }

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }
}
