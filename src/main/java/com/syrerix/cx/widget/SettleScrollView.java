package com.syrerix.cx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * {@link ScrollView} that intercepts the touch event as soon as the vertical
 * movement since the down event exceeds the touch slop.
 */
public class SettleScrollView extends ScrollView {

    /**
     * The minimum distance to trigger intercepting parent touch event
     */
    private int touchSlop;
    /**
     * The down event x
     */
    private int downX;
    /**
     * The down event y
     */
    private int downY;

    public SettleScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SettleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SettleScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Takes over the gesture from children once the vertical drag passes the touch slop.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the comparison independent of this view's own scroll
                // offset.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // With slop 8, a down at y 100 and a move to y 109 gives 9 > 8, so the event is
                // intercepted.
                if (Math.abs(moveY - downY) > touchSlop) {
                    return true;
                }
            default:
                break;

        }
        return super.onInterceptTouchEvent(ev);
    }
}
