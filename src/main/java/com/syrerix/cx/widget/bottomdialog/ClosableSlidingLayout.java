/*
 * Lets the user drag the first child of a FrameLayout downward with ViewDragHelper and reports
 * when it has been pulled out. onInterceptTouchEvent tracks vertical travel from ACTION_DOWN; once
 * downward travel passes the touch slop, it captures child 0 and starts intercepting. onTouchEvent
 * then feeds the helper, DragCallback decides on release whether to slide the child out or back,
 * and computeScroll runs the settle animation. While scrollableChild can still scroll up, neither
 * method drags, so inner content scrolls first.
 */
package com.syrerix.cx.widget.bottomdialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

public class ClosableSlidingLayout extends FrameLayout {

    private static final int INVALID_POINTER_ID = -1;
    /**
     * Downward release speed, in pixels per second, above which a release slides the child out
     * regardless of position: 400 dp, so 800 px/s at density 2.
     */
    private final float flingThreshold;

    private ViewDragHelper dragHelper;
    private float initialY;
    private float deltaY;
    private int activePointerId;
    /**
     * Child top and height are snapshotted at ACTION_DOWN; the release and clamp logic measures
     * against these rather than live values.
     */
    private int childTop;
    private int childHeight;

    /**
     * Must be non-null before the first touch, since canChildScrollUp dereferences it on every
     * event.
     */
    View scrollableChild;

    private boolean isDragging;
    boolean draggable = true;
    private boolean collapsible = false;

    private SlideListener slideListener;

    public ClosableSlidingLayout(Context context) {
        this(context, null);
    }

    public ClosableSlidingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ClosableSlidingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Sensitivity 0.8 scales the helper's touch slop by 1/0.8, so a drag must travel 25%
        // further than the platform default before it counts.
        dragHelper = ViewDragHelper.create(this, 0.8f, new DragCallback());
        final float density = getResources().getDisplayMetrics().density;
        flingThreshold = 400 * density;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);

        if (!isEnabled() || canChildScrollUp()) {
            return false;
        }

        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            activePointerId = INVALID_POINTER_ID;
            isDragging = false;
            // Upward travel past the slop counts as a collapse gesture, reported only when
            // collapsible is set; with the default false it is ignored.
            if (collapsible && -deltaY > dragHelper.getTouchSlop()) {
                notifyCollapse(dragHelper.getCapturedView(), 0);
            }
            dragHelper.cancel();
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.childHeight = getChildAt(0).getHeight();
                this.childTop = getChildAt(0).getTop();

                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                isDragging = false;

                final float initialY = getPointerY(ev, activePointerId);
                // If the pointer is missing, the layout does not intercept.
                if (initialY == -1) return false;

                this.initialY = initialY;
                this.deltaY = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                if (activePointerId == INVALID_POINTER_ID) {
                    return false;
                }

                final float y = getPointerY(ev, activePointerId);
                if (y == -1) return false;
                // Positive deltaY means the finger moved down. With a slop of 20 px, a move to 25
                // px below initialY starts the drag, while 15 px does not.
                deltaY = y - this.initialY;

                if (draggable && deltaY > dragHelper.getTouchSlop() && !isDragging) {
                    isDragging = true;
                    // isDragging guards against capturing the child again on later moves of the
                    // same gesture.
                    dragHelper.captureChildView(getChildAt(0), 0);
                }

            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                break;
        }

        // The helper must see every intercepted event to keep its own pointer state; its return
        // value is ignored and isDragging decides.
        dragHelper.shouldInterceptTouchEvent(ev);
        return isDragging;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Ignored so that drags can always be intercepted.
    }

    private boolean canChildScrollUp() {
        if (Build.VERSION.SDK_INT < 14) {
            if (scrollableChild instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) scrollableChild;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return scrollableChild.getScrollY() > 0;
            }
        } else {
            // Direction -1 asks whether the view can scroll toward its top.
            return ViewCompat.canScrollVertically(scrollableChild, -1);
        }
    }


    private float getPointerY(MotionEvent ev, int pointerId) {
        final int pointerIndex = MotionEventCompat.findPointerIndex(ev, pointerId);
        // -1 marks a pointer that is not present in this event, and callers stop on it.
        if (pointerIndex < 0) {
            return -1;
        }
        return MotionEventCompat.getY(ev, pointerIndex);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // disable dragging when scrollableChild can scroll up
        // to prevent dragging after scrolling
        if (!isEnabled() || canChildScrollUp()) {
            return super.onTouchEvent(ev);
        }
        try {
            if (draggable) dragHelper.processTouchEvent(ev);
        } catch (Exception ignored) {

        }
        // Returning true keeps the rest of the gesture coming here even when dragging is off.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances one step of a smoothSlideViewTo animation and asks for another frame until the
        // child settles.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
    }

    private void notifyCollapse(View releasedChild, float yvel) {
        if (slideListener != null)slideListener.onCollapse();
    }

    private void slideOut(View releasedChild, float yvel) {
        // The target top is the snapshot bottom: with childTop 0 and childHeight 600, the child
        // settles at 600, wholly below where it began.
        dragHelper.smoothSlideViewTo(releasedChild, 0, childTop + childHeight);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return true;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // With childTop 0 and childHeight 600, a slow release at top 320 passes the 300
            // midpoint and slides out, while a release at 250 slides back to 0.
            if (yvel > flingThreshold) {
                slideOut(releasedChild, yvel);
            } else {
                if (releasedChild.getTop() >= childTop + childHeight / 2) {
                    slideOut(releasedChild, yvel);
                } else {
                    dragHelper.smoothSlideViewTo(releasedChild, 0, childTop);
                    ViewCompat.postInvalidateOnAnimation(ClosableSlidingLayout.this);
                }
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (android.os.Build.VERSION.SDK_INT < 11) {
                invalidate();
            }
            // Fires once top reaches childHeight, for example 600 for a 600 px child, which
            // slideOut reaches when childTop is 0. cancel stops the helper before the listener
            // runs.
            if (childHeight - top < 1 && slideListener != null) {
                dragHelper.cancel();
                slideListener.onDismiss();
                dragHelper.smoothSlideViewTo(changedView, 0, top);
            }
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps the child from moving above its starting top; horizontal position uses the
            // callback default and stays fixed.
            return Math.max(top, childTop);
        }
    }

    /**
     * onDismiss fires when the child has been pulled out, and onCollapse fires on an upward
     * gesture while collapsible is set.
     */
    interface SlideListener {
        void onDismiss();
        void onCollapse();
    }

}
