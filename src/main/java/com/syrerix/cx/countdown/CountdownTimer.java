/*
 * Shows the time left until a target moment on a TextView and refreshes it once a second. bind
 * stores the target and a weak reference to the view. start runs a java.util.Timer whose TickTask
 * posts UpdateRunnable to a shared Handler, which calls refresh to redraw the text. refresh stops
 * everything once the time is up, and a collected view stops it too, while updatePending keeps at
 * most one redraw queued.
 */
package com.syrerix.cx.countdown;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.syrerix.cx.utils.DateUtils;
import com.syrerix.cx.utils.FormatUtils;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Timer;

/**
 * 功能描述:价格倒计时刷新组件
 */
public class CountdownTimer {
    private Date              targetDate;
    /**
     * Three values from DateUtils.getRemainingTime, shown as hours, minutes and seconds; the array
     * is passed back in on each refresh.
     */
    private long[]            remaining;
    /**
     * Weak, so a running timer does not keep the view alive; getView returns null once the view
     * has been collected.
     */
    private WeakReference<TextView> viewRef;
    private Timer             timer;
    private String prefix;

    public void bind(long serverMillis, TextView view) {
        viewRef = new WeakReference<>(view);
        targetDate = new Date(serverMillis);
        if (remaining == null) remaining = new long[3];
        remaining = DateUtils.getRemainingTime(targetDate, remaining);
    }

    public void bindWithPrefix(long serverMillis, TextView view, String prefix) {
        this.prefix = prefix;
        bind(serverMillis, view);
    }

    final TextView getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public void start() {
        // Guarded on timer, so a second start while running does nothing. refresh draws the first
        // text at once instead of waiting for the first post.
        if (timer == null) {
            if (updateRunnable == null) updateRunnable = new UpdateRunnable(this);
            TickTask task = new TickTask(this);

            timer = new Timer();
            timer.schedule(task, 0, 1000);

            refresh();
        }
    }

    public void stop() {
        // Exceptions are swallowed, so stop on a timer that never started or is already stopped
        // does nothing.
        try {
            timer.cancel();
            timer = null;
            updatePending = false;
            viewRef.clear();
        } catch (Exception e) {
        }
    }

    @SuppressLint("DefaultLocale") final void refresh() {
        if (remaining == null) remaining = new long[3];
        remaining = DateUtils.getRemainingTime(targetDate, remaining);
        // Counts as expired only when all three values are 0 or below.
        boolean isExpired = true;
        for (long r : remaining) {
            if (r > 0) {
                isExpired = false;
                break;
            }
        }
        if (isExpired) { // 到期
            if (getView() != null) {
                getView().setText("价格过期");
            }
            stop();
        } else {
            String s;
            // With hours, {1,5,9} gives 01:05:09; without hours, {0,5,9} gives 05分09秒.
            if (remaining[0] > 0) {
                s = String.format("%02d", remaining[0]) + ":" + String.format("%02d", remaining[1]) + ":" + String.format("%02d", remaining[2]);
            } else {
                s = String.format("%02d", remaining[1]) + "分" + String.format("%02d", remaining[2]) + "秒";
            }
            if (getView() != null) {
                // Without a prefix, the text is 剩余 followed by the time. With one, spaces are
                // removed and the prefix is put in front.
                if (TextUtils.isEmpty(prefix)){
                    getView().setText("剩余" + s);
                } else {
                    String replace = s.replace(" ", "");

                    getView().setText(FormatUtils.format("%s%s", prefix, replace));
                }

            }
        }
    }

    /**
     * Shared by every timer and created when the class loads, so it posts to the looper of the
     * thread that first loads the class.
     */
    static Handler  handler = new android.os.Handler();
    Runnable        updateRunnable;
    /**
     * volatile because TickTask sets it on the timer thread and UpdateRunnable clears it on the
     * handler's thread.
     */
    volatile boolean updatePending;
}
