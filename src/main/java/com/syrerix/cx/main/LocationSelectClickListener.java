package com.syrerix.cx.main;

import android.view.View;

import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.bean.AddressInfo;

/**
 * Returns the given address as the result and reports event 168.
 */
class LocationSelectClickListener implements View.OnClickListener {

    final LocationActivity activity;
    final AddressInfo address;

    LocationSelectClickListener(LocationActivity act, AddressInfo info) {
        activity = act;
        address = info;
    }

    @Override
    public void onClick(View v) {
        activity.selectedAddress = address;
        activity.finishWithResult();
        AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(168));
    }
}
