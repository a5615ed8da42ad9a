/*
 * Static entry point for cart operations. It builds the add, batch-add and clear requests as GET
 * URLs with a JSON operate_value, and caches the cart size. The size is broadcast to registered
 * listeners on every setCount. The callbacks in this package feed the server's count back in
 * through setCount, so the cached count and the listeners follow the last reply.
 */
package com.syrerix.cx.shopcart;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.syrerix.cx.R;
import com.syrerix.cx.account.LoginHelper;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.RemoteStringCache;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.JsonUtils;
import com.syrerix.cx.utils.net.NetworkClient;

import java.util.Calendar;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopcartManager {

    public interface CartCountListener {
        public void onCountChanged(int count, boolean anim);
    }
    
    /**
     * Shared process-wide; listeners stay registered until removeListener is called with the same
     * object.
     */
    private static HashSet<CartCountListener> listeners = new HashSet<ShopcartManager.CartCountListener>();
    private static int count = 0;
    
    public static void addListener(CartCountListener listener) {
        // Adding an already registered listener has no effect, so each listener is notified once
        // per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
    
    public static void removeListener(CartCountListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
    
    private static void notifyCountChanged(int count, boolean anim) {
        for (CartCountListener l : listeners) {
            // Listeners are called in HashSet order, on whatever thread calls setCount.
            if (l != null) {
                l.onCountChanged(count, anim);
            }
        }
    }
    
    public static void openShopcart(Activity activity) {
        activity.startActivity(new Intent(activity, ShopcartActivity.class));
        // The cart slides in from the right while the current screen fades out.
        activity.overridePendingTransition(R.anim.in_right_to_left, android.R.anim.fade_out);
    }
    
    public static int getCount() {
        return count;
    }
    
    public static void setCount(int newCount, boolean anim) {
        // The count is stored even when unchanged, and listeners are notified every time.
        count = newCount;
        notifyCountChanged(count, anim);
    }
    
    public static void addSkuWithAnimation(Activity activity, long skuId, View startLocation, View endLocation, boolean tip) {
        // The fly animation runs only when both views are given; the add request is sent either
        // way, always with anim true.
        if (startLocation != null && endLocation != null) {
            CartAnimator.flyToCart(activity, startLocation, endLocation);
        }
        addSku(activity, skuId, tip, true);
    }
    
    public static void addSku(Activity activity, Long skuId, boolean tip, boolean anim) {
        // check login status if necessary, show the login window if needed
        if (!AppSession.isLoggedIn() && "1".equals(RemoteStringCache.getStringOr("add_login_switch", "0"))) {
            if (activity != null) {
                Bundle data = new Bundle();
                // putLong unboxes skuId, so a null skuId throws here.
                data.putLong("MSG_ADD_CART_SKUID", skuId);
                LoginHelper.requireLogin(activity, data);
                return;
            }
        }
        
        JSONObject object = new JSONObject();
        try {
            // Epoch milliseconds, used for both add_time and update_time.
            long timeStamp = Calendar.getInstance().getTime().getTime();
            object.put("add_time", timeStamp);
            object.put("buy_amount", 1);
            object.put("jv_sku_id", skuId);
            object.put("select", true);
            object.put("update_time", timeStamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // operate_code 1 adds one entry of amount 1, selected. The JSON is URL-encoded into
        // operate_value.
        String url = AppSession.getServerHost() + "/cart/cartCommon?operate_code=1&operate_value="
                + Uri.encode(object.toString());
        ApiRequest req = new ApiRequest(activity, url);
        NetworkClient.sendRequest(req, new AddSkuCallback(tip, anim));
    }
    
    public static void addSkus(JSONArray skuArray, boolean tip, Activity activity) {
        JSONArray array = new JSONArray();
        JSONObject object = null;
        // One timestamp is shared by every entry in the batch.
        long timeStamp = Calendar.getInstance().getTime().getTime();
        try {
            for (int i = 0; i < skuArray.length(); i++) {
                JSONObject skuObject = skuArray.getJSONObject(i);
                object = new JSONObject();
                object.put("add_time", timeStamp);
                // Missing num defaults to 1 and missing skuId to -1. For example, an input item
                // with only skuId 42 becomes buy_amount 1, jv_sku_id 42.
                object.put("buy_amount", JsonUtils.optInt(skuObject, "num", 1));
                object.put("jv_sku_id", JsonUtils.optLong(skuObject, "skuId", Long.valueOf(-1L)));
                object.put("select", true);
                object.put("update_time", timeStamp);
                array.put(object);
            }
        } catch (JSONException e) {
            // An entry that is not an object stops the loop; entries already built are still sent.
            e.printStackTrace();
        }

        // operate_code 12 sends the whole array in one request.
        String url = AppSession.getServerHost() + "/cart/cartCommon?operate_code=12&operate_value="
                + Uri.encode(array.toString());
        ApiRequest req = new ApiRequest(activity, url);
        NetworkClient.sendRequest(req, new BatchAddSkuCallback(tip, activity));
    }
    
    public static void clearCart(Activity activity) {
        // operate_code 7 with an empty operate_value clears the cart; the reply's skuAmount then
        // updates the count.
        String url = AppSession.getServerHost() + "/cart/cartCommon?operate_code=7&operate_value=";
        ApiRequest req = new ApiRequest(activity, url);
        NetworkClient.sendRequest(req, new ClearCartCallback());
    }
    
}
