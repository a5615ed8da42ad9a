/*
 * Adapter base that puts an optional header view at position 0 and an optional footer view at the
 * last position around getDataCount() data items. getItemCount adds one for each of the header and
 * footer that is set. getItemViewType picks the header and footer types by position and otherwise
 * asks getItemType. onCreateViewHolder builds holders for the header and footer from their stored
 * views through createFooterViewHolder, and all other holders through createItemViewHolder. The
 * footer's tv_foot text is driven by showLoading, resetFooter and hideFooterText. The list helpers
 * convert list indices to adapter positions by adding the header slot.
 */
package com.syrerix.cx.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrerix.cx.R;

import java.util.List;

public abstract class FooterAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected View footerView = null;
    /**
     * showFooterView and resetFooter set this to true and showLoading sets it to false; nothing
     * else in this class reads it.
     */
    public boolean isLoading = false;
    protected View headerView = null;

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // A full refresh is needed because adding or replacing the header shifts every other
        // position by one.
        notifyDataSetChanged();
    }

    public void removeHeaderView() {
        if (headerView != null) {
            headerView = null;
            // Only position 0 is reported as removed, since the header always sits there.
            notifyItemRemoved(0);
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Type codes used by getItemViewType and onCreateViewHolder; a subclass's getItemType should
     * return values other than these and -1.
     */
    public class ItemType {
        public static final int TYPE_NORMAL = 1110;
        public static final int TYPE_HEADER = 1111;
        public static final int TYPE_FOOTER = 1112;
        public static final int TYPE_LOADING_FOOTER = 1113;
    }

    /**
     * Left empty so header and footer holders get no binding here; subclasses override it to bind
     * data items.
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {
    }

    @Override
    public VH onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (viewType == ItemType.TYPE_FOOTER) {
            VH holder = createFooterViewHolder(footerView, ItemType.TYPE_FOOTER);
            // The footer holder is hidden when there is no data at the time it is created; this
            // check runs only at creation, not when a holder is rebound.
            if (getDataCount() == 0) {
                holder.itemView.setVisibility(View.GONE);
            }
            return holder;
        } else if (viewType == ItemType.TYPE_HEADER) {
            // With no header view set, this type falls through to createItemViewHolder below.
            if (headerView != null) {
                return createFooterViewHolder(headerView, ItemType.TYPE_HEADER);
            }
        } else if (viewType == ItemType.TYPE_LOADING_FOOTER) {
            // getItemViewType here never returns this type, so this branch is reached only if a
            // subclass's getItemType returns TYPE_LOADING_FOOTER.
            VH holder = createFooterViewHolder(footerView, ItemType.TYPE_LOADING_FOOTER);
            if (getDataCount() == 0) {
                holder.itemView.setVisibility(View.GONE);
            }
            return holder;
        }
        return createItemViewHolder(parent, viewType);
    }


    @Override
    public int getItemViewType(int position) {
        // The footer check runs before the header check. With a header, 3 data items and a footer
        // the count is 5: position 4 is the footer, 0 the header, and 1 to 3 go to getItemType.
        // With only a footer and no data, position 0 is the footer.
        if (position == getItemCount() - 1 && footerView != null) {
            return ItemType.TYPE_FOOTER;
        }
        if (position == 0 && headerView != null) {
            return ItemType.TYPE_HEADER;
        }
        int type=getItemType(position);
        // -1, the default from getItemType, means the subclass gave no type, so the item becomes
        // TYPE_NORMAL.
        if(type==-1){
            type=ItemType.TYPE_NORMAL;
        }
        return type;
    }

    /**
     * Receives the raw adapter position, which still includes the header slot when a header is
     * set.
     */
    public int getItemType(int position) {
        return -1;
    }

    public void setFooterView(View footerView) {
        // Only stores the view without notifying; showFooterView also sets isLoading and refreshes
        // the list.
        this.footerView = footerView;
    }

    public void showFooterView(View footerView){
        this.footerView = footerView;
        isLoading = true;
        notifyDataSetChanged();
    }


    public void resetFooter() {
        if (footerView != null) {
            isLoading = true;
            // tv_foot is made INVISIBLE, so the footer keeps its space while its text is hidden.
            hideFooterText(footerView);
            notifyDataSetChanged();
        }
    }

    public void hideFooterText(View footerView) {
        // Requires footerView to be non-null and to contain R.id.tv_foot; otherwise this throws
        // NullPointerException.
        footerView.findViewById(R.id.tv_foot).setVisibility(View.INVISIBLE);
    }

    public void showLoading() {
        isLoading = false;
        // Requires a footer view that contains tv_foot. Its background is cleared with resource 0
        // and it shows the is_loading string; tv_to_other is optional and is hidden only if
        // present.
        TextView textView = (TextView) footerView.findViewById(R.id.tv_foot);
        textView.setText(footerView.getContext().getString(R.string.is_loading));
        textView.setBackgroundResource(0);
        textView.setVisibility(View.VISIBLE);
        View otherView = footerView.findViewById(R.id.tv_to_other);
        if (otherView != null) {
            otherView.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * 子类实现的创建ItemView的View Holder
     */
    public abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * 子类实现的创建Footer的View Holder
     */

    public abstract VH createFooterViewHolder(View view, int viewType);

    /**
     * @return 子类实现的数据总数量
     */
    public abstract int getDataCount();

    /**
     * @return 自定义实现的选项加上脚(以及头)的总数量
     */
    @Override
    public int getItemCount() {
        // Data count plus one for each of the header and footer that is set; for example, a
        // header, 10 items and no footer give 11.
        int items = 0;
        if (headerView != null) {
            items = 1;
        }
        if (footerView != null) {
            items++;
        }
        return items + getDataCount();
    }


    protected boolean hasHeader() {
        return headerView != null;
    }

    /**
     * An inner, non-static holder with no extra fields, so creating one needs an adapter instance.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }

    public void notifyItemInsertedAt(int position) {
        notifyItemInserted(position);
    }

    public void notifyItemChangedAt(int position) {
        notifyItemChanged(position);
    }

    /**
     * position is an index into the list. The notified adapter position moves past the header:
     * with a header, inserting at list index 2 notifies position 3.
     */
    public <T> void addItem(List<T> list, T data, int position) {
        list.add(position, data);
        if(headerView!=null){
            position+=1;
        }
        notifyItemInserted(position);
    }

    /**
     * Unlike addItem, position here is the adapter position: with a header, list index position -
     * 1 is removed while position itself is notified. An empty list is left untouched.
     */
    public void removeItem(List<?> list, int position) {
        if (list.size() > 0) {
            list.remove(headerView != null ? position - 1 : position);
            notifyItemRemoved(position);
        }
    }

    public void clearItems(List<?> list) {
        int size = list.size();
        list.clear();
        // The removed range starts at the first data position, after the header if one is set, and
        // covers the old list size, so the header and footer stay.
        notifyItemRangeRemoved(headerView != null ? 1 : 0, size);
    }

}
