/*
 * Feeds a RecyclerView with a shopping cart built from one JSON object: an optional coupon row
 * first, then two rows for each entry of the skus array, a delivery row followed by an item row.
 * The constructor and updateData read the skus array and four coupon arrays from the same object.
 * Every position calculation depends on those arrays and on the current login state, so changing
 * either without updateData or notifyDataSetChanged shifts rows. Item rows get listener objects
 * built with this adapter and the row's JSON item. The quantity, selection and removal methods
 * show the fragment's loading state and send a cartCommon request whose operate_code selects the
 * action, while a collect started when logged out is parked in collectPending and
 * pendingDeleteItem until confirmPendingDelete or clearPending runs.
 */
package com.syrerix.cx.shopcart;

import android.app.Activity;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.collection.CollectionFragment;
import com.syrerix.cx.utils.ImageUrls;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.JLog;
import com.syrerix.cx.utils.RemoteStringCache;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.ui.DensityUtils;
import com.syrerix.cx.price.PriceFormatter;
import com.syrerix.cx.coupon.CouponAdapter;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopcartAdapter extends RecyclerView.Adapter {
    /**
     * Supplies the activity for dialogs, inflation and requests, and receives the showLoading and
     * loadCart calls.
     */
    final ShopcartFragment fragment;

    /**
     * When null, getItemCount counts no SKU rows; otherwise entry i drives rows 2i and 2i+1 after
     * any coupon row.
     */
    private JSONArray skus;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_COUPON = 1;
    private static final int TYPE_FREIGHT = 2;
    /**
     * True until the first freight row with a non-empty deliveryDesc is bound, so only that row
     * shows the shipping-rule tip; rebinding it later, for example after scrolling back, hides the
     * tip because the flag stays false until updateData.
     */
    private boolean showFreightTip;

    /**
     * Reloaded together with giftCoupons, coupons and giftCouponSkuInfos by loadCouponData; this
     * adapter reads only index 0 of availableCoupons and of giftCouponSkuInfos.
     */
    JSONArray availableCoupons;
    JSONArray giftCoupons;
    private JSONArray giftCouponSkuInfos;
    JSONArray coupons;
    /**
     * Set only by collectSku while logged out: collectPending takes its removeAfterAdd flag, and
     * pendingDeleteItem holds the item when that flag is true.
     */
    private boolean collectPending;
    private JSONObject pendingDeleteItem;

    public ShopcartAdapter(ShopcartFragment fragment, JSONObject data) {
        this.fragment = fragment;
        skus = JsonUtils.optJsonArray(data, "skus");
        showFreightTip = true;
        loadCouponData(data);
        pendingDeleteItem = null;
    }

    public void updateData(JSONObject data) {
        this.skus = JsonUtils.optJsonArray(data, "skus");
        // Reset so the next bound freight row shows the tip again.
        showFreightTip = true;
        loadCouponData(data);
        // The row count and every view type depend on the arrays just loaded, so the whole list is
        // redrawn.
        notifyDataSetChanged();
    }
    
    private void loadCouponData(JSONObject data) {
        availableCoupons = JsonUtils.optJsonArray(data, "availableCoupons");
        giftCoupons = JsonUtils.optJsonArray(data, "giftCoupons");
        coupons = JsonUtils.optJsonArray(data, "coupons");
        giftCouponSkuInfos = JsonUtils.optJsonArray(data, "giftCouponSkuInfos");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(AppSession.getAppContext());
        if (viewType == TYPE_COUPON) {
            return new ExtraViewHolder(layoutInflater.inflate(R.layout.item_shopcart_coupon, parent, false));
        } else if (viewType == TYPE_FREIGHT) {
            return new ExtraViewHolder(layoutInflater.inflate(R.layout.item_shopcart_freight_type, parent, false));
        } else {
            return new ItemViewHolder(layoutInflater.inflate(R.layout.item_shopcart, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // has_coupon is true whenever a coupon row is reserved (see shouldHideCoupon), making
        // position 0 the coupon row; past it, even offsets are freight rows and odd offsets are
        // item rows.
        boolean has_coupon = shouldHideCoupon(giftCoupons, coupons);
        if (position == 0 && has_coupon) {
            return TYPE_COUPON;
        } else if ((position - getCouponRowCount()) % 2 == 0) {
            return TYPE_FREIGHT;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * 1 when a coupon row occupies position 0, else 0; every SKU index calculation subtracts it
     * first.
     */
    private int getCouponRowCount() {
        boolean has_coupon = shouldHideCoupon(giftCoupons, coupons);
        return has_coupon ? 1 : 0;
    }

    // Each SKU takes two rows: its freight row followed by the item row.
    private int getSkuPosition(int position) {
        // With a coupon row, positions 1 and 2 both give SKU 0 by integer division ((1-1)/2 and
        // (2-1)/2), and position 3 gives SKU 1; without it, positions 0 and 1 give SKU 0.
        return (position - getCouponRowCount()) / 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Freight is tested first; position 0 never reaches it when a coupon row exists, because
        // getItemViewType returns TYPE_COUPON there.
        if (TYPE_FREIGHT == getItemViewType(position)) {
            int skuIndex = getSkuPosition(position);
            JSONObject sku = JsonUtils.getJsonObject(skus, skuIndex);
            String deliveryDesc = JsonUtils.optString(sku, "deliveryDesc", "");
            // An empty description collapses the row to zero height as well as GONE, so the SKU
            // shows only its item row.
            if (TextUtils.isEmpty(deliveryDesc)) {
                holder.itemView.getLayoutParams().height = 0;
                holder.itemView.setVisibility(View.GONE);
            } else {
                // The 30dp height is set again because a recycled holder may carry the zero height
                // from the branch above.
                holder.itemView.getLayoutParams().height = DensityUtils.dpToPx(holder.itemView.getContext(), 30.0F);
                ((TextView)holder.itemView.findViewById(R.id.tv_cart_freight_type)).setText(deliveryDesc);
                if (showFreightTip) {
                    String tip = RemoteStringCache.getStringOr("cart_shippingrule", "满39免运费");
                    ((TextView)holder.itemView.findViewById(R.id.tv_cart_freight_tip)).setText(tip);
                    holder.itemView.findViewById(R.id.tv_cart_freight_tip).setVisibility(View.VISIBLE);
                    showFreightTip = false;
                } else {
                    holder.itemView.findViewById(R.id.tv_cart_freight_tip).setVisibility(View.GONE);
                }
                holder.itemView.setVisibility(View.VISIBLE);
            }
        } else if (position == 0 && shouldHideCoupon(giftCoupons, coupons)) {
            bindCouponSection(fragment.getActivity(), holder.itemView);
        } else {
            ItemViewHolder item_holder = (ItemViewHolder) holder;
            int skuIndex = getSkuPosition(position);
            final JSONObject item = JsonUtils.getJsonObject(skus, skuIndex);
            // stockCode 2 shows the out-of-stock marker; any other value, including a missing one
            // read as 0, hides it, and both cases are set because holders are recycled.
            if (JsonUtils.optInt(item, "stockCode", 0) == 2) {
                item_holder.outOfStockView.setVisibility(View.VISIBLE);
            } else {
                item_holder.outOfStockView.setVisibility(View.GONE);
            }
            // New listeners are built on every bind so they capture this row's item rather than
            // the one a recycled holder last showed.
            item_holder.imageView.setOnClickListener(new SkuDetailClickListener(this, 11, item));
            holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, item));
            // The listener is cleared before setChecked, which would otherwise fire the listener
            // left on a recycled holder and act on the previous item.
            item_holder.checkBox.setOnCheckedChangeListener(null);
            item_holder.checkBox.setChecked(JsonUtils.optBoolean(item, "select", false));
            item_holder.checkBox.setOnCheckedChangeListener(new ItemCheckListener(this, item));
            String skuName = JsonUtils.optString(item, "sku_name", "");
            String title = JsonUtils.optString(item, "title", "");
            String netContent = JsonUtils.optString(item, "netContent", "");
            ProductListInfo.setTitle(item_holder.titleView, title, netContent, skuName);
            // img_url is appended to the THUMB_180 prefix; a missing value leaves the bare prefix.
            Uri uri = Uri.parse(ImageUrls.THUMB_180 + JsonUtils.optString(item, "img_url", ""));
            item_holder.imageView.setImageURI(uri);

            boolean promotion = JsonUtils.optBoolean(item, "promotion", false);
            // Only promotion items look up showPromotionInfo; the non-promotion branch never reads
            // it.
            JSONObject showPromotionInfo = promotion ? JsonUtils.optJsonObject(item, "showPromotionInfo") : null;

            // Non-promotion items show jvPrice alone; promotion items show promotionPrice with
            // jvPrice struck through beside it and the promotionWord label only when non-empty. A
            // missing price passes -1 to PriceFormatter.
            if (!promotion) {
                item_holder.priceView
                    .setText(String.format(
                        "￥%s",
                        PriceFormatter.formatPrice(JsonUtils.optLong(
                            item, "jvPrice", -1L))));
                item_holder.originalPriceView.setVisibility(View.GONE);
                item_holder.promotionCountView.setVisibility(View.GONE);
            } else {
                item_holder.priceView
                    .setText(String.format(
                        "￥%s",
                        PriceFormatter.formatPrice(JsonUtils.optLong(
                            showPromotionInfo, "promotionPrice", -1L))));
                item_holder.originalPriceView.setVisibility(View.VISIBLE);
                item_holder.originalPriceView
                    .setText(String
                        .format("￥%s",
                            PriceFormatter
                                .formatPrice(JsonUtils
                                    .optLong(
                                            item,
                                            "jvPrice", -1L))));
                item_holder.originalPriceView
                    .setText(String
                        .format("￥%s",
                            PriceFormatter
                                .formatPrice(JsonUtils
                                    .optLong(
                                            item,
                                            "jvPrice", -1L))));
                String promotionWord = JsonUtils
                        .optString(showPromotionInfo,
                                "promotionWord", null);
                if (promotionWord != null
                        && promotionWord.length() > 0) {
                    item_holder.promotionCountView.setVisibility(View.VISIBLE);
                    item_holder.promotionCountView.setText(promotionWord);
                } else {
                    item_holder.promotionCountView.setVisibility(View.GONE);
                }
            }

            item_holder.countView.setText(JsonUtils.optString(item,
                "buy_amount", ""));
            item_holder.deleteButton.setOnClickListener(new SwipeRemoveListener(this, item, item_holder));
            item_holder.collectButton.setOnClickListener(new SwipeDeselectListener(this, item, item_holder));

            item_holder.subButton.setOnClickListener(new CartItemCollectClick(this, 54, item, item_holder));
            item_holder.addButton.setOnClickListener(new CartItemRemoveClick(this, 53, item, item_holder));
        }
    }

    /**
     * Marks the SKU as a favorite through CollectionFragment.toggleFavorite, passing true, before
     * the login check in every case. Logged in, removal follows at once when removeAfterAdd is
     * set. Logged out, nothing is removed: the flag and item are parked so that
     * confirmPendingDelete can reopen the delete dialog later.
     */
    void collectSku(final JSONObject item, final boolean removeAfterAdd) {
        long skuId = JsonUtils.optLong(item, "jv_sku_id", Long.valueOf(-1));
        CollectionFragment.toggleFavorite(fragment.getActivity(), skuId, true, new ShopcartActivityCollectCallback(this));
        if (!AppSession.isLoggedIn()) {
            collectPending = removeAfterAdd;
            if (removeAfterAdd) {
                pendingDeleteItem = item;
            }
        } else if (removeAfterAdd) {
            removeFromCart(item);
        }
    }

    /**
     * True when a coupon row is shown: logged out, guest mode, or gift or regular coupons
     * non-empty. A logged-in, non-guest user with both arrays empty gets no coupon row, so
     * positions start at the first freight row.
     */
    private static boolean shouldHideCoupon(JSONArray gitfCoupons, JSONArray coupons) {
        return !AppSession.isLoggedIn()
                || AppSession.isGuestMode()
                || !JsonUtils.isEmptyArray(gitfCoupons)
                || !JsonUtils.isEmptyArray(coupons);
    }

    /**
     * Fills the coupon row: logged-out users get a login prompt, guest users a phone-binding
     * prompt, and others a text built from the first available coupon plus, for a usable type-10
     * coupon, a gift card.
     */
    private void bindCouponSection(final Activity activity, View section) {
        LinearLayout giftCard = (LinearLayout) section.findViewById(R.id.ll_coupon_gift_card);
        // Emptied first because a recycled row may still hold a previously added gift card.
        giftCard.removeAllViews();
        TextView couponCheck = (TextView) section.findViewById(R.id.tv_cart_coupon_check);
        if (!AppSession.isLoggedIn()) {
            section.findViewById(R.id.tv_cart_coupon_info).setVisibility(View.GONE);
            section.findViewById(R.id.iv_cart_coupon_arrow).setVisibility(View.GONE);
            couponCheck.setText(RemoteStringCache.getStringOr("cart_unlog_1", "登录查看可用优惠券"));
            couponCheck.setOnClickListener(new LoginClickListener(this, 50, activity));
            couponCheck.setVisibility(View.VISIBLE);
        } else if (AppSession.isGuestMode()) {
            section.findViewById(R.id.tv_cart_coupon_info).setVisibility(View.GONE);
            section.findViewById(R.id.iv_cart_coupon_arrow).setVisibility(View.GONE);
            couponCheck.setText(RemoteStringCache.getStringOr("cart_nonphone_2", "绑定手机号查看可用优惠券"));
            couponCheck.setOnClickListener(new BindPhoneClickListener(this, 49, activity));
            couponCheck.setVisibility(View.VISIBLE);
        } else {
            TextView couponInfo = (TextView) section.findViewById(R.id.tv_cart_coupon_info);
            final JSONObject availableCoupon = JsonUtils.getJsonObject(availableCoupons, 0);
            if (giftCoupons != null || coupons != null) {
                // The whole section opens coupon selection through CouponClickListener, given the
                // first available coupon.
                section.setOnClickListener(new CouponClickListener(this, 47, activity, availableCoupon));
                if (availableCoupons == null || JsonUtils.isEmptyArray(availableCoupons)) {
                    couponCheck.setVisibility(View.GONE);
                    couponInfo.setText("请选择优惠券");
                    couponInfo.setVisibility(View.VISIBLE);
                } else {
                    couponCheck.setVisibility(View.GONE);
                    section.findViewById(R.id.iv_cart_coupon_arrow).setVisibility(View.VISIBLE);

                    String couponText = JsonUtils.optString(availableCoupon, "title", "满减");
                    int status = JsonUtils.optInt(availableCoupon, "status", 0);
                    // Status 1 or 2 counts as usable and keeps the plain title; any other status,
                    // including a missing one read as 0, gets the suffix appended.
                    if (status == 1 || status == 2) {
                    } else {
                        couponText += "(再凑一点即可用)";
                    }
                    couponInfo.setText(couponText);
                    section.findViewById(R.id.tv_cart_coupon_info).setVisibility(View.VISIBLE);
                    int coupType = JsonUtils.optInt(availableCoupon, "type", 0);
                    // Only a usable type-10 coupon draws a gift card; other types log a warning
                    // and leave the container empty.
                    if (10 == coupType) {
                        if (status == 1 || status == 2) {
                            // The card shows the first giftCouponSkuInfos entry: its image, a
                            // title via CouponAdapter.bindProductTitle, the out-of-stock marker
                            // for stockCode 2, and a click opening the product by jv_sku_id,
                            // default 0.
                            JSONObject giftSku = JsonUtils.getJsonObject(giftCouponSkuInfos, 0);
                            Uri uri = Uri.parse(ImageUrls.THUMB_180 + JsonUtils.optString(giftSku, "img_url", ""));
                            int stockCode = JsonUtils.optInt(giftSku, "stockCode", 0);
                            long skuId = JsonUtils.optLong(giftSku, "jv_sku_id", Long.valueOf(0));
                            // Inflated with a null parent, so layout_ attributes on the card's
                            // root are ignored when it is added.
                            View giftCardView = LayoutInflater.from(activity).inflate(R.layout.item_gift_card, null);
                            ((SimpleDraweeView) giftCardView.findViewById(R.id.iv_gift_card)).setImageURI(uri);

                            TextView giftText = (TextView) giftCardView.findViewById(R.id.tv_gift_card);
                            CouponAdapter.bindProductTitle(giftText, giftSku);
                            if (stockCode == 2) {
                                giftCardView.findViewById(R.id.iv_cart_gift_outstock).setVisibility(View.VISIBLE);
                            } else {
                                giftCardView.findViewById(R.id.iv_cart_gift_outstock).setVisibility(View.GONE);
                            }
                            giftCardView.setOnClickListener(new ProductClickListener(this, 158, activity, skuId));
                            giftCard.addView(giftCardView);
                        } else {
                            giftCard.removeAllViews();
                        }
                    } else {
                        JLog.warn("购物车优惠券严重错误！");
                    }
                }
            } else {
                section.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reopens the delete dialog for an item parked by collectSku, then drops it so the dialog
     * appears at most once per park; collectPending is left as is, and clearPending resets both.
     */
    public void confirmPendingDelete() {
        if (pendingDeleteItem != null) {
            showDeleteDialog(pendingDeleteItem);
            pendingDeleteItem = null;
        }
    }

    /**
     * ItemActionDialogListener receives the tapped index of these three choices, in this order,
     * together with the item.
     */
    void showDeleteDialog(final JSONObject item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle("是否删除该商品？");
        builder.setItems(new String[] { "加入收藏", "删除", "取消" }, new ItemActionDialogListener(this, item));
        builder.show();
    }

    /**
     * Raises the quantity through operate_code=3 by sending the full new amount, not a delta: a
     * buy_amount of 2 sends 3. update_time is the current epoch milliseconds, and the JSON is
     * URL-encoded into operate_value. Event 17 is reported first with the old count; if building
     * the JSON fails the cart is reloaded instead.
     */
    void increaseAmount(final JSONObject item, TextView text_view) {
        reportAnalyse(17, item);
        fragment.showLoading();
        JSONObject param = new JSONObject();
        JLog.warn("add dump item:" + item.toString());
        try {
            // A missing buy_amount is read as -1, so this would send 0.
            param.put("buy_amount",
                    JsonUtils.optLong(item, "buy_amount", -1L) + 1);
            param.put("jv_sku_id",
                    JsonUtils.optLong(item, "jv_sku_id", -1L));
            param.put("update_time", Calendar.getInstance()
                    .getTime().getTime());
            NetworkClient.sendRequest(new ApiRequest(fragment.getActivity(), AppSession.getServerHost()
                    + "/cart/cartCommon?"
                    + "operate_code=3&operate_value="
                    + Uri.encode(param.toString())), new CartQuantityCallback(this));

        } catch (JSONException e) {
            fragment.loadCart();
        }
    }

    /**
     * Sends the given event key with sku id, name, totalPrice as price and the current buy_amount
     * as count; discountPrice is promotionPrice as text for promotion items, else the empty
     * string.
     */
    private void reportAnalyse(int key, JSONObject item) {
        String promotionPrice = "";
        if (JsonUtils.optBoolean(item, "promotion", false)) {
            JSONObject showPromotionInfo = JsonUtils.optJsonObject(item, "showPromotionInfo");
            promotionPrice = String.valueOf(JsonUtils.optLong(showPromotionInfo, "promotionPrice", Long.valueOf(0)));
        }
        AnalyseActivity.EventParams param = new AnalyseActivity.EventParams(key).put("skuid", JsonUtils.optLong(item, "jv_sku_id", Long.valueOf(-1)).longValue()).put("name",
                JsonUtils.optString(item, "sku_name", "")).put("price", JsonUtils.optLong(item, "totalPrice", Long.valueOf(-1)).longValue()).put(
                "discountPrice", promotionPrice).put("count", JsonUtils.optLong(item, "buy_amount", Long.valueOf(-1)).longValue());
        AnalyseActivity.reportEvent(param);
    }

    /**
     * An amount under 2, including a missing one read as -1, opens the delete dialog instead of
     * sending 0. Otherwise operate_code=3 sends amount minus one, e.g. 3 becomes 2, with
     * CartRemoveCallback. Event 18 is reported in both cases afterwards, still with the item's old
     * count.
     */
    void decreaseAmount(final JSONObject item, TextView text_view) {
        Long amount = JsonUtils.optLong(item, "buy_amount", Long.valueOf(-1));
        if (amount < 2) {
            showDeleteDialog(item);
        } else {
            fragment.showLoading();
            JSONObject param = new JSONObject();
            long newAmount = amount - 1;
            try {
                param.put("buy_amount", newAmount);
                param.put("jv_sku_id", JsonUtils.optLong(item, "jv_sku_id", Long.valueOf(-1)));
                param.put("update_time", Calendar.getInstance().getTime().getTime());
                NetworkClient.sendRequest(new ApiRequest(fragment.getActivity(), AppSession.getServerHost() + "/cart/cartCommon?"
                        + "operate_code=3&operate_value=" + Uri.encode(param.toString())), new CartRemoveCallback(this));
            } catch (JSONException e) {
                fragment.loadCart();
            }
        }
        reportAnalyse(18, item);
    }

    /**
     * operate_code=2 with a one-element array of the sku id, e.g. operate_value=[123], handled by
     * CartRefreshCallback. Event 55 is reported right after sending, without waiting for the
     * reply, tagged with ShopcartActivity's simple name.
     */
    void removeFromCart(final JSONObject item) {
        fragment.showLoading();
        NetworkClient.sendRequest(new ApiRequest(fragment.getActivity(), AppSession.getServerHost()
                + "/cart/cartCommon?operate_code=2&operate_value=["
                + JsonUtils.optLong(item, "jv_sku_id", Long.valueOf(-1)) + "]"), new CartRefreshCallback(this));

        AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(55).put("cancelbuys",
            JsonUtils.optLong(item, "jv_sku_id", Long.valueOf(-1)).longValue()).put("actionin",
            ShopcartActivity.class.getSimpleName()));
    }

    /**
     * operate_code 4 selects and 5 deselects; deselecting sku 123 sends
     * operate_code=5&operate_value=[123].
     */
    void setSkuSelected(final JSONObject item, boolean selected) {
        fragment.showLoading();
        NetworkClient.sendRequest(new ApiRequest(fragment.getActivity(), AppSession.getServerHost()
                + "/cart/cartCommon?operate_code="
                + (selected ? "4" : "5") + "&operate_value=" + "["
                + JsonUtils.optLong(item, "jv_sku_id", Long.valueOf(-1)) + "]"), new CartSelectCallback(this));
    }

    @Override
    public int getItemCount() {
        // Two rows per SKU plus one when a coupon row is reserved: 3 SKUs with a coupon row give
        // 7.
        int size = skus != null ? (skus.length() * 2) : 0;
        return shouldHideCoupon(giftCoupons, coupons) ? size + 1 : size;
    }

    /**
     * Caches the item row's child views; the strike-through on originalPriceView is set once here,
     * so binding only changes its text and visibility.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public SimpleDraweeView imageView;
        public ImageView deleteButton;
        public ImageView collectButton;
        private final TextView priceView;
        private final CheckBox checkBox;
        final TextView countView;
        private final View subButton;
        private final View addButton;
        private View outOfStockView;
        private final TextView originalPriceView;
        private final TextView promotionCountView;

        public ItemViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.text1);
            priceView = (TextView) v.findViewById(R.id.price);
            imageView = (SimpleDraweeView) v.findViewById(R.id.image_view);
            checkBox = (CheckBox) v.findViewById(R.id.check_one);
            countView = (TextView) v.findViewById(R.id.count);
            subButton = v.findViewById(R.id.sub);
            addButton = v.findViewById(R.id.add);
            originalPriceView = (TextView) v.findViewById(R.id.org_price);
            originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            promotionCountView = (TextView) v.findViewById(R.id.tv_promotion_count);
            deleteButton = (ImageView) v.findViewById(R.id.iv_cart_delete);
            collectButton = (ImageView) v.findViewById(R.id.iv_cart_collection);
            outOfStockView = v.findViewById(R.id.iv_cart_outstock);
        }
    }

    /**
     * Holds both coupon and freight rows; it caches no child views, so their binding finds
     * children by id each time.
     */
    class ExtraViewHolder extends RecyclerView.ViewHolder {
        public ExtraViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Reflects only the last collectSku made while logged out; clearPending resets it.
     */
    public boolean isCollectPending() {
        return collectPending;
    }

    public void clearPending() {
        collectPending = false;
        pendingDeleteItem = null;
    }

}
