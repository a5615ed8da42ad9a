/*
 * Lays out a coupon list as rows: an optional card header, then the main coupons (or a single
 * placeholder row when that array is null), then one row with links to load used and expired
 * coupons, then any coupons appended later. getItemType derives each row's kind from counts, and
 * onBindViewHolder maps positions back onto the two JSON arrays, skipping rows that have nothing
 * to bind. Each coupon object becomes a CouponInfo through Gson and is drawn by CouponViewHolder.
 * CouponFragment creates the adapter, sets the header and status listener, and later fills the
 * appended array.
 */
package com.syrerix.cx.coupon;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.syrerix.cx.R;
import com.syrerix.cx.bean.CardInfo;
import com.syrerix.cx.bean.CouponInfo;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.FormatUtils;
import com.syrerix.cx.utils.JLog;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.widget.BaseDialog;
import com.syrerix.cx.widget.recyclerview.FooterAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponAdapter extends FooterAdapter<RecyclerView.ViewHolder> {
    /**
     * View types for the load-invalid row with the used/expired links and for the no-coupon
     * placeholder row.
     */
    private static final int TYPE_INVALID = 1;
    private static final int TYPE_EMPTY = 0;
    /**
     * Main coupons; when null, the placeholder row takes their single slot.
     */
    private JSONArray coupons;
    private Activity activity;
    private RecyclerView recyclerView;
    /**
     * Coupons shown after the load-invalid row; null until setAppendedCoupons runs.
     */
    private JSONArray appendedCoupons;

    public CouponAdapter(Activity context, JSONArray cps, RecyclerView recyclerView) {
        this.activity = context;
        this.coupons = cps;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder, load-invalid and header rows carry no coupon to bind.
        int type = getItemType(position);
        switch (type) {
            case ItemType.TYPE_HEADER:
            case TYPE_EMPTY:
            case TYPE_INVALID:
                return;
        }
        // Removing the header offset turns position into a header-free index; for example, with a
        // header, raw position 2 becomes 1.
        if (getHeaderView() != null) {
            position -= 1;
        }
        JSONObject cpInfo;
        // Positions past the coupons skip one slot for the load-invalid row. With 3 coupons,
        // position 3 has already returned above and position 4 maps to appended index 0. With a
        // null array the placeholder is 0, the links row is 1, and position 2 maps to appended
        // index 0.
        if (position <= getCouponCount()) {
            cpInfo = JsonUtils.getJsonObject(coupons, position);
        } else {
            cpInfo = JsonUtils.getJsonObject(appendedCoupons, position - getCouponCount() - 1);
        }
        // When no object comes back, an error is logged and the holder is left unbound.
        if (cpInfo != null) {
            Gson gson = new Gson();
            CouponInfo couponInfo = gson.fromJson(cpInfo.toString(), CouponInfo.class);
            CouponViewHolder cHolder = (CouponViewHolder) holder;
            cHolder.bind(couponInfo);
        } else {
            JLog.error("优惠券严重错误,请检查!");
        }
    }

    @Override
    public int getDataCount() {
        // Counts the header-free rows: the coupons or the placeholder, the appended coupons, and
        // one load-invalid row. With 3 coupons and 2 appended, that is 3 + 3 = 6.
        return getCouponCount() + getAppendedCount();
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View view, int footerType) {
        RecyclerView.ViewHolder viewHolder;
        switch (footerType) {
            // Only the header gets a holder. It is stretched to full width, wrap height.
            case ItemType.TYPE_HEADER:
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new InvalidCouponViewHolder(this, view);
                break;
            default:
                viewHolder = null;
                break;
        }
        return viewHolder;
    }

    /**
     * With no coupon array, the reserved row after any header (position 1 with a header) is the
     * placeholder. Otherwise the row right after the coupons is the load-invalid row, e.g. header
     * plus 3 coupons puts it at 4.
     */
    @Override
    public int getItemType(int position) {
        if (coupons == null && position == getCouponCount() - 1 + (getHeaderView() != null ? 1 : 0)) {
            return TYPE_EMPTY;
        } else if (position == getCouponCount() + (getHeaderView() != null ? 1 : 0)) {
            return TYPE_INVALID;
        }
        return super.getItemType(position);
    }

    private int getCouponCount() {
        // Returns 1 when there is no array; that is the slot the placeholder row fills.
        return coupons != null ? coupons.length() : 1;
    }

    private int getAppendedCount() {
        // The extra 1 is the load-invalid row, counted even before anything has been appended.
        return appendedCoupons != null ? appendedCoupons.length() + 1 : 1;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every type, including the placeholder and load-invalid rows, is wrapped in a
        // CouponViewHolder; the recycler view is passed in so the holder can build its detail
        // dialog.
        View view;
        switch (viewType) {
            case TYPE_EMPTY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_no_unused, parent, false);
                break;
            case TYPE_INVALID:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_load_invalid, parent, false);
                // The two links on the load-invalid row get listeners that keep a reference to
                // this adapter.
                view.findViewById(R.id.tv_coupon_load_used).setOnClickListener(new UsedCouponClickListener(this));
                view.findViewById(R.id.tv_coupon_load_expired).setOnClickListener(new ExpiredCouponClickListener(this));
                break;
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_coupon, parent, false);
                break;
        }
        return new CouponViewHolder(view, recyclerView);
    }

    /**
     * Callback to request coupons of another status; CouponFragment installs one that calls
     * reloadByStatus.
     */
    OnStatusChangeListener statusListener;

    public void setStatusListener(OnStatusChangeListener listener) {
        statusListener = listener;
    }

    /**
     * Replaces any earlier appended list instead of merging with it, then redraws every row.
     */
    public void setAppendedCoupons(JSONArray data) {
        appendedCoupons = data;
        notifyDataSetChanged();
    }

    public interface OnStatusChangeListener {
        void onStatusChanged(String status);
    }


    /**
     * Fills a card header view from a CardInfo. Each image loads from the fixed media host with
     * the card's path appended. The expiry in milliseconds is shown as the month, a slash and a
     * two-digit year, using the device's default locale and time zone.
     */
    public static void bindCardView(CardInfo card, View cardView) {
        SimpleDraweeView bg = (SimpleDraweeView) cardView.findViewById(R.id.sv_card_bg);
        SimpleDraweeView identifyView = (SimpleDraweeView) cardView.findViewById(R.id.sv_card_identify);
        TextView label = (TextView) cardView.findViewById(R.id.tv_coupon_card_label);
        TextView cardNoTv = (TextView) cardView.findViewById(R.id.tv_coupon_card_content);
        TextView date = (TextView) cardView.findViewById(R.id.tv_card_valid_date);
        TextView name = (TextView) cardView.findViewById(R.id.tv_card_name);
        SimpleDraweeView head = (SimpleDraweeView) cardView.findViewById(R.id.sv_card_header);
        bg.setImageURI(Uri.parse("http://images.example/media/" + card.bgurl));
        identifyView.setImageURI(Uri.parse("http://images.example/media/" + card.levelUrl));
        label.setText(card.noDesc);
        cardNoTv.setText(card.cardNo);
        date.setText(new SimpleDateFormat("MM/yy").format(new Date(card.expTime)));
        name.setText(card.name);
        head.setImageURI(Uri.parse("http://images.example/media/" + card.headpic));
    }

    /**
     * Holds the views of one coupon row. Only the two-argument constructor stores the recycler
     * view that showDetailDialog uses for its context; the one-argument form leaves it null.
     */
    public static class CouponViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout contentLayout;
        public CheckBox selectBox;
        TextView actionButton;
        TextView conditionText;
        TextView thresholdText;
        TextView titleText;
        TextView validTimeText;
        private RecyclerView recyclerView;
        /**
         * Built for every gift coupon, even an unavailable one, so the detail dialog's gift link
         * can still use it.
         */
        private View.OnClickListener giftClickListener;

        public CouponViewHolder(View itemView) {
            super(itemView);
            actionButton = (TextView) itemView.findViewById(R.id.btn_coupon);
            conditionText = (TextView) itemView.findViewById(R.id.tv_coupon_condition);
            thresholdText = (TextView) itemView.findViewById(R.id.tv_coupon_threshold);
            titleText = (TextView) itemView.findViewById(R.id.tv_coupon_title);
            validTimeText = (TextView) itemView.findViewById(R.id.tv_coupon_validtime);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_coupon_content);
            selectBox = (CheckBox) itemView.findViewById(R.id.cb_coupon_select);
        }

        public CouponViewHolder(View itemView, RecyclerView recyclerView) {
            this(itemView);
            this.recyclerView = recyclerView;
        }

        public void bind(CouponInfo cp) {
            // 该变量记录该优惠券是否未使用
            boolean unused = cp.isAvaliable() ? ("未使用".equals(cp.getStateName()) || TextUtils.isEmpty(cp.getStateName())) : false;
            // unused is false for any unavailable coupon, and for an available one whose state
            // name is neither 未使用 nor empty; it picks the bright or the greyed style.
            applyStyle(unused, cp.getCondition());
            // Cleared first because holders are recycled: a row that had shown an available gift
            // coupon would otherwise keep that click after being bound to another coupon.
            itemView.setOnClickListener(null);
            if (cp.isGiftCoupon()) {
                giftClickListener = new GoodsDetailClickListener(this, cp);
                if (cp.isAvaliable()) {
                    // 过期优惠券不响应点击跳转到商品详情页
                    itemView.setOnClickListener(giftClickListener);
                }
            }
            // The threshold is divided by 100 with integer division before it is shown in 元, so
            // 2999 becomes 29.
            int threshold = cp.getThreshold() / 100;
            thresholdText.setText(FormatUtils.format("需消费满%d元", threshold));
            titleText.setText(cp.getTitle());
            validTimeText.setText(String.format("有效期:%s", cp.getValidtime()));
            // A new detail listener holding this coupon replaces the previous one on every bind.
            actionButton.setOnClickListener(new CouponDetailClickListener(this, 120, cp));
        }

        /**
         * Opens a detail dialog on the recycler view's context, then fills its title and
         * description. The gift link is shown only for gift coupons and reuses the
         * giftClickListener from the latest bind.
         */
        void showDetailDialog(CouponInfo cp) {
            BaseDialog dialog = new CouponDetailDialog(this, recyclerView.getContext());
            dialog.show();
            View giftLink = dialog.findViewById(R.id.tv_coupon_detail_gift_link);
            if (cp.isGiftCoupon()) {
                giftLink.setVisibility(View.VISIBLE);
                giftLink.setOnClickListener(giftClickListener);
            } else {
                giftLink.setVisibility(View.GONE);
            }
            TextView title = (TextView) dialog.findViewById(R.id.tv_coupon_detail_title);
            title.setText(cp.getActivityTitle());
            TextView desc = (TextView) dialog.findViewById(R.id.tv_coupon_detail_desc);
            desc.setText(cp.getActivityDesc());
        }

        /**
         * Unused coupons get white text on the normal background; all others get GY4 on the
         * disabled background. One colour is applied to all four texts.
         */
        private void applyStyle(boolean unused, String condition) {
            int color;
            if (unused) {// 优惠券未使用
                color = AppSession.getAppContext().getResources().getColor(R.color.white);
                contentLayout.setBackgroundResource(R.drawable.coupon_normal);
            } else {
                color = AppSession.getAppContext().getResources().getColor(R.color.GY4);
                contentLayout.setBackgroundResource(R.drawable.coupon_disable);
            }
            titleText.setTextColor(color);
            conditionText.setTextColor(color);
            thresholdText.setTextColor(color);
            validTimeText.setTextColor(color);
            conditionText.setText(condition);
        }

    }

    /**
     * Sets a product title from the JSON fields title, netContent and name, each defaulting to an
     * empty string.
     */
    public static void bindProductTitle(TextView nameText, JSONObject product) {
        String name = JsonUtils.optString(product, "name", "");
        ProductListInfo.setTitle(nameText, JsonUtils.optString(product, "title", ""), JsonUtils.optString(product, "netContent", ""), name);
    }

}
