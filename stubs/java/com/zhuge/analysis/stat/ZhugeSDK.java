// Stand-in for Zhuge analytics: nothing is sent; identify/track are kept, flush empties the queue into sent.
package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ZhugeSDK {
    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    public String distinctId;
    public JSONObject userInfo;
    /** Tracked events as {name, properties}, queued until flush. */
    public final List<Object[]> queue = new ArrayList<Object[]>();
    public final List<Object[]> sent = new ArrayList<Object[]>();

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public synchronized void identify(Context context, String distinctId, JSONObject info) {
        this.distinctId = distinctId;
        this.userInfo = info;
    }

    public synchronized void track(Context context, String event, JSONObject properties) {
        queue.add(new Object[]{event, properties});
    }

    public synchronized void flush(Context context) {
        sent.addAll(queue);
        queue.clear();
    }
}
