package com.syrerix.cx.main;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.syrerix.cx.R;
import com.syrerix.cx.adapter.CommentViewHolder;
import com.syrerix.cx.adapter.FlowTagViewHolder;
import com.syrerix.cx.adapter.ProductViewHolder;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.category.GoodsListAdapter;
import com.syrerix.cx.category.ProductItemBinder;
import com.syrerix.cx.collection.CollectionFragment;
import com.syrerix.cx.utils.net.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_FOOTER = 0;
    /**
     * Never null after construction, because parseProducts always returns a list.
     */
    private List<ProductListInfo> products;
    private Activity activity;

    /**
     * The JSON array is parsed once here.
     */
    public ProductListAdapter(Activity activity, JSONArray data) {
        this.activity = activity;
        products = parseProducts(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than 2, 3 or 4, including 1 and 1111, gets the goods card holder.
        if (viewType == 3) {
            return new FlowTagViewHolder(activity, inflater.inflate(R.layout.index_tag_layout, parent, false), 0L);
        } else if (viewType == 2) {
            return new ProductViewHolder(inflater.inflate(R.layout.product_detail_fragment_image, parent, false));
        } else if (viewType == 4) {
            return new CommentViewHolder(activity, inflater.inflate(R.layout.comment_item_card, parent, false));
        } else {
            return new GoodsListAdapter.GoodsViewHolder(inflater.inflate(R.layout.item_card, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return products.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Type 1111 rows keep the inflated card layout with no data bound.
        if (type == 1111) {
            return;
        } else if (type == 1) {
            bindProductCard((GoodsListAdapter.GoodsViewHolder) holder, position);
        } else if (type == 3) {
            ((FlowTagViewHolder) holder).bindTags(products.get(position),position);
        } else if (type == 2) {
            ((ProductViewHolder) holder).bindProduct(activity, products.get(position), position, 0L, 167);
        } else if (type == 4) {
            ((CommentViewHolder) holder).bind(products.get(position), 166);
        }
    }

    private void bindProductCard(GoodsListAdapter.GoodsViewHolder holder, int position) {
        final ProductListInfo product = products.get(position);
        // A new listener is built on every bind, so it captures the product and position currently
        // shown.
        ProductItemBinder.bindProductItem(activity, holder.itemView, product, position, false,
                new ProductItemClickListener(this, product, position));
    }

    public void updateProducts(JSONArray data) {
        // Appending needs both a non-empty current list and non-empty new data. Otherwise the list
        // is replaced, so null or an empty array clears the adapter.
        if (products != null && products.size() != 0 && data != null && data.length() != 0) {
            products.addAll(parseProducts(data));
            // Example: 20 items plus 10 new ones gives a count of 30, and 10 items are inserted at
            // index 20.
            notifyItemRangeInserted(getItemCount() - data.length(), data.length());
        } else {
            products = parseProducts(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Builds one ProductListInfo per array element, in order. A null or empty array gives an empty
     * list.
     */
    private static List<ProductListInfo> parseProducts(JSONArray data) {
        List<ProductListInfo> ciList = new ArrayList<>();
        for (int i = 0; data != null && i < data.length(); i++) {
            ciList.add(parseProduct(data, i));
        }
        return ciList;
    }

    /**
     * Returns the positions whose flag came from a matching favourite. A null fis clears every
     * flag but returns no positions, and a product with no matching id keeps its flag.
     */
    public List<Integer> markFavorites(List<CollectionFragment.FavoriteItem> fis) {
        List<Integer> changes = new ArrayList<>();
        if (products == null) {
            return changes;
        }

        for (int j = 0; j < products.size(); ++j) {
            ProductListInfo product = products.get(j);
            if (fis == null) {
                product.setFav(false);
                continue;
            }
            for (CollectionFragment.FavoriteItem fi : fis) {
                if (product.getId() != fi.getId()) {
                    continue;
                }
                product.setFav(fi.isFavored());
                changes.add(j);
                // Only the first favourite with a matching id is applied, so later duplicates in
                // fis are ignored.
                break;
            }
        }

        return changes;
    }

    private static ProductListInfo parseProduct(JSONArray data, int index) {
        // Each element is turned back into JSON text and deserialized by Gson into
        // ProductListInfo.
        JSONObject obj = JsonUtils.getJsonObject(data, index);
        Gson gson = new Gson();
        return gson.fromJson(obj.toString(), ProductListInfo.class);
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

}
