package com.syrerix.cx.main;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.bean.AddressInfo;
import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.syrerix.cx.utils.ui.DensityUtils;
import com.squareup.okhttp.Request;

import java.util.List;

class AddressListCallback extends ResponseCallback<List<AddressInfo>> {

    final LocationActivity activity;

    AddressListCallback(LocationActivity outer) {
        activity = outer;
    }

    @Override
    public void onResponse(List<AddressInfo> resp) {
        @SuppressWarnings("unchecked")
        List<AddressInfo> addresses = resp;
        showAddresses(addresses);
    }

    @Override
    public void onError(Request request, HttpError error) {
        error.handle(activity);
    }

    @SuppressWarnings("deprecation")
    public void showAddresses(List<AddressInfo> addresses) {
        // A null or empty list returns before the container is made visible, so the container
        // keeps its previous visibility.
        if (addresses == null || addresses.size() <= 0) {
            return;
        }
        activity.addressList.setVisibility(View.VISIBLE);
        int size = addresses.size();
        for (int i = 0; i < size; i++) {
            AddressInfo ai = addresses.get(i);
            TextView tv = new TextView(activity);
            tv.setText(ai.toString());
            int paddingPx = DensityUtils.dp2px(activity, 10.0F);
            tv.setPadding(0, paddingPx, 0, paddingPx);
            tv.setTextColor(ContextCompat.getColor(activity, R.color.GY1));
            activity.addressList.addView(tv);
            tv.setOnClickListener(new AddressItemClickListener(this, ai));

            // Dividers go only between rows. With 3 addresses, lines follow rows 0 and 1 but not
            // row 2, so 5 child views are added.
            if (i < size - 1) {
                View line = new View(activity);
                line.setBackgroundColor(ContextCompat.getColor(activity, R.color.divider));
                int heightPx = DensityUtils.dp2px(activity, 1.0F);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, heightPx);
                activity.addressList.addView(line, params);
            }
        }
    }

}
