/*
 * Passes each scroll change to a single optional OnScrollListener as horizontal and vertical
 * deltas. Every constructor only delegates to WebView.
 */
package com.syrerix.cx.utils.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 带有监听器的WebView，主要是监听WEBVIEW的滚动效果
 *
 */
public class ObservableWebView extends WebView {

    /**
     * Receives how far the content moved, not the new position; a positive dy means the content
     * scrolled down.
     */
    public interface OnScrollListener {

        void onScrolled(int dx, int dy);
    }

    private OnScrollListener scrollListener;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (scrollListener != null) {
            // Deltas are the new value minus the old one: top going from 250 to 300 gives dy = 50.
            // Nothing is reported while no listener is set.
            scrollListener.onScrolled(left - oldLeft, top - oldTop);
        }
    }

    public OnScrollListener getScrollListener() {
        return scrollListener;
    }

    /**
     * Replaces any earlier listener; passing null turns reporting off.
     */
    public void setScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
