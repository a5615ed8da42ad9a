/*
 * Backs the order history list with a list of order JSON objects. Each order is bound to a row
 * showing one view per sku, the payment total, the state text and an action button chosen by the
 * numeric state. An order's view type is its sku count, so each holder is built with exactly as
 * many sku rows as binding fills. removeCurrentOrder and markCancelling act on selectedIndex,
 * which must point at a held order before either is called.
 */
package com.syrerix.cx.order;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.R;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.logistics.LogisticsActivity;
import com.syrerix.cx.price.PriceFormatter;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.ImageUrls;
import com.syrerix.cx.utils.JLog;
import com.syrerix.cx.utils.PayHelper;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.widget.SulLightTextView;
import com.syrerix.cx.widget.SulMediumTextView;
import com.syrerix.cx.widget.bottomdialog.PayDialog;
import com.syrerix.cx.widget.recyclerview.FooterAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListAdapter extends FooterAdapter {
    /**
     * Context used for pay dialogs, PayHelper and the logistics screen.
     */
    final Activity activity;
    /**
     * Created lazily by ListPayTypeListener on the first confirmed payment, then kept for every
     * later payment from this list.
     */
    PayHelper payHelper;
    /**
     * Orders in display order; positions at or past its end are not bound as orders.
     */
    private ArrayList<JSONObject> orders;
    /**
     * Passed to OrderDetailActivity.start when a row opens its detail.
     */
    private Fragment fragment;

    public OrderListAdapter(Activity activity, Fragment fragment) {
        this.activity = activity;
        orders = new ArrayList<>();
        this.fragment = fragment;
    }

    /**
     * Appends rather than replaces, so each call adds to the list. An element that is not a JSON
     * object is logged and skipped, and one full refresh follows the loop.
     */
    public void addOrders(JSONArray orderList) {
        for (int i = 0; i < orderList.length(); i++) {
            try {
                JSONObject order = orderList.getJSONObject(i);
                orders.add(order);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        orders.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        // viewType carries the sku count. A count of 0 and any other count inflate the same
        // layout; the count only decides how many sku rows the holder adds.
        if (viewType == 0) {
            // 无sku 时候
            return new OrderViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_order, viewGroup, false), 0);
        } else {
            // 有sku时候
            return new OrderViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_order, viewGroup, false), viewType);
        }
    }

    @Override
    public int getItemType(int position) {
        // Returns the sku count as the view type: an order with 3 skus gives type 3, an order
        // without a skus array gives 0, and a position past the orders gives -1.
        int skusLen = -1;
        if (position < orders.size()) {
            JSONArray skus = JsonUtils.optJsonArray(orders.get(position), "skus");
            if (skus != null) {
                skusLen = skus.length();
            } else {
                JLog.warn("订单无sku");
                skusLen = 0;
            }
        }
        return skusLen;
    }

    /**
     * Opens a pay dialog for the given order; the listener keeps the id and pass key so the chosen
     * pay type applies to that order.
     */
    void showPayDialog(long orderId1, String passKey1) {
        PayDialog payDialog = new PayDialog(activity, false, false);
        payDialog.setListener(new ListPayTypeListener(this, orderId1, passKey1));
        payDialog.show();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        // Positions past the orders are not order rows and are left untouched.
        if (position >= orders.size()) {
            return;
        }
        JSONObject o = this.orders.get(position);
        // Missing fields fall back to -1 for the id and an empty pass key.
        final long orderId = JsonUtils.optLong(o, "orderId", -1L);
        final String passKey = JsonUtils.optString(o, "passKey", "");
        JSONArray skus = JsonUtils.optJsonArray(o, "skus");
        try {
            for (int i = 0; skus != null && i < skus.length(); i++) {
                JSONObject sku = skus.getJSONObject(i);
                // Relies on the holder having at least skus.length() rows, which holds because its
                // view type was this order's sku count.
                View skuItem = ((OrderViewHolder) rawHolder).skuViews.get(i);
                // The image path is appended to ImageUrls.THUMB_180; a missing image leaves just
                // that prefix.
                Uri uri = Uri.parse(ImageUrls.THUMB_180 + JsonUtils.optString(sku, "image", ""));
                ((SimpleDraweeView) skuItem.findViewById(R.id.image_view)).setImageURI(uri);
                // Each sku row then gets its title and a count text, such as "2件" for a num of 2.
                ProductListInfo.setTitle((TextView) skuItem.findViewById(R.id.sku_name),
                        JsonUtils.optString(sku, "title", ""),
                        JsonUtils.optString(sku, "netContent", ""),
                        JsonUtils.optString(sku, "title", ""));
                ((TextView) skuItem.findViewById(R.id.count)).setText(String.format("%s件", JsonUtils.optString(sku, "num", "")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((OrderViewHolder) rawHolder).addCartButton.setOnClickListener(new OrderItemClickListener(this, 123, skus));
        // orderPayment defaults to -1 when missing and is shown through PriceFormatter behind a ￥
        // sign.
        long totalPayment = JsonUtils.optLong(o, "orderPayment", -1L);
        ((OrderViewHolder) rawHolder).paymentText.setText(String.format("￥%s", PriceFormatter.formatPrice(totalPayment)));

        final SulMediumTextView button = ((OrderViewHolder) rawHolder).actionButton;

        // Made visible first because a recycled row may have been hidden by an earlier bind; the
        // state branches below may hide it again.
        button.setVisibility(View.VISIBLE);
        // The row's order JSON is stored as the button's tag.
        button.setTag(o);
        final long state = JsonUtils.optLong(o, "state", -1L);
        final String stateDesc = JsonUtils.optString(o, "stateDesc", "未知状态");
        ((OrderViewHolder) rawHolder).stateText.setText(stateDesc);
        // States 1 and 6 show a pay button, and 99 hides the button and drops its listener. Any
        // other value up to 8, and 15, 16, 17 or 19, hide it. Every other state, for example 10,
        // shows a logistics button.
        if (state == 6 || state == 1) {//待支付
            button.setVisibility(View.VISIBLE);
            button.setText("支付");
            button.setOnClickListener(new OrderStatusClickListener(this, 89, orderId, passKey));
        } else if (state == 99) {
            button.setOnClickListener(null);
            button.setVisibility(View.INVISIBLE);
        } else if (state <= 8 || state == 15 || state == 16 || state == 17 || state == 19) {
            button.setVisibility(View.INVISIBLE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText("查看物流");
            button.setOnClickListener(new OrderCancelClickListener(this, 86, orderId));
        }

        ((OrderViewHolder) rawHolder).root.setOnClickListener(new OrderPayClickListener(this, 90, rawHolder, o, orderId));
    }

    /**
     * Removes the row at selectedIndex, which must lie within the list; selectedIndex itself is
     * not changed here.
     */
    public void removeCurrentOrder() {
        orders.remove(selectedIndex);
        notifyDataSetChanged();
    }

    /**
     * Index of the order that the next removeCurrentOrder or markCancelling call acts on.
     */
    int selectedIndex;


    /**
     * Rewrites the selected order's JSON in place to state 13 with the "订单取消中" description, then
     * refreshes only that row so its next bind shows the new values.
     */
    public void markCancelling() {
        JSONObject order = this.orders.get(this.selectedIndex);
        try {
            order.put("state", 13);
            order.put("stateDesc", "订单取消中");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notifyItemChangedAt(this.selectedIndex);
    }

    void openLogistics(long orderId) {
        LogisticsActivity.start(activity, orderId);
    }

    void openOrderDetail(long orderId, String passKey, boolean isPresell) {
        OrderDetailActivity.start(fragment, orderId, passKey, isPresell);
    }

    @Override
    public int getDataCount() {
        // Counts only orders; a null list counts as zero.
        return this.orders == null ? 0 : this.orders.size();
    }


    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View itemView, int itemType) {
        // Only TYPE_FOOTER gets a holder, stretched to full width; any other type returns null.
        FooterViewHolder footerViewHolder = null;
        switch (itemType) {
            case ItemType.TYPE_FOOTER:
                // footer item type
                itemView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footerViewHolder = new FooterViewHolder(itemView);
                break;
        }
        return footerViewHolder;
    }

    /**
     * Holder whose sku rows are inflated once in the constructor, so its row count stays fixed for
     * its whole life.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        private ArrayList<View> skuViews = new ArrayList<>();
        private final View root;
        private final SulLightTextView stateText;
        private final TextView paymentText;
        private final SulMediumTextView actionButton;
        private final SulLightTextView addCartButton;

        public OrderViewHolder(View itemView, int skuCount) {
            super(itemView);
            root = itemView;
            stateText = (SulLightTextView) itemView.findViewById(R.id.tv_order_state);
            paymentText = (TextView) itemView.findViewById(R.id.order_payment);
            actionButton = (SulMediumTextView) itemView.findViewById(R.id.action_button);
            addCartButton = (SulLightTextView) itemView.findViewById(R.id.order_add_shopcart);
            LinearLayout container = (LinearLayout) itemView.findViewById(R.id.order_sku_container);
            for (int i = 0; i < skuCount; i++) {
                // Each row is inflated with the application context and added to
                // order_sku_container in order, so index i in skuViews serves the i-th sku.
                View skuView = LayoutInflater.from(AppSession.getAppContext()).inflate(R.layout.order_history_sku_item, container, false);
                container.addView(skuView);
                skuViews.add(skuView);
            }
        }
    }
}
