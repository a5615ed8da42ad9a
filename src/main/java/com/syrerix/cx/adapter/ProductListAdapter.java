/*
 * A grid adapter for product lists, built on BaseRecyclerAdapter. It maps each product's type and
 * full-line flag to a view type, creates the matching holder for that type, and in convert sets
 * grid padding before passing the product to a BindableViewHolder. Padding reads the span lookup
 * of the RecyclerView's GridLayoutManager, so recyclerView must be set by a constructor that takes
 * it, and must use a GridLayoutManager, before any item is bound.
 */
package com.syrerix.cx.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.syrerix.cx.MyApplication;
import com.syrerix.cx.R;
import com.syrerix.cx.adapter.product.CategoryTagHolder;
import com.syrerix.cx.adapter.product.ProductCommentHolder;
import com.syrerix.cx.adapter.product.ProductImageHolder;
import com.syrerix.cx.adapter.product.ProductPriceHolder;
import com.syrerix.cx.adapter.product.ProductPromoHolder;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.utils.ui.DensityUtils;
import com.syrerix.cx.widget.recyclerview.BaseRecyclerAdapter;
import com.syrerix.cx.widget.recyclerview.BaseViewHolder;
import com.syrerix.cx.widget.recyclerview.BindableViewHolder;

import java.util.List;

public class ProductListAdapter extends BaseRecyclerAdapter<ProductListInfo> {
    /**
     * Types 1 to 4 come from product data. Types 5 and 6 are derived by getDataItemViewType from
     * the full-line flag.
     */
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_TAG = 3;
    public static final int TYPE_COMMENT = 4;
    public static final int TYPE_HALF_COMMENT = 5;
    public static final int TYPE_FULL_COMMENT = 6;

    private Context context;
    private RecyclerView recyclerView;

    private long categoryId;
    private int categoryType;
    private boolean showAll;

    public ProductListAdapter(Context context, RecyclerView recyclerView) {
        // This constructor leaves categoryId, categoryType and showAll at 0 and false.
        this(context, R.layout.item_card, null);
        this.recyclerView = recyclerView;
    }

    public ProductListAdapter(Context context, int layoutId, List<ProductListInfo> data) {
        super(context, layoutId, data);
        this.context = context;
        // The load-more limit is 3 for every constructor, since the others delegate here.
        this.setLoadMoreLimit(3);
    }

    public ProductListAdapter(Context context, long categoryId, int categoryType, boolean showAll, RecyclerView recyclerView) {
        this(context, R.layout.item_card, null);
        this.categoryId = categoryId;
        this.categoryType = categoryType;
        this.showAll = showAll;
        this.recyclerView = recyclerView;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ProductListInfo product) {
        applyGridPadding(viewHolder.getAdapterPosition(), viewHolder.itemView);
        if (viewHolder instanceof BindableViewHolder) {
            ((BindableViewHolder)viewHolder).bindData(product);
        }
    }

    /**
     * Full-width padding is margin*2 on both sides, zero on top, and margin*4 at the bottom except
     * on the last line. setPadding runs only when the left or bottom padding differs from that
     * target.
     */
    public void applyPadding(View view, boolean isLastLine) {
        int margin = DensityUtils.dipToPx(MyApplication.getInstance(), 7.5f);
        if (view.getPaddingLeft() != margin * 2
                || view.getPaddingBottom() != (isLastLine ? 0 : margin * 4)) {
            view.setPadding(margin * 2, 0, margin * 2, isLastLine ? 0 : margin * 4);
        }
    }

    @Override
    protected int getDataItemViewType(int position) {
        // A type 4 product that is not full-line becomes 5 (half comment), and a full-line type 1
        // product becomes 6 (full comment). Every other product keeps its own type.
        ProductListInfo product = getItem(getDataPosition(position));
        if (product.getType() == TYPE_COMMENT && !product.isFullLine()) {
            return TYPE_HALF_COMMENT;
        } else if (product.getType() == TYPE_ITEM && product.isFullLine()) {
            return TYPE_FULL_COMMENT;
        }
        return product.getType();
    }

    @Override
    protected BaseViewHolder createDefaultViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        // TYPE_COMMENT and TYPE_FULL_COMMENT share ProductCommentHolder and its layout. Unknown
        // types fall back to ProductPriceHolder.
        switch (viewType) {
            case TYPE_IMAGE:
                viewHolder = new ProductImageHolder(context, inflateView(R.layout.product_detail_fragment_image, parent));
                break;
            case TYPE_TAG:
                viewHolder = new CategoryTagHolder(context, inflateView(R.layout.index_tag_layout, parent));
                break;
            case TYPE_COMMENT:
                viewHolder = new ProductCommentHolder(context, inflateView(R.layout.comment_item_card, parent));
                break;
            case TYPE_HALF_COMMENT:
                viewHolder = new ProductPromoHolder(context, inflateView(R.layout.half_comment_item_card, parent));
                break;
            case TYPE_FULL_COMMENT:
                viewHolder = new ProductCommentHolder(context, inflateView(R.layout.comment_item_card, parent));
                break;
            case TYPE_ITEM:
            default:
                viewHolder = new ProductPriceHolder(context, inflateView(R.layout.item_card, parent));
                break;
        }
        return viewHolder;
    }

    public void applyGridPadding(int position, View itemView) {
        int margin = DensityUtils.dipToPx(MyApplication.getInstance(), 7.5f);
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        // The span index is computed against a span count of 2, so a single-span item is in column
        // 0 (left) or 1 (right).
        int column = manager.getSpanSizeLookup().getSpanIndex(position, 2);
        int span = manager.getSpanSizeLookup().getSpanSize(position);
        int count = getDataCount();
        // lastPosition is the item's data index, so count - lastPosition is how many data items
        // remain, counting this one.
        int lastPosition = getDataPosition(position);
        // A single-span item is on the last line if it is among the final two items and is either
        // in the left column or the very last item. A full-span item is on the last line only if
        // it is the last item. For example, with count 10, index 8 in column 0 is last, index 8 in
        // column 1 is not (10 - 8 = 2), and index 9 is last.
        boolean isLastLine = count - lastPosition <= 2 && span == 1 && (column != 1
                || count - lastPosition <=1) || span == 2 && count == lastPosition + 1;
        // Full-span items get symmetric padding. A left cell gets margin*2 on the outside and
        // margin on the inside, and a right cell gets the mirror, so two neighbouring cells leave
        // margin*2 between them, the same as the outer edge.
        if (span == 2) {
            applyPadding(itemView, isLastLine);
        } else if (column == 0) {
            if (itemView.getPaddingLeft() != margin * 2
                    || itemView.getPaddingBottom() != ((isLastLine) ? 0 : margin * 4)) {
                itemView.setPadding(margin * 2, 0, margin , (isLastLine)? 0 : margin * 4);
            }
        } else {
            if (itemView.getPaddingRight() != margin * 2
                    || itemView.getPaddingBottom() != ((isLastLine) ? 0 : margin * 4)) {
                itemView.setPadding(margin, 0, margin * 2, (isLastLine)? 0 : margin * 4);
            }
        }
    }

    @Override
    public int[] getItemSpanTypes() {
        // Lists TYPE_ITEM, TYPE_TAG and TYPE_HALF_COMMENT; the image, comment and full-comment
        // types are not included.
        return new int[] { TYPE_ITEM, TYPE_TAG, TYPE_HALF_COMMENT };
    }
}
