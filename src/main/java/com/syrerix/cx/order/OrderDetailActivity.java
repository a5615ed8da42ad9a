/*
 * Shows one order's detail. The data is fetched from getOrderDetail with the id and pass key that
 * start() placed in the intent, and it is fetched again on every resume. The response goes to
 * OrderDetailDataCallback, which relies on renderItems, showRedPacket and the fields here. Pay,
 * cancel and logistics clicks open PayDialog, a confirm dialog and LogisticsActivity. When
 * shouldSetResult is set, finish returns result code 99, which OrderFragment.onActivityResult
 * treats as "mark the order as cancelling".
 */
package com.syrerix.cx.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.bean.ProductListInfo;
import com.syrerix.cx.logistics.LogisticsActivity;
import com.syrerix.cx.price.PriceFormatter;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.FormatUtils;
import com.syrerix.cx.utils.ImageUrls;
import com.syrerix.cx.utils.PayHelper;
import com.syrerix.cx.utils.RemoteStringCache;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.ui.ConfirmDialog;
import com.syrerix.cx.widget.bottomdialog.PayDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailActivity extends AnalyseActivity implements View.OnClickListener {

    /**
     * Holds -1 when the launching intent has no id.
     */
    long orderId;
    String passKey;
    /**
     * The value 99 is treated as a completed order in renderItems.
     */
    long orderStatus;
    int maxRetries = 3;
    /**
     * Its callback, OrderDetailPayCallback, ignores every payment outcome.
     */
    PayHelper pageLoader;
    /**
     * When true, finish reports result code 99 to the fragment that started this screen.
     */
    boolean shouldSetResult;
    View bottomBar;
    TextView tipView;

    private static final String EXTRA_ORDER_ID = "order_id";
    private static final String EXTRA_PASS_KEY = "pass_key";
    private static final String EXTRA_IS_SCROLL = "is_srcoll";

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.OrderDetailActivity;
    }

    /**
     * The activity starts through the fragment with request code 99, so the result reaches
     * OrderFragment.onActivityResult rather than the host activity.
     */
    public static void start(Fragment fragment, long orderId, String passKey ,boolean isSrcoll) {
        Intent intent = new Intent(fragment.getActivity(), OrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_PASS_KEY, passKey);
        intent.putExtra(EXTRA_IS_SCROLL, isSrcoll);
        fragment.startActivityForResult(intent, 99);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.rl_order_logistics).setOnClickListener(this);
        orderId = getIntent().getLongExtra(EXTRA_ORDER_ID, -1);
        passKey = getIntent().getStringExtra(EXTRA_PASS_KEY);
        pageLoader = new PayHelper(this, new OrderDetailPayCallback(this));
    }

    @Override
    protected void onResume() {
        // Reloading on each resume refreshes the order after the user returns from payment,
        // logistics or a dialog flow.
        loadDetail();
        super.onResume();
    }

    boolean paused = false;

    long lastFetchId = 0;

    final void loadDetail() {
        // The Uri builder percent-encodes the id and pass key. The id is turned into a string, so
        // -1 is sent when the extra was missing.
        Uri detailUri = Uri.parse(AppSession.getServerHost() + "/order/getOrderDetail").buildUpon()
                .appendQueryParameter("orderId", orderId + "")
                .appendQueryParameter("passKey", passKey)
                .build();
        NetworkClient.sendRequest(new ApiRequest(this, detailUri.toString()), new OrderDetailDataCallback(this));
    }

    @Override
    protected void onDestroy() {
        paused = false;
        if (tipView != null) {
            // Removing the pending hideTipTask stops it from running against a destroyed activity.
            tipView.removeCallbacks(hideTipTask);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                showPayDialog();
                break;
            case R.id.tv_cancel:
                showCancelDialog();
                break;
            case R.id.rl_order_logistics:
                openLogistics();
                // The number is an event id passed to the analytics report.
                reportEvent(new EventParams(66));
                break;
        }
    }

    private void showPayDialog() {
        PayDialog payDialog = new PayDialog(this, false, false);
        payDialog.setListener(new PayTypeSelectListener(this));
        payDialog.show();
    }

    /**
     * Rebuilds the item list from scratch: all old rows are removed first, then one inflated row
     * is added per sku.
     */
    void renderItems(JSONArray skus) {
        LinearLayout container = (LinearLayout) findViewById(R.id.ll_order_sku_items);
        if (skus.length() == 0) {
            container.setVisibility(View.GONE);
        }
        container.removeAllViews();
        for (int i = 0; i < skus.length(); i++) {
            View skuView = getLayoutInflater().inflate(R.layout.item_order_detail, null);
            JSONObject sku = JsonUtils.getJsonObject(skus, i);
            SimpleDraweeView iv = (SimpleDraweeView) skuView.findViewById(R.id.iv_order_item_pic);
            TextView tvTitle = (TextView) skuView.findViewById(R.id.tv_order_item_title);
            TextView tvNumber = (TextView) skuView.findViewById(R.id.tv_order_item_number);
            TextView tvPrice = (TextView) skuView.findViewById(R.id.tv_order_item_price);
            // The image path from the JSON is appended to the THUMB_180 prefix; a missing path
            // leaves only the prefix.
            iv.setImageURI(Uri.parse(ImageUrls.THUMB_180 + JsonUtils.optString(sku, "image", "")));
            String title = JsonUtils.optString(sku, "title", "");
            ProductListInfo.setTitle(tvTitle, title, JsonUtils.optString(sku, "netContent", ""), title);
            tvNumber.setText(FormatUtils.format("%d件", JsonUtils.optLong(sku, "num", -1L)));
            // Missing num or totalPrice fields fall back to -1 and are still formatted and shown.
            tvPrice.setText(String.format("￥%s", PriceFormatter.formatPrice(JsonUtils.optLong(sku, "totalPrice", -1L))));
            container.addView(skuView);
            long skuId = JsonUtils.optLong(sku, "skuId", -1L);
            // The click listener carries analytics values. The status is reported as completed
            // only when orderStatus is 99, and as not completed otherwise.
            skuView.setOnClickListener(new GoodsDetailClickListener(this, 13, skuId).put("orderId", orderId).put("skuid", skuId).put("name", title).put("status", orderStatus == 99 ? "已完成" : "未完成"));
        }
    }

    private void showCancelDialog() {
        ConfirmDialog.create(this, "取消订单", "取消订单优惠券可能不会退回，如有问题请联系客服。\n确认取消？", "确认", "取消")
                .show(new CancelOrderConfirmListener(this));
    }

    /**
     * Posted on tipView by code elsewhere; onDestroy cancels it.
     */
    Runnable hideTipTask = new CountdownRunnable(this);

    private static String getCancelTipText() {
        // The text cached under this key is used when present, and the built-in sentence
        // otherwise.
        return RemoteStringCache.getStringOr("orderdetail_cancel_text", "商品已出库，我们将尝试为您取消，如果取消失败，您可以拒收订单。");
    }

    final void showCancelConfirm() {
        reportEvent(new EventParams(130));
        ConfirmDialog.create(this, "您要取消订单？", getCancelTipText(), "确认取消", "暂不取消")
                .show(new CancelOrderRequestListener(this));
    }

    @Override
    public void finish() {
        if (shouldSetResult) {
            // setResult must be called before super.finish, or the result code is not delivered.
            setResult(99);
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void openLogistics() {
        LogisticsActivity.start(this, orderId);
    }

    void showRedPacket(JSONObject redPacket) {
        // A missing or empty url leaves the red-packet icon hidden and without a click handler.
        String url = JsonUtils.optString(redPacket, "url", (String) null);
        if (TextUtils.isEmpty(url)) return;
        String icon = JsonUtils.optString(redPacket, "icon", (String) null);
        String title = JsonUtils.optString(redPacket, "title", (String) null);
        String content = JsonUtils.optString(redPacket, "content", (String) null);
        ImageView iv = (ImageView) findViewById(R.id.iv_order_red_packet);
        iv.setVisibility(View.VISIBLE);
        // The click listener receives the share title, content, url and icon from the JSON, plus
        // event id 67.
        iv.setOnClickListener(new ShareClickListener(this, 67, title, content, url, icon));
    }
}
