/*
 * Resolves the user's current address through a chain of fallbacks and keeps the chosen default in
 * AppSession and MyApplication. fetchDefaultAddress tries the saved address, then the server
 * address lookup, then the address list, then the address cached in MyApplication, and finally
 * Baidu positioning, whose coordinates are reported to the server. Each step's callback either
 * delivers a result or starts the next step, and an error at any network step delivers null to the
 * AddressCallback instead of continuing. The remaining helpers compare an address with the saved
 * default and overwrite or clear that default.
 */
package com.syrerix.cx.address;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.syrerix.cx.MyApplication;
import com.syrerix.cx.bean.AddressInfo;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;

import java.util.List;

public class AddressUtils {

    /**
     * Receives a Baidu location fix, turns it into province and city names and reports them to the
     * server, whose reply reaches the AddressCallback through GpsAddressCallback.
     */
    public static class LocationReceiver implements BDLocationListener {
        private Activity activity;
        private AddressCallback callback;

        public LocationReceiver(Activity activity, AddressCallback callback) {
            this.callback = callback;
            this.activity = activity;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                callback.onAddressResult((AddressInfo) null);
            } else {
                String locationCity = location.getCity();
                // For municipalities the province ends with "市", so the district is used as the city
                if (!TextUtils.isEmpty(location.getProvince()) && location.getProvince().endsWith("市")) {
                    locationCity = location.getDistrict();
                }

                String province = location.getProvince();
                // Drops the last character of the province name, so a three-character name keeps
                // its first two; an empty or null province is sent as an empty string.
                province = TextUtils.isEmpty(province) ? "" : province.substring(0, province.length() - 1);
                AddressUtils.reportLocation(activity, location.getLongitude(), location.getLatitude(),
                        province, locationCity, callback);

                // Only a usable fix reaches onLocationReceived; null fixes and server-error fixes
                // skip it and deliver null instead.
                callback.onLocationReceived(location);
            }

        }
    }

    /**
     * onAddressResult receives null whenever a step fails, and onLocationReceived does nothing by
     * default, so subclasses override it only when they want the raw fix.
     */
    public static abstract class AddressCallback {
        public abstract void onListenerReady(BDLocationListener listener);

        public abstract void onAddressResult(AddressInfo addr);

        public void onLocationReceived(BDLocation location) {
        }
    }

    public static void lookupAddress(Activity activity, ResponseCallback<AddressInfo> responseCallback) {
        Uri.Builder builder = Uri.parse(AppSession.getServerHost() + "/user/address").buildUpon();
        builder.appendQueryParameter("cmd", "7");
        ApiRequest request = new ApiRequest(activity, builder.build().toString());
        NetworkClient.sendRequest(request, responseCallback);
    }

    public static void fetchDefaultAddress(Activity activity, AddressCallback callback) {
        // A saved default is returned at once, marked as cached, with no network call.
        AddressInfo nonePositioningAddress = loadSavedAddress();
        if (nonePositioningAddress != null) {
            nonePositioningAddress.setCache(true);
            callback.onAddressResult(nonePositioningAddress);
        } else {
            lookupAddress(activity, new AddressLookupCallback(callback, activity));
        }
    }

    public static void fetchAddressList(Activity activity, AddressCallback addressCallback) {
        // Reuses the address that an earlier GPS report stored in MyApplication, so positioning
        // starts only when none is held.
        if (MyApplication.getInstance().getAddressInfo() == null) {
            // 百度定位
            LocationReceiver listener = new LocationReceiver(activity, addressCallback);
            // The listener reaches the caller before it is registered and the location service is
            // started.
            addressCallback.onListenerReady(listener);
            MyApplication.getInstance().getLocationService().registerListener(listener);
            MyApplication.getInstance().getLocationService().start();
        } else {
            addressCallback.onAddressResult(MyApplication.getInstance().getAddressInfo());
        }
    }

    public static void fetchAddresses(Activity activity,
                                      ResponseCallback<List<AddressInfo>> responseCallback) {
        Uri.Builder builder = Uri.parse(AppSession.getServerHost() + "/user/address").buildUpon();

        Uri uri = builder.appendQueryParameter("cmd", "1")
                .appendQueryParameter("enc", "utf-8").build();

        ApiRequest request = new ApiRequest(activity, uri.toString());
        NetworkClient.sendRequest(request, responseCallback);
    }

    public static void reportLocation(Activity activity, double longitude, double latitude,
                                      String province, String city, AddressCallback callback) {

        Uri uri = Uri.parse(AppSession.getServerHost() + "/user/addressinfo").buildUpon()
                .appendQueryParameter("longitude", longitude + "").appendQueryParameter("latitude", latitude + "")
                .appendQueryParameter("provinces", province)
                .appendQueryParameter("city", city).build();

        ApiRequest request = new ApiRequest(activity, uri.toString());
        NetworkClient.sendRequest(request, new GpsAddressCallback(callback));
    }

    /**
     * Rebuilds an address from the saved stock id, a comma-separated province,city,district
     * triple: "1,72,2799" gives province 1, city 72 and district 2799. Returns null when nothing
     * is saved; fewer than three parts or a non-numeric part throws.
     */
    public static AddressInfo loadSavedAddress() {
        String value = AppSession.getDefaultAddressStockId();
        AddressInfo result = null;
        if (!TextUtils.isEmpty(value)) {
            String[] data = value.split(",");
            result = new AddressInfo();
            result.setProvince(Integer.parseInt(data[0]));
            result.setCity(Integer.parseInt(data[1]));
            result.setDistrict(Integer.parseInt(data[2]));
            result.setCityname(AppSession.getDefaultAddressName());
            result.setAddressid(AppSession.getDefaultAddressRealId());
        }
        return result;
    }

    public static void refreshIfCurrent(AddressInfo addr) {
        if (AddressUtils.isCurrentAddress(addr)) {
            AddressUtils.applyAsCurrent(addr);
        }
    }

    public static void clearIfCurrent(AddressInfo addr) {
        if (AddressUtils.isCurrentAddress(addr)) {
            AddressUtils.clearCurrentAddress();
        }
    }

    public static void clearCurrentAddress() {
        AppSession.saveDefaultAddress(null, null);
        MyApplication.getInstance().setLoggedIn(true);
    }

    /**
     * An address counts as current when its real id is non-zero and equals the saved one, or when
     * its stock id or original stock id equals the saved stock id; a saved id of 0 never matches
     * by id, and addr must not be null.
     */
    public static boolean isCurrentAddress(AddressInfo addr) {
        int id = AppSession.getDefaultAddressRealId();
        return id != 0 && addr.getAddressid() == id
                || !TextUtils.isEmpty(addr.getStockId()) && addr.getStockId().equals(AppSession.getDefaultAddressStockId())
                || !TextUtils.isEmpty(addr.getOriginStockId()) && addr.getOriginStockId().equals(AppSession.getDefaultAddressStockId());
    }

    public static void applyAsCurrent(AddressInfo addr) {
        applyAddress(addr, true);
    }

    /**
     * Null addresses are ignored. Otherwise the stock id goes to MyApplication and is saved
     * together with the formatted city name and the real id, and refresh additionally calls
     * setLoggedIn(true).
     */
    public static void applyAddress(AddressInfo addr, boolean refresh) {
        if (addr != null) {
            if (refresh) {
                MyApplication.getInstance().setLoggedIn(true);
            }

            MyApplication.getInstance().setStockId(addr.getStockId());
            AppSession.saveDefaultAddress(addr.getStockId(), addr.getFormatCityName(), addr.getAddressid());
        }
    }
}
