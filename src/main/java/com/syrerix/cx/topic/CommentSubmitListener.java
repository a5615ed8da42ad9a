/*
 * Click handler for the comment screen's submit button. It rejects empty input, asks LoginHelper
 * to confirm login, and packs the text and activity id into JSON sent URL-encoded as operate_value
 * with operate_code 1. It then shows a loading dialog stored on the activity and sends the
 * request, whose reply goes to CommentSubmitCallback.
 */
package com.syrerix.cx.topic;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.syrerix.cx.account.LoginHelper;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.syrerix.cx.widget.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comment submit listener.
 */
class CommentSubmitListener implements View.OnClickListener {
    final TopicCommentDetailActivity activity;

    CommentSubmitListener(TopicCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JSONObject param = new JSONObject();
        if(TextUtils.isEmpty(activity.commentInput.getText().toString())){
            ToastUtils.showShortToast("请输入评价");
        }else {
            // A false result ends the click here, with nothing sent and no dialog shown.
            if(!LoginHelper.requireLogin(activity != null ? activity
                    : AppSession.getAppContext(), (Bundle) null)) {
                return;
            } else {
                try {
                    param.put("comment_content", activity.commentInput.getText().toString());
                    param.put("jv_act_id", activity.activityId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            ApiRequest request = new ApiRequest(activity, AppSession.getServerHost() + "/comment/activityComment?" +
                    "operate_code=1&operate_value=" + Uri.encode(param.toString()));
            // The dialog must be stored on the activity before the request is sent, because
            // CommentSubmitCallback cancels activity.loadingDialog in both its success and failure
            // paths; each click replaces the earlier reference.
            activity.loadingDialog = new LoadingDialog(activity);
            activity.loadingDialog.show();
            NetworkClient.sendRequest(request, new CommentSubmitCallback(this));
        }
    }
}
