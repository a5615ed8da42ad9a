package com.syrerix.cx.main;

import android.view.View;
import android.widget.AdapterView;

import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.bean.LocationInfo;

class LocationItemClickListener implements AdapterView.OnItemClickListener {

    final LocationActivity activity;

    LocationItemClickListener(LocationActivity outer) {
        activity = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        // Position 0 is ignored, so the first row never acts as a choice.
        if (position == 0) {
            return;
        }
        final LocationInfo ai = (LocationInfo) adapterView.getItemAtPosition(position);
        if (ai.getLevel() == 1) {
            if (activity.addresses == null) {
                activity.addresses = activity.adapter.getItems();
            }
            activity.listView.setSelection(0);
            activity.isTopLevel = false;
            activity.loadRegions(ai.getId());
            activity.selectedAddress.setProvince(ai.getId());
            activity.selectedAddress.setProvincename(ai.getName());
        } else {
            activity.selectedAddress.setCity(ai.getId());
            activity.selectedAddress.setCityname(ai.getName());
            activity.finishWithResult();
            AnalyseActivity.reportEvent(new AnalyseActivity.EventParams(161));
        }
    }
}
