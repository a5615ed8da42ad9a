package com.syrerix.cx.main;

import android.view.View;

import com.syrerix.cx.bean.LocationInfo;
import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import java.util.List;

class LocationListCallback extends ResponseCallback<List<LocationInfo>> {

    final LocationActivity activity;

    LocationListCallback(LocationActivity outer) {
        activity = outer;
    }

    @Override
    public void onResponse(List<LocationInfo> resp) {
        @SuppressWarnings("unchecked")
        List<LocationInfo> addresses = resp;
        showLocations(addresses);

    }

    @Override
    public void onError(Request request, HttpError error) {
    }

    public void showLocations(List<LocationInfo> locations) {
        // The list is revealed only for a top-level load and only while it is still INVISIBLE. A
        // GONE list or a region load leaves its visibility unchanged.
        if (activity.isTopLevel && activity.listView.getVisibility() == View.INVISIBLE) {
            activity.listView.setVisibility(View.VISIBLE);
        }
        activity.adapter.setItems(locations);
    }
}
