/*
 * Handles the server reply to a comment submission sent by CommentSubmitListener. Both outcomes
 * first dismiss the loading dialog that the listener opened. The comment screen then finishes with
 * a result only when the reply's data carries success true; any other reply shows a failure toast.
 */
package com.syrerix.cx.topic;

import com.syrerix.cx.utils.net.ApiCallback;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Comment submit callback.
 */
class CommentSubmitCallback extends ApiCallback {
    final CommentSubmitListener submitListener;

    CommentSubmitCallback(CommentSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onFailure(Response response, Throwable throwable) {
        submitListener.activity.loadingDialog.cancel();
        ToastUtils.showShortToast("评价失败");
    }

    @Override
    public void onSuccess(Response response, JSONObject data, JSONObject result, JSONArray list) {
        submitListener.activity.loadingDialog.cancel();
        // Starts false, so a missing or non-boolean "success" key counts as a failed submission,
        // as does a null data object, whose exception the catch below also absorbs.
        boolean isCommit = false;
        try {
            isCommit =  data.getBoolean("success");
        }catch (Exception ex){
            ex.printStackTrace();
        }
        if(isCommit){
            submitListener.activity.finishWithResult(isCommit);
        }else{
            ToastUtils.showShortToast("评价失败");
        }
    }
}
