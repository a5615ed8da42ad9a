/*
 * Receives the WeChat SDK's callback: onCreate hands the launching intent to handleIntent with
 * this activity as handler, and the SDK then calls onReq or onResp. For a pay response, onResp
 * splits the extData that went out with the request into order id and pass key. It then opens
 * PayResultActivity with a success flag, both parts and the WeChat pay mode. Each shown path ends
 * in finish, so the activity only relays the result.
 */
package com.syrerix.cx.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.pay.PayResultActivity;
import com.syrerix.cx.widget.bottomdialog.PayDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat hands the answer to a PayReq to this activity of the app's package. It opens the pay
 * result for the order that PayHelper put in the request's extData ("orderId,passKey").
 */
public class WXPayEntryActivity extends AnalyseActivity implements IWXAPIEventHandler {

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.WxPayResultActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When handleIntent returns false, the activity finishes at once rather than staying open
        // waiting for a callback.
        if (!WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this)) finish();
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The limit of 2 splits only at the first comma, so "42,ab,c" gives order id "42" and
            // pass key "ab,c".
            String[] order = ((PayResp) resp).extData.split(",", 2);
            Intent intent = new Intent(this, PayResultActivity.class);
            // Only ERR_OK counts as success; a cancel or any other error code still opens the
            // result screen, marked as failed.
            intent.putExtra(PayResultActivity.EXTRA_PAY_SUCCESS, resp.errCode == BaseResp.ErrCode.ERR_OK);
            intent.putExtra(PayResultActivity.EXTRA_ORDER_ID, order[0]);
            intent.putExtra(PayResultActivity.EXTRA_PASS_KEY, order[1]);
            intent.putExtra(PayResultActivity.EXTRA_PAY_MODE, PayDialog.TYPE_WECHAT);
            startActivity(intent);
        }
        // Runs for every response type, so a non-pay response closes the activity without opening
        // anything.
        finish();
    }
}
