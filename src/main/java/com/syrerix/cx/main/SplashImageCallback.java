package com.syrerix.cx.main;

import android.text.TextUtils;

import com.squareup.okhttp.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;

class SplashImageCallback extends ResponseCallback {

    final MainActivity activity;

    SplashImageCallback(MainActivity outer) {
        activity = outer;
    }

    @Override
    public void onResponse(Object response) {
        handleSplashResponse((String) response);
    }

    @Override
    public void onError(Request request, HttpError error) {
    }

    public void handleSplashResponse(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            if (jsonArray.length() == 0) {
                AppSession.clearAdvert();
                return;
            }
            JSONObject json = jsonArray.getJSONObject(0);
            String imageName = json.getString("minor_image");
            // The cache key is modify_time plus id, so 1000 and 7 give 1007. It is compared with
            // the stored create time.
            long cacheKey = json.getLong("modify_time")
                    + json.getInt("id");

            long cacheTime = AppSession.getAdvertCreateTime();

            // A download starts when the image name is non-empty and either nothing is cached,
            // shown by a time of 0, or the cached key differs.
            if (!TextUtils.isEmpty(imageName)
                    && (cacheTime == 0L || cacheKey != cacheTime)) {

                activity.downloadAdvert("http://img.example/images/" + imageName, cacheKey,
                        json.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppSession.clearAdvert();
        }
    }
}
