/*
 * Shows orders from a JSON array as comment rows, each with a button that opens
 * CommentDetailActivity to view an existing comment or to write a new one, depending on the
 * viewMode fixed at construction. setOrders swaps the array and refreshes, and clear drops it.
 * Every data set gets one extra blank row at the end. On bind, each row's order JSON is kept on
 * its holder. At click time the listener turns that JSON into a CommentProductInfo and passes it
 * to startCommentDetail.
 */
package com.syrerix.cx.comment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.R;
import com.syrerix.cx.bean.CommentProductInfo;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.utils.DateUtils2;
import com.syrerix.cx.utils.FormatUtils;
import com.syrerix.cx.utils.ImageUrls;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.widget.SulLightTextView;
import com.syrerix.cx.widget.SulMediumTextView;
import com.syrerix.cx.widget.recyclerview.FooterAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentListAdapter extends FooterAdapter<RecyclerView.ViewHolder> {
    /**
     * Null until setOrders runs; while it is null the list has zero rows, not even the trailing
     * blank one.
     */
    private JSONArray orders;
    final Context context;
    /**
     * True for the list of existing comments and false for the list to write comments; it picks
     * both the button style in each holder and the listener set on bind.
     */
    private final boolean viewMode;

    public CommentListAdapter(Context context, boolean viewMode) {
        this.context = context;
        this.viewMode = viewMode;
    }

    public void setOrders(JSONArray orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    /**
     * Only notifies when there was data, so clearing an adapter that is already empty triggers no
     * redraw.
     */
    public void clear() {
        if (orders != null) {
            orders = null;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Negative types, such as the -1 that getItemType gives the last row, get the 20dp blank
        // layout; every other type inflates the comment row.
        if (viewType < 0 || viewType == ItemType.TYPE_NORMAL) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.empty_20dp, parent, false);
            viewHolder = new EmptyViewHolder(itemView);
        } else if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_comment, parent, false);
            viewHolder = new CommentViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_comment, parent, false);
            viewHolder = new CommentViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View itemView, int footerType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public int getItemType(int position) {
        // The last row is the blank one, so it gets -1 and every other row gets 0. With 3 orders
        // getDataCount is 4, and if that is the whole item count, positions 0 to 2 are orders and
        // 3 is blank.
        if (position == getItemCount() - 1) {
            return -1;
        }
        return 0;
    }

    @Override
    public int getDataCount() {
        // With no array at all the list is empty; otherwise one row beyond the orders is reserved.
        return orders == null ? 0 : orders.length() + 1;// space at buttom
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (position == getItemCount() - 1) return;// space at buttom
        // Positions before the blank row map one to one onto indexes in orders.
        JSONObject order = JsonUtils.getJsonObject(orders, position);
        CommentViewHolder holder = (CommentViewHolder) viewHolder;
        // orderId and skuId are adapter fields that are overwritten on every bind. They are handed
        // to the listener's put calls below while they still hold this row's values. Missing keys
        // fall back to 0 or an empty string.
        orderId = JsonUtils.optLong(order, "jvOrderId", 0L);
        skuId = JsonUtils.optLong(order, "jvSkuId", 0L);
        long timeStamp = JsonUtils.optLong(order, "time", 0L);
        String title = JsonUtils.optString(order, "title", "");
        String netContent = JsonUtils.optString(order, "netContent", "");
        String imageUrl = JsonUtils.optString(order, "image", "");
        long count = JsonUtils.optLong(order, "skuNum", 0L);
        holder.orderIdText.setText(String.format("订单号 %s", String.valueOf(orderId)));
        holder.dateText.setText(DateUtils2.formatDate(timeStamp));
        ProductListInfo.setTitle(holder.nameText, title, netContent, title);
        holder.countText.setText(FormatUtils.format("%d件", count));
        // The thumbnail address is the THUMB_180 prefix joined directly to the order's image path;
        // an empty path leaves just the prefix.
        Uri uri = Uri.parse(ImageUrls.THUMB_180 + imageUrl);
        holder.imageView.setImageURI(uri);
        // The click listeners read the order JSON from the holder when clicked, so it must be
        // stored on every bind because holders are recycled.
        holder.setOrderObject(order);
        // A new listener is built on every bind, replacing whichever one the recycled holder had
        // for its previous row.
        if (viewMode) {
            holder.actionButton.setOnClickListener(new ViewCommentClickListener(holder, 116, CommentListAdapter.this)
                    .put("skuid", skuId)
                    .put("orderId", orderId));
        } else {
            holder.actionButton.setOnClickListener(new WriteCommentClickListener(holder, 115, CommentListAdapter.this)
                    .put("skuid", skuId)
                    .put("orderId", orderId));
        }
    }

    private long orderId;
    private long skuId;

    /**
     * The button's label and colours are fixed once, when the holder is created from viewMode.
     * Its listener and analytics event (116 view, 115 write) are set on every bind.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        private final SulLightTextView orderIdText;
        private final TextView dateText;
        private final SimpleDraweeView imageView;
        private final TextView nameText;
        private final TextView countText;
        private final SulMediumTextView actionButton;
        /**
         * The order JSON of the row currently bound; the view and write click listeners read it
         * directly.
         */
        JSONObject orderObject;

        public CommentViewHolder(View itemView) {
            super(itemView);
            orderIdText = (SulLightTextView) itemView.findViewById(R.id.tv_comment_order_id);
            dateText = (TextView) itemView.findViewById(R.id.tv_comment_order_date);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.image_view);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            countText = (TextView) itemView.findViewById(R.id.tv_count);
            actionButton = (SulMediumTextView) itemView.findViewById(R.id.tv_comment_add_or_view);
            if (viewMode) {
                actionButton.setText("查看");
                actionButton.setTextColor(context.getResources().getColor(R.color.GY2));
                actionButton.setBackgroundResource(R.drawable.bg_corner_topic_confirm_disable);
            } else {
                actionButton.setText("写评价");
                actionButton.setTextColor(context.getResources().getColor(R.color.white));
                actionButton.setBackgroundResource(R.drawable.bg_btn_exchange);
            }
        }

        public void setOrderObject(JSONObject orderObject) {
            this.orderObject = orderObject;
        }

        public JSONObject getOrderObject() {
            return orderObject;
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Copies the order's ids, image, title, net content and count into extras under fixed keys.
     * newComment is sent as add_comment: the write listener passes true and the view listener
     * passes false.
     */
    public static void startCommentDetail(Context context, CommentProductInfo order, boolean newComment) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("add_comment", newComment);
        bundle.putLong("order_id", order.jvOrderId);
        bundle.putLong("jv_sku_id", order.jvSkuId);
        bundle.putLong("jd_sku_id", order.jdSkuId);
        bundle.putString("product_img_url", order.image);
        bundle.putString("product_name", order.title);
        bundle.putString("product_net_content", order.netContent);
        bundle.putInt("product_count", order.skuNum);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
