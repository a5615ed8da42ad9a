/*
 * Checkout screen that loads a delivery address, requests settlement totals for it, lets the user
 * pick a pay method and submits the order through PayHelper. onCreate starts with the stored
 * default address or the address list, and those callbacks set address and call requestSettlement.
 * SettlementDataCallback then fills prices, gift coupons and the id-card flag and calls
 * refreshAddressView, which starts the cash-on-delivery check. Tapping pay runs checkBeforeSubmit
 * and then a CouponCallback. The helper classes share state through this class's package-private
 * fields.
 */
package com.syrerix.cx.settlement;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.R;
import com.syrerix.cx.address.AddressActivity;
import com.syrerix.cx.address.AddressUtils;
import com.syrerix.cx.address.EditAddressActivity;
import com.syrerix.cx.address.SelectAddressActivity;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.bean.AddressInfo;
import com.syrerix.cx.coupon.CouponAdapter;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.ImageUrls;
import com.syrerix.cx.utils.PayHelper;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.ui.TitleBarHelper;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.syrerix.cx.widget.ThrottledClickListener;
import com.syrerix.cx.widget.bottomdialog.PayDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettlementActivity extends AnalyseActivity {
    public static final int REQUEST_PAYMENT = 3001;

    /**
     * RESULT_OK has the same value, -1, as Activity.RESULT_OK, so checks against it behave the
     * same either way.
     */
    public static final int RESULT_PAID = 1;
    public static final int RESULT_OK = -1;
    public static final int REQUEST_SELECT_ADDRESS = 1001;
    public static final int REQUEST_COUPON = 99;
    public static final int REQUEST_EDIT_ADDRESS = 1002;

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.SettlementActivity;
    }

    RecyclerView goodsList;
    TextView payModeText;
    private TextView paymentText;
    TextView submitButton;
    SettlementAdapter skuAdapter;
    /**
     * Order figures kept as formatted strings from the last settlement reply and reused by
     * trackPayment.
     */
    String skuCount;
    String totalPrice;
    String totalDiscount;
    String freightPrice;

    /**
     * Current pay type. checkBeforeSubmit accepts only 1 to 4, and refreshPayButton treats -1 and
     * 4 specially; onCreate replaces the default with the last saved mode.
     */
    int payType = 1;
    /**
     * Formatted payable amount from the last settlement, reset to "0" when the settlement request
     * fails.
     */
    String payAmount = "0";

    PayHelper orderSubmitter;

    /**
     * Sku list from the last settlement reply; finish scans it for items not marked in stock.
     */
    JSONArray skuArray;
    /**
     * Set from needId in each settlement reply; it blocks submit and shows the id-card tip.
     */
    boolean needIdCard;
    /**
     * -1 means no coupon; requestSettlement resets it and applyGiftCoupons sets it from
     * selectedCoupon.
     */
    long couponId = -1;
    /**
     * Starts true and is overwritten by each CodSupportCallback reply; showPayModeDialog passes it
     * to PayDialog.
     */
    boolean codSupported = true; // 是否支持货到付款
    /**
     * Reset at the start of applyGiftCoupons and set when any gift row has stockCode 2.
     */
    private boolean giftOutOfStock = false; // 礼品是否缺货
    AddressInfo address;
    /**
     * The single tracked dialog: showAddressChangedDialog replaces it, and AddressEditCallback
     * dismisses and clears it.
     */
    AlertDialog dialog;
    /**
     * Set by OrderSubmitCallback on success so that finish clears the current address instead of
     * saving it.
     */
    boolean orderPlaced;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(null);

        setContentView(R.layout.activity_settlement);

        TitleBarHelper.initTitleBar(this, "结算");

        goodsList = (RecyclerView) findViewById(R.id.recylerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsList.setLayoutManager(linearLayoutManager);
        goodsList.setHasFixedSize(true);

        payModeText = (TextView) findViewById(R.id.tv_settlement_pay_mode);
        paymentText = (TextView) findViewById(R.id.tv_payment);
        submitButton = (TextView) findViewById(R.id.to_pay);

        findViewById(R.id.view_select_address).setOnClickListener(clickListener);
        findViewById(R.id.settlement_pay_mode).setOnClickListener(clickListener);

        // Restores the last used pay method before the first settlement reply arrives.
        payType = AppSession.getLastPayMode();
        updatePayModeView();

        // Address loading starts the chain of callbacks that ends in requestSettlement.
        loadDefaultAddress();
        orderSubmitter = new PayHelper(this, new OrderSubmitCallback(this));
    }

    /**
     * Any dialog already held in the field is dismissed before the new one is stored, so the field
     * never loses track of an open dialog.
     */
    final void showAddressChangedDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("地址库所有更新，请重新选择地址")
                .setPositiveButton("确定", new OpenAddressListener(this))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Leaving after a placed order clears the current address. Otherwise the address chosen here
     * is applied as current, but only when it differs from the stored one.
     */
    @Override
    public void finish() {
        if (orderPlaced) {
            AddressUtils.clearCurrentAddress();
        } else {
            if (address != null && !AddressUtils.isCurrentAddress(address)) {
                AddressUtils.applyAsCurrent(address);
            }
        }

        // Collects jv_sku_id for every sku whose stock text is not the in-stock label, skipping
        // null entries and id 0. For example, skus [A in stock, B sold out with id 55, C sold out
        // with id 0] give [55].
        if (skuArray != null) {
            JSONArray list = new JSONArray();

            for (int i = 0; i < skuArray.length(); i++) {
                JSONObject jsonObj = JsonUtils.getJsonObject(skuArray, i);

                if (jsonObj != null && !"有货".equals(JsonUtils.optString(jsonObj, "stock", ""))) {
                    long id = JsonUtils.optLong(jsonObj, "jv_sku_id", 0L);

                    if (id != 0) {
                        list.put(id);
                    }
                }
            }

            // Result code 1003, with the id list as a JSON string, is set only when some sku is
            // out of stock; otherwise no result is set here.
            if (list.length() > 0) {
                Intent intent = new Intent();
                intent.putExtra("list", list.toString());
                setResult(1003, intent);
            }
        }

        super.finish();
    }

    private void updatePayModeView() {
        payModeText.setText(PayDialog.getPayName(payType));
        payModeText.setCompoundDrawablesWithIntrinsicBounds(PayDialog.getPayIcon(payType), 0, 0, 0);
    }

    /**
     * Asks the server for settlement totals with the current address and coupon context; the reply
     * goes to SettlementDataCallback.
     */
    final void requestSettlement() {
        // Clears the coupon so that a reply without selectedCoupon leaves no coupon applied.
        couponId = -1;
        Uri.Builder builder = Uri.parse(AppSession.getServerHost() + "/cart/cartCommon?operate_code=9&operate_value=&nocoupon=" + AppSession.getEntryTypeCode()).buildUpon();

        // Only entry type "0" sends the coupon_id intent extra, which defaults to 0 when absent.
        if ("0".equals(AppSession.getEntryTypeCode())) {
            builder.appendQueryParameter("couponid", getIntent().getIntExtra("coupon_id", 0) + "");
        }

        // Without an address, no addressid parameter is sent.
        if (address != null) {
            builder.appendQueryParameter("addressid", address.getAddressid() + "");
        }

        NetworkClient.sendRequest(new ApiRequest(this, builder.build().toString()), new SettlementDataCallback(this));
    }

    /**
     * Shows gift coupon rows and the selected coupon title from a settlement reply, and records
     * couponId and whether any gift is out of stock.
     */
    void applyGiftCoupons(JSONObject json) {
        JSONArray giftCouponsArray = JsonUtils.optJsonArray(json, "giftCoupons");

        JSONArray array = JsonUtils.optJsonArray(json, "giftCouponSkuInfos");

        JSONObject selectedCoupon = JsonUtils.optJsonObject(json, "selectedCoupon");

        // Reset before the early return, so a reply without gift coupons also clears an earlier
        // out-of-stock flag.
        giftOutOfStock = false;

        // The section is hidden only when there are no gift coupons and no selected coupon;
        // couponId then stays at the -1 set by requestSettlement.
        if (JsonUtils.isEmptyArray(giftCouponsArray) && selectedCoupon == null) {
            findViewById(R.id.settlement_ll_coupon).setVisibility(View.GONE);
            return;
        }

        findViewById(R.id.settlement_ll_coupon).setVisibility(View.VISIBLE);

        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_coupon_gift_card);
        // Cleared before filling so that repeated settlements don't stack rows.
        layout.removeAllViews();

        if (!JsonUtils.isEmptyArray(array)) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject skuInfo = JsonUtils.getJsonObject(array, i);

                JSONArray couponIds = JsonUtils.optJsonArray(skuInfo, "couponids");

                int count = JsonUtils.isEmptyArray(couponIds) ? 0 : couponIds.length();
                Uri uri = Uri.parse(ImageUrls.THUMB_180 + JsonUtils.optString(skuInfo, "img_url", ""));

                int stockCode = JsonUtils.optInt(skuInfo, "stockCode", 0); // 2: 缺货

                // One row is inflated per coupon id, so an sku info with three couponids shows
                // three identical rows, and one with none shows nothing.
                for (int index = 0; index < count; index++) {
                    RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_settlement, null);

                    ((SimpleDraweeView) relativeLayout.findViewById(R.id.image_view)).setImageURI(uri);

                    TextView title = (TextView) relativeLayout.findViewById(R.id.text1);
                    CouponAdapter.bindProductTitle(title, skuInfo);

                    TextView price = (TextView) relativeLayout.findViewById(R.id.price);
                    price.setText("礼品");

                    final View outOfStock = relativeLayout.findViewById(R.id.out_of_stock);
                    TextView countText = (TextView) relativeLayout.findViewById(R.id.count);

                    // stockCode 2 marks the gift out of stock, which later makes checkBeforeSubmit
                    // ask before continuing.
                    if (stockCode == 2) {
                        giftOutOfStock = true;
                        outOfStock.setVisibility(View.VISIBLE);
                        countText.setTextColor(AppSession.getAppContext().getResources().getColor(R.color.OE));
                    } else {
                        outOfStock.setVisibility(View.GONE);
                        countText.setTextColor(AppSession.getAppContext().getResources().getColor(R.color.GY2));
                    }

                    layout.addView(relativeLayout);
                }
            }
        }

        TextView discount = (TextView) findViewById(R.id.settlement_tv_coupon_discount);

        // couponid defaults to -1, the same value that means no coupon; the title has its own
        // default label.
        if (selectedCoupon != null) {
            couponId = JsonUtils.optLong(selectedCoupon, "couponid", -1L);
            discount.setText(String.format("%s", JsonUtils.optString(selectedCoupon, "title", "礼品")));
            discount.setVisibility(View.VISIBLE);
        } else {
            discount.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the submit checks in order and stops at the first failure with a toast: address, pay
     * type 1 to 4, sku stock, then id card. Out-of-stock gifts ask for confirmation and continue
     * through ContinueOrderListener. When every check passes and the callback is null, nothing
     * runs.
     */
    void checkBeforeSubmit(CouponCallback callback) {
        if (address == null) {
            ToastUtils.showShortToast("请选择收货地址");
        } else if (payType <= 0 || payType > 4) {
            ToastUtils.showShortToast("请选择支付方式");
        } else if (skuAdapter.getOutOfStock()) {
            ToastUtils.showShortToast("所选商品部分缺货\n请返回购物袋修改");
        } else if (needIdCard) {
            ToastUtils.showShortToast("请填写身份证号");
        } else if (giftOutOfStock) {
            new AlertDialog.Builder(this)
                    .setTitle("礼品缺货")
                    .setMessage("非常抱歉，送到当前地址礼品缺货，是否不使用礼品券继续下单？\n或您可以返回购物袋修改")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("继续下单", new ContinueOrderListener(this, callback))
                    .create()
                    .show();
        } else if (callback != null) {
            callback.onCouponSelected(couponId);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the helper before the superclass teardown.
        orderSubmitter.release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both paid and OK results close the screen; any other result leaves it open.
        if (requestCode == REQUEST_PAYMENT) {
            if (resultCode == RESULT_PAID) {
                finish();
            } else if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == REQUEST_SELECT_ADDRESS) {
            // Result 3003 carries the picked address, which replaces the current one, and
            // settlement is recomputed. Any other result reloads the current address by id, or
            // loads the list when none is set.
            if (resultCode == 3003) {
                address = data.getParcelableExtra("address_info");
                requestSettlement();
            } else {
                reloadAddress();
            }
        } else if (requestCode == REQUEST_COUPON) {
            requestSettlement();
        } else if (requestCode == REQUEST_EDIT_ADDRESS && resultCode == 3002) {
            address = EditAddressActivity.applyAddressResult(data, address);

            TextView tv = (TextView) findViewById(R.id.address_str);
            tv.setText(address.toString());
            EditAddressActivity.saveAddress(this, false, address, new AddressEditCallback(this));
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A nonzero stored default id fetches that one address with cmd=2, and its callback falls back
     * to the list on null. An id of 0 goes straight to the list request with cmd=7.
     */
    private void loadDefaultAddress() {
        int eventId = AppSession.getDefaultAddressRealId();

        if (eventId != 0) {
            fetchAddress(eventId);
        } else {
            fetchAddressList();
        }
    }

    final void fetchAddressList() {
        Uri.Builder builder = Uri.parse(AppSession.getServerHost() + "/user/address").buildUpon();
        builder.appendQueryParameter("cmd", "7");

        NetworkClient.sendRequest(new ApiRequest(this, builder.build().toString()), new AddressLoadCallback(this));
    }

    private void fetchAddress(int addressId) {
        Uri.Builder builder = Uri.parse(AppSession.getServerHost() + "/user/address").buildUpon()
                .appendQueryParameter("cmd", "2")
                .appendQueryParameter("addressid", addressId + "");
        NetworkClient.sendRequest(new ApiRequest(this, builder.build().toString()), new AddressFallbackCallback(this));
    }

    /**
     * Refetches the current address by id, using cmd=2; when there is no address it loads the list
     * instead.
     */
    private void reloadAddress() {
        if (address == null) {
            fetchAddressList();
        } else {
            NetworkClient.sendRequest(new ApiRequest(this, AppSession.getServerHost() + "/user/address?cmd=2&addressid=" + address.getAddressid()), new AddressResponseCallback(this));
        }
    }

    /**
     * Shows either the add-address prompt or the address card, adds the id-card tip when
     * needIdCard is set, and starts the COD check for the address. It ends by setting the submit
     * button's enabled state from whether an address exists, which overrides what refreshPayButton
     * set earlier for the same reply.
     */
    final void refreshAddressView() {
        if (address == null) {
            findViewById(R.id.ll_checkout_address).setVisibility(View.GONE);
            findViewById(R.id.checkout_add_address).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.checkout_add_address).setVisibility(View.GONE);

            TextView text1 = (TextView) findViewById(R.id.address_name_phone);
            TextView text2 = (TextView) findViewById(R.id.address_str);

            text1.setText(String.format("%s\t\t\t%s", address.getUsername(), address.getMobile()));
            text2.setText(address.toString());

            View noticeView = findViewById(R.id.ll_fill_id_card_tip);

            // The tip is made clickable only while it is shown; the click opens address editing
            // through the shared click listener.
            if (needIdCard) {
                noticeView.setVisibility(View.VISIBLE);
                noticeView.setOnClickListener(clickListener);
            } else {
                noticeView.setVisibility(View.GONE);
            }

            findViewById(R.id.ll_checkout_address).setVisibility(View.VISIBLE);
            loadCodSupport(address.getAddressid() + "");
        }

        updateSubmitButton();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The button is enabled exactly when an address is set.
     */
    private void updateSubmitButton() {
        boolean visible = address != null;
        submitButton.setEnabled(visible);
    }

    /**
     * Reports event 12 with the order id, the pay label and the figures stored from the last
     * settlement. type is the pay method's display text passed in by OrderSubmitCallback.
     */
    void trackPayment(String id, String type) {
        AnalyseActivity.reportEvent(new EventParams(12)
                .put("orderId", id) // 订单id
                .put("count", skuCount) // 订单商品总数量
                .put("payType", type) // 支付方式
                .put("total", totalPrice)  // 订单总额
                .put("discount", totalDiscount) // 订单优惠费用
                .put("freight", freightPrice) // 订单运费
                .put("pay", payAmount)); // 实际付款
    }

    /**
     * The reply sets codSupported through CodSupportCallback; until it arrives, the previous value
     * stays in effect.
     */
    private void loadCodSupport(String addressId) {
        String cmd = "/order/isSupportCod?&addressid=" + addressId;
        NetworkClient.sendRequest(new ApiRequest(this, AppSession.getServerHost() + cmd), new CodSupportCallback(this));
    }

    /**
     * The dialog receives codSupported, and a choice comes back through PaymentModeListener.
     */
    final void showPayModeDialog() {
        PayDialog dialog = new PayDialog(this, false, codSupported);
        dialog.setListener(new PaymentModeListener(this));
        dialog.show();
    }

    /**
     * Shared throttled handler for address selection, pay mode and the id-card tip. Address
     * selection passes the current address id, or 0 when there is none.
     */
    ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        protected void onThrottledClick(View v) {
            switch (v.getId()) {
                case R.id.view_select_address:
                    startActivityForResult(new Intent(SettlementActivity.this, AddressActivity.class).putExtra("id", address != null ? address.getAddressid() : 0), REQUEST_SELECT_ADDRESS);
                    break;
                case R.id.settlement_pay_mode:
                    showPayModeDialog();
                    break;
                case R.id.ll_fill_id_card_tip:
                    EditAddressActivity.startEditAddress(SettlementActivity.this, address, -1, true);
                    break;
            }
        }
    };

    /**
     * Continuation run after checkBeforeSubmit passes; it receives the coupon id to submit with.
     */
    interface CouponCallback {
        void onCouponSelected(long id);
    }

    /**
     * Enables submit and sets its text from payType. -1 hides the amount, shows the place-order
     * text and attaches no click listener in that branch. 4 also hides the amount, and other types
     * show the amount with the pay label. Every type other than -1 gets a fresh PayClickListener.
     */
    final void refreshPayButton() {
        if (payType == -1) {
            paymentText.setVisibility(View.GONE);
            submitButton.setEnabled(true);
            submitButton.setText("确定下单");
        } else {
            submitButton.setEnabled(true);

            if (payType == 4) {
                paymentText.setVisibility(View.GONE);
                submitButton.setText("确定下单");
            } else {
                paymentText.setVisibility(View.VISIBLE);
                submitButton.setText("支付");
            }

            submitButton.setOnClickListener(new PayClickListener(this));
        }
    }

    /**
     * Skips the dialog while the activity is finishing, since showing a dialog then can fail.
     * Confirm submits through ConfirmAddressListener, and cancel only dismisses.
     */
    final void confirmAddressDialog() {
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle("确认收货地址")
                    .setMessage("确认送货至:" + address.toString())
                    .setNegativeButton("取消", new DismissDialogListener(this))
                    .setPositiveButton("确定", new ConfirmAddressListener(this))
                    .show();
        }
    }
}
