/*
 * Compound widget that inflates a RecyclerView inside a swipe-refresh layout, with an empty-view
 * stub, and configures them from XML attributes. Load-more works by swapping scroll listeners:
 * enableLoadMore installs the grid listener and gives the FooterAdapter a progress footer.
 * finishLoadMore restores the plain listener and resets the footer, and loadingMore records which
 * of the two is active. setLoadMoreAdapter registers a data observer, and updateViewState brings
 * the refresh spinner, empty view and footer in line with the adapter's data count. readAttributes
 * has to run before initView, which applies the padding and empty layout it reads.
 */
package com.syrerix.cx.widget.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.syrerix.cx.R;
import com.syrerix.cx.utils.ui.DensityUtils;
import com.syrerix.cx.widget.FixSwipeRefreshLayout;

public class MyRecyclerView extends FrameLayout {

  public enum LayoutType {
    LINEAR,
    GRID,
    STAGGERED_GRID
  }

  public RecyclerView recyclerView;
  FixSwipeRefreshLayout swipeRefreshLayout;

  protected int emptyLayoutId;
  protected View emptyView;
  protected ViewStub emptyViewStub;
  protected RecyclerView.OnScrollListener scrollListener;
  protected int paddingAll, paddingTop, paddingBottom, paddingLeft, paddingRight;

  private boolean clipToPadding;
  protected LayoutType layoutType;

  public boolean loadingMore;
  public boolean loading = false;

  protected int[] swipeColors = null;
  private FooterAdapter adapter;
  private RecyclerView.AdapterDataObserver dataObserver;
  private int disLoadMoreLayoutId = R.layout.empty_progressbar;

  OnScrollPositionListener scrollPositionListener;
  int scrollDelta = 0;
  int lastPosition, pendingCount;
  public int itemCount = 0;
  int footerCount = 0;
  /**
   * updateViewState reveals a GONE footer only once the adapter holds at least this many items:
   * with the default 5, four items keep it hidden.
   */
  public int loadMoreThreshold = 5;

  public interface OnScrollPositionListener {
    public void onScrollPosition(int first, int last);
  }

  /**
   * Skips readAttributes, so paddingAll stays 0 rather than the unset marker, and initView applies
   * zero padding on all sides.
   */
  public MyRecyclerView(Context context) {
    super(context);
    initView();
  }

  public MyRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(attrs);
    initView();
  }

  public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(attrs);
    initView();
  }

  protected void readAttributes(AttributeSet attrs) {
    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyRecyclerView);
    try {
      // When paddingAll is given, initView applies it to all four sides, and any side attributes
      // are not used.
      paddingAll = (int) a.getDimension(1, -1.1f);

      paddingTop = (int) a.getDimension(2, 0);

      paddingBottom = (int) a.getDimension(3, 0);

      paddingLeft = (int) a.getDimension(4, 0);

      paddingRight = (int) a.getDimension(5, 0);

      // Index 7 names an integer-array resource whose values become swipeColors; a missing one
      // leaves swipeColors null.
      clipToPadding = a.getBoolean(0, false);
      emptyLayoutId = a.getResourceId(6, 0);
      int colorId = a.getResourceId(7, 0);
      if (colorId != 0) {
        swipeColors = getResources().getIntArray(colorId);
      }
    } finally {
      a.recycle();
    }
  }

  protected void initView() {
    LayoutInflater inflater = (LayoutInflater) getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.base_recycler_layout, this);
    recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
    swipeRefreshLayout = (FixSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
    // Swipe refresh stays off until setOnRefreshListener or setSwipeEnabled turns it on.
    swipeRefreshLayout.setEnabled(false);

    if (recyclerView != null) {
      recyclerView.setClipToPadding(clipToPadding);
      // an unset padding attribute reads as -1.1f and is stored truncated to -1
      if (paddingAll != (int) -1.1f) {
        recyclerView.setPadding(paddingAll, paddingAll, paddingAll, paddingAll);
      } else {
        recyclerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
      }
    }
    resetScrollListener();

    emptyViewStub = (ViewStub) view.findViewById(R.id.emptyview);
    // With emptyLayoutId 0 the stub is not inflated, so emptyView stays null and showEmptyView
    // does nothing until setEmptyView supplies a layout.
    emptyViewStub.setLayoutResource(emptyLayoutId);
    if (emptyLayoutId != 0) {
      emptyView = emptyViewStub.inflate();
    }
    // After inflation, the stub passes its visibility on to the inflated view, so the empty view
    // starts hidden.
    emptyViewStub.setVisibility(View.GONE);
  }

  protected void resetScrollListener() {
    recyclerView.removeOnScrollListener(scrollListener);
    scrollListener = new MyScrollListener(this);
    recyclerView.addOnScrollListener(scrollListener);
  }

  public View getEmptyView() {
    return emptyView;
  }

  public boolean hasEmptyView() {
    return emptyLayoutId != 0;
  }

  /**
   * The new id also changes hasEmptyView and the checks in showEmptyView, hideEmptyView and
   * updateViewState.
   */
  public void setEmptyView(@LayoutRes int layoutResId) {
    emptyLayoutId = layoutResId;
    emptyViewStub.setLayoutResource(emptyLayoutId);
    if (emptyLayoutId != 0) {
      emptyView = emptyViewStub.inflate();
    }
    emptyViewStub.setVisibility(View.GONE);
  }


  public void showEmptyView() {
    if (emptyLayoutId != 0) {
      emptyViewStub.setVisibility(View.VISIBLE);
    }
  }

  public void hideEmptyView() {
    // Also requires an inflated emptyView, whereas making the stub visible in showEmptyView can
    // inflate it.
    if (emptyLayoutId != 0 && emptyView != null) {
      emptyViewStub.setVisibility(View.GONE);
    }
  }

  public void scrollToPosition(int position) {
    recyclerView.scrollToPosition(position);
  }

  public void enableLoadMore() {
    // The current listener is replaced rather than joined, and a footer is inflated only when the
    // adapter has none, so repeated calls keep the first footer.
    recyclerView.removeOnScrollListener(scrollListener);
    scrollListener = new MyGridScrollListener(this);
    recyclerView.addOnScrollListener(scrollListener);
    if (adapter != null && adapter.getFooterView() == null) {
      adapter.setFooterView(LayoutInflater.from(getContext()).inflate(R.layout.bottom_progressbar, null));
    }
    loadingMore = true;
  }

  public void loadMore() {
    // Only acts while loadingMore is false, so a second call during a load does not call
    // showLoading again.
    if (!loadingMore) {
      enableLoadMore();
      if (adapter != null) {
        adapter.showLoading();
      }
      loadingMore = true;
    }
  }

  /**
   * 是否正在加载更多
   */
  public boolean isLoadingMore() {
    return loadingMore;
  }

  public void setDisLoadMoreLayoutId(int layoutId) {
    this.disLoadMoreLayoutId = layoutId;
  }

  public void finishLoadMore() {
    // Does nothing unless a load-more is active; otherwise it restores the plain listener and
    // resets the adapter's footer before clearing loadingMore.
    if (isLoadingMore()) {
      resetScrollListener();
      if (adapter != null) {
        adapter.resetFooter();
      }
      loadingMore = false;
    }
  }

  public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
    recyclerView.addOnScrollListener(onScrollListener);
  }

  public void removeOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
    recyclerView.removeOnScrollListener(onScrollListener);
  }

  public void addDividerDecoration(Context context) {
    DividerItemDecoration itemDecoration = new DividerItemDecoration(context, 1);
    recyclerView.addItemDecoration(itemDecoration);
  }

  public void addGridSpacing(boolean includeEdge){
    int spacing = DensityUtils.dipToPx(getContext(), 10);
    recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacing, true, includeEdge));
  }

  public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
    swipeRefreshLayout.setEnabled(true);
    // Colors from XML win; otherwise all four scheme slots use R.color.OE.
    if (swipeColors != null && swipeColors.length > 0) {
      swipeRefreshLayout.setColorSchemeColors(swipeColors);
    } else {
      swipeRefreshLayout.setColorSchemeResources(R.color.OE, R.color.OE, R.color.OE, R.color.OE);
    }
    swipeRefreshLayout.setOnRefreshListener(listener);
  }

  public void setDefaultSwipeToRefreshColorScheme(int... colors) {
    swipeRefreshLayout.setColorSchemeColors(colors);
  }

  public void setLoadMoreAdapter(FooterAdapter adapter) {
    // The old observer is unregistered and cleared first, so passing null leaves no observer
    // registered.
    if (this.adapter != null && dataObserver != null) {
      this.adapter.unregisterAdapterDataObserver(dataObserver);
      dataObserver = null;
    }
    this.adapter = adapter;
    recyclerView.setAdapter(this.adapter);
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setRefreshing(false);
    }

    if (this.adapter != null) {
      dataObserver = new MyDataObserver(this);
      this.adapter.registerAdapterDataObserver(dataObserver);
    }
  }

  /**
   * Clears loading and the spinner, and shows the empty view only for zero items with an empty
   * layout configured. It also makes a GONE footer visible once the data count reaches
   * loadMoreThreshold, e.g. 5 items at the default. This method only shows the footer and does not
   * hide it.
   */
  final void updateViewState() {
    loading = false;
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setRefreshing(false);
    }
    if (adapter != null) {
      if (adapter.getDataCount() == 0) {
        emptyViewStub.setVisibility(emptyLayoutId != 0 ? View.VISIBLE : View.GONE);
      } else if (emptyLayoutId != 0) {
        emptyViewStub.setVisibility(View.GONE);
      }
      if (adapter.getFooterView() != null) {
        if (adapter.getDataCount() >= loadMoreThreshold) {
          if (adapter.getFooterView().getVisibility() == View.GONE) {
            adapter.getFooterView().setVisibility(View.VISIBLE);
          }
        }
      }
    }
  }

  public void setHasFixedSize(boolean hasFixedSize) {
    recyclerView.setHasFixedSize(hasFixedSize);
  }

  public void setRefreshing(boolean refreshing) {
    if (swipeRefreshLayout != null) {
      // A start request is dropped while already refreshing; a stop request, or a start while
      // idle, is posted to run after 300 ms.
      if (!refreshing || !swipeRefreshLayout.isRefreshing()) {
        postDelayed(new SetRefreshingTask(this, refreshing), 300);
      }
    }
  }

  public void setSwipeEnabled(boolean enabled) {
    if (swipeRefreshLayout != null) {
        swipeRefreshLayout.setEnabled(enabled);
    }
  }

  public SwipeRefreshLayout getSwipeRefreshLayout() {
    return swipeRefreshLayout;
  }

  int maxOf(int[] lastPositions) {
    // Starts from Integer.MIN_VALUE, so an empty array returns that value; unlike minOf, it counts
    // -1 entries.
    int max = Integer.MIN_VALUE;
    for (int value : lastPositions) {
      if (value > max) {
        max = value;
      }
    }
    return max;
  }

  int minOf(int[] lastPositions) {
    // Entries of -1 are skipped, so {-1, 4, 2} gives 2; an empty array, or one where every entry
    // is -1, returns Integer.MAX_VALUE.
    int min = Integer.MAX_VALUE;
    for (int value : lastPositions) {
      if (value != -1 && value < min) {
        min = value;
      }
    }
    return min;
  }

  public void setScrollPositionListener(OnScrollPositionListener listener) {
    this.scrollPositionListener = listener;
  }

  public RecyclerView.Adapter getAdapter() {
    return recyclerView.getAdapter();
  }

  public RecyclerView getRecyclerView() {
    return recyclerView;
  }

  public void addItemDecoration(RecyclerView.ItemDecoration decor) {
    recyclerView.addItemDecoration(decor);
  }
}
