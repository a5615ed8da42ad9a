package com.syrerix.cx.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * List row whose first child (contentView) slides left to pull in the second child, the action
 * menu, which sits just past the right edge. close() slides the row back.
 */
public class SwipeLayout extends FrameLayout {
    public View contentView;
    private View menuView;
    private int offset;
    private final ViewDragHelper dragHelper;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        menuView = getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int menuWidth() {
        return menuView == null ? 0 : menuView.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        contentView.layout(offset, 0, offset + width, contentView.getMeasuredHeight());
        if (menuView != null) {
            menuView.layout(offset + width, 0, offset + width + menuWidth(), menuView.getMeasuredHeight());
        }
    }

    public void close() {
        if (dragHelper.smoothSlideViewTo(contentView, 0, contentView.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == contentView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return menuWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(-menuWidth(), Math.min(0, left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            offset = left;
            if (menuView != null) {
                menuView.offsetLeftAndRight(dx);
            }
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            boolean open = xvel < 0 || (xvel == 0 && -child.getLeft() > menuWidth() / 2);
            dragHelper.settleCapturedViewAt(open ? -menuWidth() : 0, child.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }
    }
}
