/*
 * Backs the product grid of one category: it holds the ProductListInfo list, turns each product's
 * getType() into one of four row layouts, and shifts positions down by one when a header occupies
 * position 0. Until data arrives it reports ten placeholder rows whose product binding is skipped.
 * setProducts replaces the list and re-shows the header, appendProducts extends it, and
 * applyFavorites syncs favourite flags in place, redrawing only the rows that changed. On the
 * first category it marks one bound product row to carry a popup, and it fills the footer
 * differently when categoryIndex is -1.
 */
package com.syrerix.cx.category;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.R;
import com.syrerix.cx.adapter.CommentViewHolder;
import com.syrerix.cx.adapter.FlowTagViewHolder;
import com.syrerix.cx.adapter.ProductViewHolder;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.collection.CollectionFragment;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.RemoteStringCache;
import com.syrerix.cx.widget.LabelView;
import com.syrerix.cx.widget.recyclerview.FooterAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodsListAdapter extends FooterAdapter {
    /**
     * These values are compared with ProductListInfo.getType(), so a product's type number picks
     * its row layout; any other number gets the product card layout in createItemViewHolder.
     */
    public static final int TYPE_PRODUCT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_TAG = 3;
    public static final int TYPE_COMMENT = 4;

    private Activity activity;
    /**
     * Read by ProductItemClickListener for tracking; categoryIndex -1 switches both the footer
     * text and the tracking codes.
     */
    long categoryId;
    int categoryIndex;

    private boolean isSpecial;

    /**
     * Used when the data has not been loaded.
     */
    private boolean showEmptyPlaceholder;

    /**
     * setProducts keeps the caller's list itself, so later appendProducts calls add into that
     * caller-owned list.
     */
    private List<ProductListInfo> products;

    /**
     * Set once a row has been chosen for the popup; setProducts clears it so each new list gets a
     * fresh choice.
     */
    private boolean popupShown;

    public GoodsListAdapter(Activity activity, long categoryId, int categoryIndex, boolean isSpecial) {
        this.activity = activity;
        this.categoryId = categoryId;
        this.categoryIndex = categoryIndex;
        this.isSpecial = isSpecial;
        showEmptyPlaceholder = true;
        products = new ArrayList<>();
    }

    @Override
    public int getDataCount() {
        // Ten rows show while the placeholder is on; getItemType treats them as product cards
        // because products is still empty.
        return showEmptyPlaceholder ? 10 : products.size();
    }

    /**
     * Turns the placeholder off and redraws; if no products remain the header is hidden, and
     * setProducts shows it again once a non-empty list arrives.
     */
    public int refreshAndGetCount() {
        if (showEmptyPlaceholder) {
            showEmptyPlaceholder = false;
        }
        notifyDataSetChanged();
        int count = getDataCount();
        if (count <= 0 && hasHeader()) {
            headerView.setVisibility(View.INVISIBLE);
        }
        return count;
    }

    public void setProducts(List<ProductListInfo> products) {
        showEmptyPlaceholder = false;
        this.products = products;
        if (headerView != null && products.size() > 0 && headerView.getVisibility() != View.VISIBLE) {
            //头部之前不显示
            headerView.setVisibility(View.VISIBLE);
        }
        this.popupShown = false;
        notifyDataSetChanged();
    }

    public void appendProducts(List<ProductListInfo> products) {
        showEmptyPlaceholder = false;
        this.products.addAll(products);
        notifyDataSetChanged();
    }

    public void updateFavorites(List<CollectionFragment.FavoriteItem> favoriteItems) {
        applyFavorites(favoriteItems, false);
    }

    /**
     * Each product takes the favoured flag of the first favourite with the same id, and only a
     * real change redraws its row (position i+1 with a header). With update true, favourite
     * products missing from favoriteItems are cleared, so a null list clears every flag;
     * updateFavorites passes false and only applies listed items.
     */
    public void applyFavorites(List<CollectionFragment.FavoriteItem> favoriteItems, boolean update) {
        if (this.products != null) {
            for (int i = 0; i < this.products.size(); i++) {
                ProductListInfo product = this.products.get(i);
                boolean findMatch = false;
                if (favoriteItems != null) {
                    for (CollectionFragment.FavoriteItem item : favoriteItems) {
                        if (product.getId() == item.getId()) {
                            findMatch = true;
                            if (product.isFav() != item.isFavored()) {
                                product.setFav(item.isFavored());
                                if (hasHeader()) {
                                    notifyItemChangedAt(i + 1);
                                } else {
                                    notifyItemChangedAt(i);
                                }
                            }
                            break;
                        }
                    }
                }
                if (update && !findMatch && product.isFav()) {
                    product.setFav(false);
                    if (hasHeader()) {
                        notifyItemChangedAt(i + 1);
                    } else {
                        notifyItemChangedAt(i);
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        // header item
        if (itemType == ItemType.TYPE_HEADER) {
            return;
        }
        // Adapter positions include the header while products are indexed from zero, so the
        // position is shifted before any lookup.
        if (hasHeader()) {
            position -= 1;
        }
        if (itemType == TYPE_PRODUCT) {
            bindProduct((GoodsViewHolder) holder, position);
        } else if (itemType == TYPE_TAG) {
            ((FlowTagViewHolder) holder).bindTags(products.get(position), position);
        } else if (itemType == TYPE_IMAGE) {
            ((ProductViewHolder) holder).bindProduct(activity, products.get(position), position, categoryId, 165);
        } else if (itemType == TYPE_COMMENT) {
            ((CommentViewHolder) holder).bind(products.get(position), isSpecial ? 164 : 163);
        }
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View view, int viewType) {
        return new FooterViewHolder(view);
    }

    @Override
    public int getItemType(int position) {
        // With an empty list every row is a product card; otherwise, with a header, adapter
        // position 3 reads products.get(2).getType().
        if (products.size() == 0) {
            return 1;
        } else {
            if (hasHeader()) {
                position -= 1;
            }
            return products.get(position).getType();
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_TAG) {
            return new FlowTagViewHolder(activity, inflater.inflate(R.layout.index_tag_layout, parent, false), categoryId);
        } else if (viewType == TYPE_IMAGE) {
            return new ProductViewHolder(inflater.inflate(R.layout.product_detail_fragment_image, parent, false));
        } else if (viewType == TYPE_COMMENT) {
            return new CommentViewHolder(activity, inflater.inflate(R.layout.comment_item_card, parent, false));
        }
        return new GoodsViewHolder(inflater.inflate(R.layout.item_card, parent, false));
    }

    public static class GoodsViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public SimpleDraweeView imageView;
        public LabelView tagView;
        public TextView priceView;
        public TextView orgPriceView;
        public View promotionView;

        public GoodsViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.good_title);
            this.imageView = (SimpleDraweeView) view.findViewById(R.id.my_image_view);
            this.tagView = (LabelView) view.findViewById(R.id.tagView);
            this.orgPriceView = (TextView) view.findViewById(R.id.org_price);
            this.orgPriceView.setPaintFlags(orgPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            this.promotionView = view.findViewById(R.id.promotion);
        }
    }

    @Override
    public void hideFooterText(View view) {
        // With a category index the footer shows an end-of-list text plus a link that broadcasts a
        // move to the next category; with -1 it shows two lines read from RemoteStringCache, each
        // with its own default.
        TextView footText = (TextView) view.findViewById(R.id.tv_foot);
        if (categoryIndex != -1) {
            footText.setText("到底啦!");
            TextView goToOtherText = (TextView) view.findViewById(R.id.tv_to_other);
            goToOtherText.setVisibility(View.VISIBLE);
            goToOtherText.setOnClickListener(new BroadcastClickListener(this, view));
        } else {
            footText.setText(RemoteStringCache.getStringOr("common_end_1", "您已到达好物世界的尽头")
                    + "\n" + RemoteStringCache.getStringOr("common_end_2", ""));
        }
    }

    /**
     * True only on category index 0, when the remote switch equals "1" (its default is "0") and
     * AppSession has not recorded popup 1 as shown.
     */
    final boolean shouldShowPopup() {
        final String show = RemoteStringCache.getStringOr("homepage_popup1_switch", "0");
        //首页第一个
        if (categoryIndex == 0 && "1".equals(show) && !AppSession.isPopupShown(1)) {
            return true;
        }
        return false;
    }

    private void bindProduct(GoodsViewHolder holder, final int pos) {
        if (showEmptyPlaceholder) {
            return;
        }
        // The popup goes to the first product row bound after a load while shouldShowPopup holds;
        // it stays only on that row's recorded position. Example: binding position 2 first sets
        // showPopupPos 2, binding 5 later clears its flag, rebinding 2 keeps it.
        final ProductListInfo product = products.get(pos);

        //首页第一个, 实现夹心
        if ((this.popupShown && !(this.popupShown && product.getShowPopupPos() == pos)) || !shouldShowPopup()) {
            product.setShowPopup(false);
        } else {
            product.setShowPopup(true);
            if (!this.popupShown) {
                this.popupShown = true;
                product.setShowPopupPos(pos);
            }
        }

        ProductItemBinder.bindProductItem(activity, holder.itemView, product, pos, false,
                new ProductItemClickListener(this, product, pos));
    }
}
