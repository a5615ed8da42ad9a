/*
 * Handles the choice from an item's long-press dialog: option 0 calls collectSku with the flag
 * true, option 1 removes the item from the cart and reports event 55. Any other index does
 * nothing, and the dialog is dismissed after every choice.
 */
package com.syrerix.cx.shopcart;

import android.content.DialogInterface;

import com.syrerix.cx.analyse.AnalyseActivity;

import org.json.JSONObject;

/**
 * 长按弹出对话框事件
 */
class ItemActionDialogListener implements DialogInterface.OnClickListener {

    final ShopcartAdapter cartAdapter;
    final JSONObject item;

    ItemActionDialogListener(ShopcartAdapter cartAdapter, JSONObject item) {
        this.cartAdapter = cartAdapter;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // 收藏并删除
            cartAdapter.collectSku(item, true);
        } else if (which == 1) {
            // 删除
            cartAdapter.removeFromCart(item);
            AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(55));
        }
        dialog.dismiss();
    }

}
