// Stand-in for Baidu location SDK: no positioning; start() reports one fix taken from System properties
// (location.province/city/district/lat/lng, location.type = 167 for a server error) on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                BDLocation location = currentLocation();
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation currentLocation() {
        boolean address = option.needAddress;
        return new BDLocation(Integer.parseInt(System.getProperty("location.type", "" + BDLocation.TypeNetWorkLocation)),
                address ? System.getProperty("location.province", "广东省") : null,
                address ? System.getProperty("location.city", "深圳市") : null,
                address ? System.getProperty("location.district", "南山区") : null,
                Double.parseDouble(System.getProperty("location.lat", "22.5431")),
                Double.parseDouble(System.getProperty("location.lng", "113.9298")));
    }
}
