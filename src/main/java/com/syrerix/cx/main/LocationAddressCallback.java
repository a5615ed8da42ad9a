package com.syrerix.cx.main;

import com.baidu.location.BDLocationListener;
import com.syrerix.cx.R;
import com.syrerix.cx.address.AddressUtils;
import com.syrerix.cx.bean.AddressInfo;

class LocationAddressCallback extends AddressUtils.AddressCallback {

    final LocationActivity activity;

    LocationAddressCallback(LocationActivity outer) {
        activity = outer;
    }

    @Override
    public void onAddressResult(AddressInfo ai) {
        if (ai != null) {
            activity.showAddress(ai);
        }else{
            // These labels mean "unknown" and "turn on location service".
            activity.locationText.setText("未知");
            activity.locationText.setDrawText("打开定位服务");
            activity.locationText.setRightIcon(R.drawable.common_list_arrow_small);
            activity.gpsView.setOnClickListener(new OpenSettingsClickListener(this));

        }
    }

    @Override
    public void onListenerReady(BDLocationListener listener) {
        activity.locationListener = listener;
    }
}
