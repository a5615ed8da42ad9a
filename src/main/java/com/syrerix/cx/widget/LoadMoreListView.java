/*
 * A ListView that listens to its own scrolling and calls a LoadMoreListener when scrolling stops
 * with the last row in view. Outside code gets scroll events through setScrollListener, and both
 * callbacks forward to that listener first. The bottom_progressbar footer is added or removed
 * around loads.
 */
package com.syrerix.cx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.syrerix.cx.R;

public class LoadMoreListView extends ListView implements
		AbsListView.OnScrollListener {

	private LoadMoreListener loadMoreListener;

	private View footerView;

	private OnScrollListener scrollListener;

	public interface LoadMoreListener {
		public void onLoadMore();
	}

	public LoadMoreListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public LoadMoreListView(Context context, AttributeSet attr) {
		super(context, attr);
		setOnScrollListener(this);
		// Only this constructor adds the footer; a list built in code has none until addFooter is
		// called.
		addFooter();
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		super.setOnScrollListener(listener);
	}

	public void setLoadMoreListener(LoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	public void setScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// getCount counts footer rows, so with the footer added the footer must be the last
			// visible row. This fires on every idle stop at the bottom, so the listener must
			// ignore repeats while a load runs.
			if ((this.getLastVisiblePosition() + 1) == this.getCount()) {
				if (loadMoreListener != null) {
					loadMoreListener.onLoadMore();
				}
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public void addFooter() {
		if (footerView == null)
			footerView = LayoutInflater.from(getContext()).inflate(
					R.layout.bottom_progressbar, null);
		addFooterView(footerView);
	}

	public void removeFooter() {
		if (footerView != null) {
			removeFooterView(footerView);
		}
	}
}
