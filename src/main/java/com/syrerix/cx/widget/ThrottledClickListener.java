package com.syrerix.cx.widget;

import android.os.SystemClock;
import android.view.View;

import com.syrerix.cx.analyse.AnalyseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click listener that drops a second click within MIN_INTERVAL ms, runs the subclass's hook and
 * then reports the analytics event (the id given to the constructor or set in the hook) with the
 * parameters put so far. Subclasses override one hook: onThrottledClick, onSingleClick,
 * onViewClick or onItemClick (one method under four names).
 */
public abstract class ThrottledClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;

    private int eventId;
    private final JSONObject params = new JSONObject();
    private int clickType;
    private long lastClickTime;
    private boolean reported;

    public ThrottledClickListener() {
    }

    public ThrottledClickListener(int eventId) {
        this.eventId = eventId;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        reported = false;
        onThrottledClick(v);
        onDismissPopup();
        if (!reported) {
            reportClick();
        }
    }

    protected void onThrottledClick(View v) {
        onSingleClick(v);
    }

    protected void onSingleClick(View v) {
        onViewClick(v);
    }

    protected void onViewClick(View v) {
        onItemClick(v);
    }

    protected void onItemClick(View v) {
    }

    /** Called after each accepted click; a subclass may dismiss a hint popup here. */
    public void onDismissPopup() {
    }

    /** Reports the event of this click now instead of after the hook. */
    protected void reportClick() {
        reported = true;
        AnalyseActivity.reportEvent(eventId, params);
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void trackEvent(int eventId) {
        setEventId(eventId);
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public int getClickType() {
        return clickType;
    }

    public int getSource() {
        return clickType;
    }

    public void reset() {
        clickType = 0;
    }

    protected void reportClickEvent(int eventId) {
        setEventId(eventId);
        reportClick();
    }

    /** Restarts the throttle window from now. */
    protected void markClicked() {
        lastClickTime = SystemClock.elapsedRealtime();
    }

    protected void startThrottle() {
        markClicked();
    }

    /** Ends the throttle window: the next click goes through at once. */
    protected void resetClick() {
        lastClickTime = 0;
    }

    protected void finishClick() {
        resetClick();
    }

    /** Numbers are kept as strings, as AnalyseActivity.EventParams does. */
    public ThrottledClickListener put(String key, Object value) {
        try {
            params.put(key, String.valueOf(value));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public ThrottledClickListener putParam(String key, Object value) {
        return put(key, value);
    }

    public ThrottledClickListener addParam(String key, Object value) {
        return put(key, value);
    }
}
