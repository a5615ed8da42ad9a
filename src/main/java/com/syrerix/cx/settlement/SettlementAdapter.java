/*
 * Lists the items being checked out in a RecyclerView, binding each JSONObject of the given array
 * to a row with delivery note, title, thumbnail, price, count and an out-of-stock label. Fields
 * are read through JsonUtils with defaults, so a missing key gives empty text or -1. While rows
 * are bound, any item with stockCode 2 sets outOfStock, which getOutOfStock reports; before any
 * binding it reads false.
 */
package com.syrerix.cx.settlement;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.R;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.price.PriceFormatter;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.FormatUtils;
import com.syrerix.cx.utils.ImageUrls;
import com.syrerix.cx.utils.net.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettlementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

    }


    class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView deliveryView;

        public TextView titleView;

        private final TextView countView;

        private final TextView priceView;

        private final View promotionView;

        private View bottomLineView;
        //图片
        public SimpleDraweeView imageView;
        //缺货标签
        View outOfStockView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            //发货状态
            deliveryView = (TextView) itemView.findViewById(R.id.tv_checkout_freight);

            titleView = (TextView) itemView.findViewById(R.id.text1);
            countView = (TextView) itemView.findViewById(R.id.count);
            priceView = (TextView) itemView.findViewById(R.id.price);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.image_view);

            outOfStockView = itemView.findViewById(R.id.out_of_stock);
            promotionView = itemView.findViewById(R.id.promotion);
            bottomLineView = itemView.findViewById(R.id.v_settlement_bottomline);
        }

    }

    /**
     * Backing array of item objects; when null, getItemCount reports zero rows.
     */
    private final JSONArray items;

    /**
     * Starts false and becomes true once any bound row has stockCode 2.
     */
    private boolean outOfStock;

    public SettlementAdapter(JSONArray items) {
        this.items = items;
        outOfStock = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = AppSession.getAppContext();
        // View type -1 gets the 20dp empty layout; any other type gets a product row.
        if (viewType == -1) {
            return new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.empty_20dp, parent, false));
        } else {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_settlement, parent, false));
        }
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public boolean getOutOfStock() {
        return outOfStock;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder h = (ItemViewHolder) holder;
        JSONObject item = JsonUtils.getJsonObject(items, position);
        // Only the last row hides its bottom divider, e.g. with 3 items only position 2. The
        // VISIBLE branch matters because holders are reused between positions.
        if (position == items.length() - 1) {
            h.bottomLineView.setVisibility(View.GONE);
        } else {
            h.bottomLineView.setVisibility(View.VISIBLE);
        }

        // An empty or missing delivery description hides the delivery line rather than showing
        // blank text.
        String deliveryDesc = JsonUtils.optString(item, "deliveryDesc", "");
        if (TextUtils.isEmpty(deliveryDesc)) {
            ((ItemViewHolder) holder).deliveryView.setVisibility(View.GONE);
        } else {
            ((ItemViewHolder) holder).deliveryView.setText(deliveryDesc);
            ((ItemViewHolder) holder).deliveryView.setVisibility(View.VISIBLE);
        }
        // 标题
        String skuName = JsonUtils.optString(item, "sku_name", "");
        String title = JsonUtils.optString(item, "title", "");
        String netContent = JsonUtils.optString(item, "netContent", "");
        ProductListInfo.setTitle(h.titleView, title, netContent, skuName);
        // 图片
        Uri imageUri = Uri.parse(ImageUrls.THUMB_180 + JsonUtils.optString(item, "img_url", ""));
        h.imageView.setImageURI(imageUri);
        // 价格
        String priceText = "\uFFE5" + PriceFormatter.formatPrice(JsonUtils.optLong(item, "totalPrice", -1L));
        // stockCode 2 shows the out-of-stock label, colours the count with OE and sets outOfStock.
        // The else branch hides the label and restores GY2, which a reused holder needs.
        if (JsonUtils.optInt(item, "stockCode", 0) == 2) {
            // 检查缺货
            h.outOfStockView.setVisibility(View.VISIBLE);
            h.countView.setTextColor(AppSession.getAppContext().getResources().getColor(R.color.OE));
            outOfStock = true;
        } else {
            h.outOfStockView.setVisibility(View.GONE);
            h.countView.setTextColor(AppSession.getAppContext().getResources().getColor(R.color.GY2));
        }
        // 件数
        h.countView.setText(FormatUtils.format("%d件", JsonUtils.optLong(item, "buy_amount", -1L)));
        // 价格
        h.priceView.setText(priceText);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length();
    }

}
