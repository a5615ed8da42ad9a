package com.syrerix.cx.personal;

import android.net.Uri;

import com.syrerix.cx.utils.ImageUrls;
import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.squareup.okhttp.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SignInShareCallback extends ResponseCallback {

    final SignInActivity activity;

    SignInShareCallback(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        parseSignIn((String) response);
    }

    @Override
    public void onError(Request request, HttpError error) {
    }


    /**
     * Expects a JSON array and reads only its first object.
     */
    public void parseSignIn(String response) {
        // An empty array or a missing key throws JSONException, which is only logged. Fields set
        // before the failing key keep their new values, and setupHeader is then skipped.
        try {
            JSONArray array = new JSONArray(response);
            JSONObject object = array.getJSONObject(0);

            String filePath = object.getString("minor_image");
            activity.shareDesc = object.getString("share_desc");
            // Builds the full address by prefixing the relative file path with the medium-image
            // base URL.
            String imageUrl = ImageUrls.getMediumImageUrl() + filePath;
            activity.headView.setImageURI(Uri.parse(imageUrl));
            activity.headView.setOnClickListener(activity.shareListener);

           activity.shareImage= object.getString("share_image");
            // Called last, so shareDesc and shareImage are already set.
            activity.setupHeader();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
