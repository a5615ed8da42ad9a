/*
 * RecyclerView that handles load-more for a BaseRecyclerAdapter. A scroll listener is added at
 * construction, and setBaseAdapter turns on the adapter's loading row and registers a data
 * observer. The scroll and loading state fields are package-private, so those listener and
 * observer classes in the same package can share them. A separate footer view can also be slid in
 * and out with translation animations.
 */
package com.syrerix.cx.widget.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.syrerix.cx.utils.ui.DensityUtils;

public class LoadMoreRecyclerView extends RecyclerView {

  private BaseRecyclerAdapter adapter;
  /**
   * setEnableLoadMore refuses to turn load-more on below this many items: with 7 items, a call to
   * enable it leaves it off.
   */
  private final int minLoadMoreCount = 10;
  private OnScrollListener scrollListener;
  private AdapterDataObserver dataObserver;

  LayoutType layoutType;

  int itemCount;
  int scrollState;
  int visibleThreshold = 3;
  int scrollDistance;
  int lastVisibleItemPosition;
  boolean loadingMore;
  boolean footerShown;
  boolean loadMoreEnabled = true;

  private View footerView;
  OnLoadMoreListener loadMoreListener;


  public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.setHasFixedSize(true);
    initScrollListener();
  }

  public void initScrollListener() {
    scrollListener = new LoadMoreScrollListener(this);
    addOnScrollListener(scrollListener);
  }

  public void setBaseAdapter(BaseRecyclerAdapter adapter) {
    if (this.adapter != null && dataObserver != null) {
      this.adapter.unregisterAdapterDataObserver(dataObserver);
    }
    this.adapter = adapter;
    setAdapter(adapter);
    // This runs before the observer is registered, so the new observer does not see this first
    // change, which adds the loading row.
    adapter.setHasMore(true);
    dataObserver = new LoadMoreDataObserver(this);
    adapter.registerAdapterDataObserver(dataObserver);
  }

  public void setItemClickListener(BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
    if (this.adapter != null) {
      adapter.setItemClickListener(itemClickListener);
    } else {
      throw new RuntimeException("baseAdapter is null");
    }
  }

  /**
   * Needs at least one element, because it starts from lastPositions[0].
   */
  int findMax(int[] lastPositions) {
    int max = lastPositions[0];
    for (int value : lastPositions) {
      if (value > max) {
        max = value;
      }
    }
    return max;
  }

  public interface OnLoadMoreListener {
    void onLoadMore();
  }

  public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
    this.loadMoreListener = loadMoreListener;
  }


  public enum LayoutType {
    LINEAR, GRID, STAGGERED_GRID
  }

  public void setFooterView(View footerView) {
    this.footerView = footerView;
    // Each call adds another scroll listener without removing earlier ones.
    addOnScrollListener(new LoadMoreLinearScrollListener(this));
  }

  final void showFooter() {
    // An INVISIBLE footer is only made visible; any other state slides it to 0 dp translation over
    // 500 ms, while hideFooter slides it to 70 dp without touching its visibility.
    if (footerView.getVisibility() == View.INVISIBLE) {
      footerView.setVisibility(View.VISIBLE);
    } else {
      android.animation.ObjectAnimator animator =
          android.animation.ObjectAnimator.ofFloat(footerView, "translationY",
              new float[]{DensityUtils.dipToPx(getContext(), 0)});
      animator.setDuration(500);
      animator.start();
    }
  }

  final void hideFooter() {
    android.animation.ObjectAnimator animator =
        android.animation.ObjectAnimator.ofFloat(footerView, "translationY",
            new float[]{DensityUtils.dipToPx(getContext(), 70)});
    animator.setDuration(500);
    animator.start();
  }

  public void setEnableLoadMore(boolean enable) {
    if (adapter != null) {
      // The item-count minimum applies only when enabling; disabling always goes through to both
      // the flag and the adapter.
      if (enable && adapter.getDataCount() < minLoadMoreCount) {
        enable = false;
      }
      loadMoreEnabled = enable;
      adapter.setHasMore(enable);
    }
  }

  /** Turns the load-more trigger on or off, whatever adapter is set. */
  public void setHasMore(boolean hasMore) {
    loadMoreEnabled = hasMore;
  }

  public void addFooterView(View footerView) {
    // The adapter stores the footer without a notify call and must already be set.
    adapter.addFooterView(footerView);
  }
}
