/*
 * Recycler adapter for one collection tab. Type 0 binds product cards and any other type binds
 * topic cards; the type also picks the layout and which views each holder looks up. Items come
 * from JSON arrays parsed by Gson into CollectionInfo, and each one starts out marked favored.
 * syncFavorites later overwrites those flags from CollectionFragment's shared favorite cache.
 * Click listeners are built on every bind and reach back to the adapter's activity through the
 * holder.
 */
package com.syrerix.cx.collection;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.syrerix.cx.R;
import com.syrerix.cx.bean.CollectionInfo;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.price.PriceFormatter;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter for product and topic collection
 */
public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.ItemViewHolder> {

    /**
     * Package-visible so listeners can reach it through ItemViewHolder.adapter, as
     * AddToCartClickListener does.
     */
    Activity activity;
    private List<CollectionInfo> items;
    /**
     * 0 for products, otherwise topics. It is fixed for the adapter's life, so every holder it
     * creates matches the layout inflated for it.
     */
    private int type;

    public CollectionAdapter(Activity activity, JSONArray data, int type) {
        this.activity = activity;
        this.type = type;

        items = new ArrayList<>();
        appendItems(data);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = null;
        if (type == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection_product, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection_topic, parent, false);
        }
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int i) {
        holder.bind(i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Append additional JSON items to be displayed
     *
     * @param data The additional JSON items
     */
    public void appendItems(JSONArray data) {
        if (data != null) {
            JSONObject obj = null;
            for (int i = 0; i < data.length(); i++) {
                obj = JsonUtils.getJsonObject(data, i);
                CollectionInfo item = new Gson().fromJson(obj.toString(), CollectionInfo.class);
                // Every loaded row starts favored; syncFavorites may clear the flag later from the
                // cache.
                item.setFav(true);
                items.add(item);
            }
        }

        // Runs even for a null array, and also from the constructor after the first page is added.
        notifyDataSetChanged();
    }

    /**
     * Sync favorite items to the latest status, it should be called in onResume
     */
    public boolean syncFavorites() {
        // Returns true as soon as any item's id is found in the cache, even if its flag keeps the
        // same value. A null cache or no matches returns false. Example: items 10 and 11 with
        // cache {11:false} leave item 10 favored, set item 11 unfavored and return true.
        boolean changed = false;
        if (items != null) {
            List<CollectionFragment.FavoriteItem> favorites = CollectionFragment.getCachedFavorites();
            for (CollectionInfo item : items) {
                if (favorites != null) {
                    for (CollectionFragment.FavoriteItem favorite : favorites) {
                        if (item.getId() == favorite.getId()) {
                            item.setFav(favorite.isFavored());
                            if (!changed) {
                                changed = true;
                            }

                            // cacheFavorite keeps at most one entry per id, so the first match is
                            // the only one.
                            break;
                        }
                    }
                }
            }
        }
        return changed;
    }

    /**
     * Its fields depend on the adapter's type: product holders fill title, time, price and
     * addCartButton and leave iconImage null, while topic holders do the reverse. image is looked
     * up in both.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        // Owning adapter, used by the click listeners
        final CollectionAdapter adapter = CollectionAdapter.this;

        SimpleDraweeView image;

        // View for product
        TextView title;
        TextView time;
        TextView price;
        TextView addCartButton;

        // View for topic
        SimpleDraweeView iconImage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.iv_collection);

            if (type == 0) {
                title = (TextView) itemView.findViewById(R.id.tv_collection_title);
                time = (TextView) itemView.findViewById(R.id.tv_collection_time);
                price = (TextView) itemView.findViewById(R.id.tv_collection_product_price);
                addCartButton = (TextView) itemView.findViewById(R.id.tv_collection_product_addcart);
            } else {
                iconImage = (SimpleDraweeView) itemView.findViewById(R.id.sv_collection_type_icon);
            }
        }

        public void bind(int pos) {
            if (type == 0) {
                bindProduct(pos);
            } else {
                bindTopic(pos);
            }
        }

        private void bindProduct(int pos) {
            CollectionInfo item = items.get(pos);

            String url = item.getImg();
            // With no image path the view is cleared, as bindTopic does in that case.
            if (!TextUtils.isEmpty(url)) {
                image.setImageURI(Uri.parse(AppSession.getImageBaseUrl()  + url));
            } else {
                image.setImageURI((Uri) null);
            }

            ProductListInfo.setTitle(title,
                                     item.getTitle(),
                                     item.getNetContent(),
                                     item.getSkuname());
            time.setText(item.getShowtime());
            price.setText("¥" + PriceFormatter.formatPrice(item.getPrice()));

            final long skuId = item.getId();

            // An id of 0 gets no cart listener. Setting null also clears a listener left on a
            // recycled row by an earlier binding.
            if (skuId != 0) {

                // 139 is the throttle interval in milliseconds handed to ThrottledClickListener.
                addCartButton.setOnClickListener(new AddToCartClickListener(this, 139, skuId));
            } else {
                addCartButton.setOnClickListener(null);
            }

            // Open the product when the item is clicked
            itemView.setOnClickListener(new OpenProductClickListener(this, skuId));
        }

        private void bindTopic(int pos) {
            CollectionInfo item = items.get(pos);

            // A ratio of 0 keeps the view's current ratio, and the call is skipped when the value
            // already matches.
            if (item.getTopicRatio() != 0 && item.getTopicRatio() != image.getAspectRatio()) {
                // Update the width and height of the image
                image.setAspectRatio(item.getTopicRatio());
            }

            String url = item.getImg();
            // A null URI clears the view, so a recycled row does not keep the previous item's
            // picture; the icon below does the same.
            if (!TextUtils.isEmpty(url)) {
                image.setImageURI(Uri.parse(AppSession.getImageBaseUrl() + url));
            } else {
                image.setImageURI((Uri) null);
            }

            url = item.getIconImg();
            if (!TextUtils.isEmpty(url)) {
                iconImage.setImageURI(Uri.parse(AppSession.getImageBaseUrl() + url));
            } else {
                iconImage.setImageURI((Uri) null);
            }

            String shareUrl = item.getShareurl();
            // Without a share URL the listener is removed, so a recycled row cannot open another
            // item's page.
            if (!TextUtils.isEmpty(shareUrl)) {

                itemView.setOnClickListener(new ShareUrlClickListener(this, item, shareUrl));
            } else {
                itemView.setOnClickListener(null);
            }
        }
    }
}
