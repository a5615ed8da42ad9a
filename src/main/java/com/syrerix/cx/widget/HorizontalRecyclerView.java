/*
 * A RecyclerView that tracks each touch event's position and its horizontal and vertical distance
 * from the previous event, then passes every event on to the normal RecyclerView handling
 * unchanged.
 */
package com.syrerix.cx.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 横向RecyclerView
 */
public class HorizontalRecyclerView extends RecyclerView {

    private int touchDownX;
    private int touchDownY;
    private int touchSlop;

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The touch slop is the platform's scaled minimum distance before a move counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int eventX = (int) ev.getX();
        int eventY = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = eventX;
                touchDownY = eventY;
                break;
            case MotionEvent.ACTION_MOVE:
                // dX and dY are measured from the position stored by the previous event, because
                // the fields are overwritten after every event.
                int dX = Math.abs(eventX - touchDownX);
                int dY = Math.abs(eventY - touchDownY);
                if (dY > Math.abs(dX) && dY > touchSlop) {//上下
                }
                break;
        }
        touchDownX = eventX;
        touchDownY = eventY;
        return super.dispatchTouchEvent(ev);
    }
}
