/*
 * Mirrors an item's checkbox into the cart: each change calls setSkuSelected for the bound item,
 * then reports event 51 when checked or 52 when unchecked.
 */
package com.syrerix.cx.shopcart;

import android.widget.CompoundButton;

import com.syrerix.cx.analyse.AnalyseActivity;

import org.json.JSONObject;

/**
 * 点击商品选择事件
 */
class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ShopcartAdapter cartAdapter;
    final JSONObject item;

    ItemCheckListener(ShopcartAdapter cartAdapter, JSONObject item) {
        this.cartAdapter = cartAdapter;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Android calls this for programmatic setChecked calls as well as for taps.
        cartAdapter.setSkuSelected(item, isChecked);
        /** 选中商品时统计 */
        if (isChecked) {
            AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(51));
        } else {
            AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(52));
        }
    }

}
