/*
 * Counts a remaining time down once per second on a TextView by posting TickRunnable to the view.
 * TickRunnable reads and updates the fields here directly.
 */
package com.syrerix.cx.countdown;

import android.widget.TextView;

/**
 * 倒计时秒表
 */
public class CountdownTicker {
    public interface TickListener {
        public void onTick(long remainingMillis);
    }

    /**
     * Package-private because TickRunnable decrements remainingMillis and checks running, expired
     * and view on every tick.
     */
    long              remainingMillis;
    TextView          view;
    boolean           running;
    Runnable          tickRunnable         = new TickRunnable(this);
    boolean           expired;
    CountdownTicker.TickListener listener;

    public CountdownTicker(TextView view, long remainingMillis) {
        this.view = view;
        this.remainingMillis = remainingMillis;
    }

    public void setRemainingMillis(long remainingMillis) {
        this.remainingMillis = remainingMillis;
    }

    /**
     * The first tick runs as soon as the view's queue handles it, so the shown time drops by one
     * second right away.
     */
    public void start() {
        running = true;
        view.post(tickRunnable);
    }

    public void stop() {
        running = false;
        view.removeCallbacks(tickRunnable);
        // Nulling the view also stops TickRunnable from reposting. start needs a view, so a
        // stopped ticker cannot be started again.
        view = null;
    }

    public void setListener(CountdownTicker.TickListener listener) {
        this.listener = listener;
    }
}
