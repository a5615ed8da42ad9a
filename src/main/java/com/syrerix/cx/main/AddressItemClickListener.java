package com.syrerix.cx.main;

import android.view.View;

import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.bean.AddressInfo;

/**
 * Selecting an address returns it as the result and reports event 160.
 */
class AddressItemClickListener implements View.OnClickListener {

    final AddressListCallback listener;
    final AddressInfo info;

    AddressItemClickListener(AddressListCallback outer, AddressInfo ai) {
        listener = outer;
        info = ai;
    }

    @Override
    public void onClick(View view) {
        listener.activity.selectedAddress = info;
        listener.activity.finishWithResult();
        AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(160));
    }
}
