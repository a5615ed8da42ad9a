/*
 * Submit button in add mode: empty text gets a toast and resetClick. Otherwise a loading dialog is
 * shown and the comment is sent, going through uploadPics first when photos exist.
 */
package com.syrerix.cx.comment;

import android.text.TextUtils;
import android.view.View;

import com.syrerix.cx.utils.ui.ToastUtils;
import com.syrerix.cx.widget.LoadingDialog;
import com.syrerix.cx.widget.ThrottledClickListener;

class SubmitClickListener extends ThrottledClickListener {
    final CommentDetailActivity activity;

    SubmitClickListener(CommentDetailActivity activity, int interval) {
        super(interval);
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        if (TextUtils.isEmpty(activity.commentEditText.getText().toString())) {
            //内容为空
            ToastUtils.showShortToast("请先填写内容");
            resetClick();
        }
        else {
            // The dialog is created once per activity and reused on later attempts; the callbacks
            // hide it through dismissLoading.
            if (activity.loadingDialog == null) {
                activity.loadingDialog = new LoadingDialog(activity);
            }
            activity.loadingDialog.show();
            // 检查图片
            if (activity.picPaths.size() > 0) {
                activity.uploadPics();
            }
            else {
                activity.submitComment();
            }
        }
    }
}
