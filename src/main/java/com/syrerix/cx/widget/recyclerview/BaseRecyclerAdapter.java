/*
 * Base RecyclerView adapter that puts an optional header at position 0, the data list after it,
 * and at most one trailing row, which is a loading row or an end footer; when none of these exist
 * it can show a single empty row. getItemCount decides how many extra rows exist, and
 * getItemViewType maps each position to header, empty, trailing or data. createHolder and
 * onBindViewHolder then build and fill holders per type, with subclasses binding data rows through
 * convert. The click wrappers subtract the header count to turn adapter positions into list
 * indices.
 */
package com.syrerix.cx.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.utils.RemoteStringCache;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Data view types from subclasses must differ from these four ids, because createHolder and
   * onBindViewHolder switch on them before reaching the data branch.
   */
  protected static final int TYPE_HEADER = 0x111;
  protected static final int TYPE_LOAD_MORE = 0x222;
  protected static final int TYPE_FOOTER = 0x333;
  protected static final int TYPE_EMPTY = 0x555;

  private List<T> items;
  private boolean hasMore;
  private View headerView;
  private View footerView;
  private View emptyView;
  private View loadingView;
  private Context context;
  private boolean showingEmpty;
  private LayoutInflater inflater;
  private boolean noFooter;
  private int itemLayoutId;      // 列表item布局
  private int loadMoreLimit = 0; // 可支持加载更多的个数
  private int maxItemCount;

  public BaseRecyclerAdapter(Context context, int itemLayoutId) {
    this(context, itemLayoutId, null);
  }

  public BaseRecyclerAdapter(Context context, int itemLayoutId, int loadMoreLimit) {
    this(context, itemLayoutId, null);
    this.loadMoreLimit = loadMoreLimit;
  }

  public BaseRecyclerAdapter(Context context, int layoutResId, List<T> data) {
    // The given list is copied, so later changes to the caller's list do not reach the adapter.
    this.items = data == null ? new ArrayList<T>() : new ArrayList<>(data);
    this.context = context;
    inflater = LayoutInflater.from(context);
    if (layoutResId != 0) {
      this.itemLayoutId = layoutResId;
    }
  }

  /**
   * Only one header is kept: a later call replaces the earlier one, and getHeaderCount stays 1.
   */
  public void addHeaderView(View header) {
    if (header == null) {
      throw new RuntimeException("header is null");
    }
    headerView = header;
    notifyDataSetChanged();
  }

  /**
   * With replace false the footer is stored without a notify call, so the list shows it only at
   * its next refresh; replace true also clears hasMore, which makes the trailing row the end
   * footer.
   */
  public void setFooterView(View footerView, boolean replace) {
    if (replace) {
      hasMore = false;
    }
    if (footerView == null) {
      throw new RuntimeException("footer is null");
    }
    this.footerView = footerView;
    if (replace) {
      notifyDataSetChanged();
    }
  }

  public void addFooterView(View footerView) {
    setFooterView(footerView, false);
  }

  @Override
  public int getItemViewType(int position) {
    int viewType;
    if (headerView != null && position == 0) {
      viewType = TYPE_HEADER;
    } else if (emptyView != null && getItemCount() == 1 && showingEmpty) {
      // Reached only when emptyView is set and the count is exactly 1 with showingEmpty true;
      // calling getItemCount in the condition refreshes showingEmpty before it is read, and the
      // flag means the header, data and footer counts were all zero.
      viewType = TYPE_EMPTY;
    } else if (position == items.size() + getHeaderCount()) {
      viewType = hasMore ? TYPE_LOAD_MORE : TYPE_FOOTER;
    } else {
      viewType = getDataItemViewType(position);
    }
    return viewType;
  }

  /**
   * The base Adapter returns 0 here, and getItemSpanTypes lists 0, so by default data rows take
   * the grid's item span.
   */
  protected int getDataItemViewType(int position) {
    return super.getItemViewType(position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
    BaseViewHolder viewHolder;
    switch (viewType) {
      case TYPE_HEADER:
        viewHolder = new BaseViewHolder(context, headerView);
        break;
      case TYPE_LOAD_MORE:
        viewHolder = createLoadMoreViewHolder(parent);
        break;
      case TYPE_FOOTER:
        viewHolder = createEndViewHolder(parent);
        break;
      case TYPE_EMPTY:
        viewHolder = new BaseViewHolder(context, emptyView);
        break;
      default:
        viewHolder = createDefaultViewHolder(parent, viewType);
        break;
    }
    return viewHolder;
  }

  private BaseViewHolder createLoadMoreViewHolder(ViewGroup parent) {
    return loadingView == null ? createViewHolderWithLayout(parent, R.layout.bottom_progressbar)
        : new BaseViewHolder(context, loadingView);
  }

  private BaseViewHolder createEndViewHolder(ViewGroup parent) {
    // The first end footer is inflated once and kept, so later end holders wrap the same View; its
    // text is two remote strings joined by a newline. Once stored, footerView also sends
    // getFooterCount down its footer branch.
    if (footerView == null) {
      footerView = createViewHolderWithLayout(parent, R.layout.bottom_progressbar).getItemView();
      TextView titleText = (TextView) footerView.findViewById(R.id.tv_foot);
      String oneWS = RemoteStringCache.getStringOr("common_end_1", "您已到达示例世界的尽头");
      String twoWS = RemoteStringCache.getStringOr("common_end_2", "");
      titleText.setText(oneWS + "\n" + twoWS);
    }
    return new BaseViewHolder(context, footerView);
  }

  protected BaseViewHolder createDefaultViewHolder(ViewGroup parent, int viewType) {
    return createViewHolderWithLayout(parent, itemLayoutId);
  }

  protected BaseViewHolder createViewHolderWithLayout(ViewGroup parent, int layoutId) {
    return new BaseViewHolder(context, inflateView(layoutId, parent));
  }

  protected View inflateView(int layoutId, ViewGroup parent) {
    return inflater.inflate(layoutId, parent, false);
  }


  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Extra rows have nothing to bind; data rows subtract the header count from the layout
    // position, so layout position 3 with a header binds items.get(2).
    switch (holder.getItemViewType()) {
      case TYPE_HEADER:
      case TYPE_LOAD_MORE:
      case TYPE_FOOTER:
      case TYPE_EMPTY:
        break;
      default:
        int offset = getHeaderCount();
        convert(((BaseViewHolder) holder), items.get(holder.getLayoutPosition() - offset));
        // Listeners are attached at each bind and only if already set, so a listener set after
        // rows are bound reaches only rows bound later.
        bindClickListeners(holder, (BaseViewHolder) holder);
        break;
    }
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
  }


  @Override
  public int getItemCount() {
    // Header, data and footer rows are counted first, and the empty row is added only when all
    // three are zero: no header, no items and no footer with emptyView set gives 1.
    int count = items.size() + getHeaderCount() + getFooterCount();
    showingEmpty = false;
    if (count == 0) {
      showingEmpty = true;
      count += getEmptyCount();
    }
    return count;
  }

  public int getDataCount() {
    return items.size();
  }


  private void bindClickListeners(RecyclerView.ViewHolder holder, BaseViewHolder viewHolder) {
    if (itemClickListener != null) {
      viewHolder.itemView.setOnClickListener(new ItemClickListener(this, holder));
    }
    if (itemLongClickListener != null) {
      viewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(this, holder));
    }
  }

  protected abstract void convert(BaseViewHolder holder, T t);

  public int getHeaderCount() {
    return headerView == null ? 0 : 1;
  }

  public int getFooterCount() {
    // Once a footer exists or noFooter is set, the row is dropped only when hasMore is false and a
    // positive loadMoreLimit exceeds the data count. With limit 10 and hasMore false, 4 items give
    // 0 and 12 items give 1. Without a footer, the row shows only while hasMore is true.
    if (footerView != null || noFooter) {
      if (!hasMore && loadMoreLimit > 0 && getDataCount() < loadMoreLimit) {
        return 0;
      }
      return 1;
    }

    if (hasMore) {
      return 1;
    }
    return 0;
  }

  public int getEmptyCount() {
    return emptyView == null ? 0 : 1;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  public int getDataPosition(int position) {
    return position - getHeaderCount();
  }


  //==========================ClickListener================================

  OnItemClickListener itemClickListener;
  OnItemLongClickListener itemLongClickListener;
  private OnAdapterItemClickListener adapterItemClickListener;

  public void setItemClickListener(OnItemClickListener listener) {
    this.itemClickListener = listener;
  }

  public void setItemLongClickListener(OnItemLongClickListener listener) {
    this.itemLongClickListener = listener;
  }

  public void setAdapterItemClickListener(OnAdapterItemClickListener listener) {
    this.adapterItemClickListener = listener;
  }

  public interface OnItemClickListener {
    void onItemClick(View v, int pos);
  }

  public interface OnItemLongClickListener {
    boolean onItemLongClick(View v, int pos);
  }

  public interface OnAdapterItemClickListener {
    void onItemClick(BaseRecyclerAdapter adapter, View v, int pos);
  }


  /**
   * position is a public field that whoever creates the handler must set to the adapter position,
   * because the report passes position minus the header count.
   */
  public class ItemClickHandler implements View.OnClickListener {
    public int position;

    @Override
    public void onClick(View v) {
      if (adapterItemClickListener != null) {
        adapterItemClickListener.onItemClick(BaseRecyclerAdapter.this, v, position - getHeaderCount());
      }
    }
  }

  //==========================StaggeredGrid=================================

  // 用于实现横跨所有列
  public void setFullSpan(RecyclerView.ViewHolder holder) {
    if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
      StaggeredGridLayoutManager.LayoutParams params =
          (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
      params.setFullSpan(true);
    }
  }

  /**
   * View types that GridSpanSizeLookup gives the layout manager's item span; every other type
   * takes the whole row. Returns a new array on each call, read for every position.
   */
  public int[] getItemSpanTypes() {
    return new int[]{0};
  }

  public void setHasMore(boolean hasMore) {
    // Skips the full refresh when the value is unchanged. Turning hasMore off with no footer sets
    // noFooter, and nothing in this class clears it, so getFooterCount keeps using its footer
    // branch from then on.
    if (this.hasMore == hasMore) {
      return;
    }
    this.hasMore = hasMore;
    if (!hasMore && footerView == null) {
      noFooter = true;
    }
    notifyDataSetChanged();
  }


  public T getItem(int position) {
    return items.get(position);
  }

  /**
   * position is a list index; the header offset is added only for the notification.
   */
  public void removeItem(int position) {
    items.remove(position);
    notifyItemRemoved(position + getHeaderCount());
  }

  public void addItem(int position, T element) {
    // position is a list index; the header offset is added only for the notification.
    items.add(position, element);
    notifyItemInserted(position + getHeaderCount());
  }


  public void setItems(List<T> data) {
    // A list longer than a positive maxItemCount is copied down to its first maxItemCount items;
    // any other list is stored as given, so later changes the caller makes to it show in the
    // adapter.
    if (maxItemCount > 0 && data != null && data.size() > maxItemCount) {
      data = new ArrayList<>(data.subList(0, maxItemCount));
    }
    this.items = data;
    notifyDataSetChanged();
  }

  public void addItems(List<T> newData) {
    // Appends without applying maxItemCount and refreshes the whole list rather than notifying
    // only the inserted range.
    items.addAll(newData);
    notifyDataSetChanged();
  }

  /**
   * setItems keeps at most this many items; 0 keeps all.
   */
  public void setMaxItemCount(int max) {
    this.maxItemCount = max;
  }

  public void setLoadMoreLimit(int limit) {
    this.loadMoreLimit = limit;
  }
}
