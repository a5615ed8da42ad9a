// Stand-in for TalkingData analytics: nothing is sent; pages and events are kept in static lists.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TCAgent {
    /** "resume:Name" / "pause:Name" per activity, in order. */
    public static final List<String> pages = new ArrayList<String>();
    /** Each event as {id, label, params}. */
    public static final List<Object[]> events = new ArrayList<Object[]>();

    public static void init(Context context) {
    }

    public static void onResume(Activity activity) {
        pages.add("resume:" + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        pages.add("pause:" + activity.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String id, String label, Map<String, String> params) {
        events.add(new Object[]{id, label, params == null ? null : new HashMap<String, String>(params)});
    }
}
