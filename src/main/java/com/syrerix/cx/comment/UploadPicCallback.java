/*
 * Handles one photo upload started by uploadPics. It takes the url of the first object in the JSON
 * array reply and stores it in picUrlMap under the local path. Once the map holds totalCount
 * entries it submits, so whichever upload finishes last sends the comment. A parse failure or
 * network error hides the loading dialog, and URLs already stored stay for the next attempt.
 */
package com.syrerix.cx.comment;

import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.JLog;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.squareup.okhttp.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UploadPicCallback extends ResponseCallback {
    final CommentDetailActivity activity;
    final String                picKey;
    final int                   totalCount;

    UploadPicCallback(CommentDetailActivity activity, String picKey, int totalCount) {
        this.activity = activity;
        this.picKey = picKey;
        this.totalCount = totalCount;
    }

    @Override
    public void onResponse(Object data) {
        onUploadResult((String) data);
    }

    @Override
    public void onError(Request request, HttpError error) {
        error.showMessage(activity);
        activity.dismissLoading();
    }

    public void onUploadResult(String response) {

        try {
            JSONArray array = new JSONArray(response);
            JSONObject jsonObject = array.getJSONObject(0);
            JLog.warn("url:" + jsonObject.getString("url"));

            String url = jsonObject.getString("url");


            activity.picUrlMap.put(picKey, url);

            // Example: 3 photos, one uploaded earlier; the other two replies raise the map to 2,
            // then 3, and the second reply submits.
            if (activity.picUrlMap.size() == totalCount) {
                //可以提交评论了
                activity.submitComment();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showShortToast("提交失败,请重试");
            activity.dismissLoading();
        }

    }
}
