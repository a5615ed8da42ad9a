/*
 * Save button of the input screen: it returns the field's text to the caller as the "input_text"
 * extra with RESULT_OK and then finishes the screen.
 */
package com.syrerix.cx.utils.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class InputSaveClickListener implements View.OnClickListener {

    final InputActivity activity;

    InputSaveClickListener(InputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Empty text is refused with a toast only when the screen was opened with this exact
        // title; under any other title, empty text is returned as is.
        if ("编辑昵称".equals(activity.getIntent().getStringExtra("input_title"))
                && TextUtils.isEmpty(activity.inputEdit.getText().toString())) {
            ToastUtils.showShortToast("昵称不能为空哦");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("input_text", activity.inputEdit.getText().toString());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

}
