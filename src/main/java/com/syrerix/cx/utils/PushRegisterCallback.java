/*
 * Receives the outcome of the registration started by AppSession.registerPush. On success it logs
 * the device token together with the current jvid and uuid at error level under the "TPush" tag.
 * On failure it logs the error code and message through JLog.
 */
package com.syrerix.cx.utils;

import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;

// Result of the XGPush registration
final class PushRegisterCallback implements XGIOperateCallback {

    @Override
    public void onSuccess(Object data, int flag) {
        Log.e("TPush", "\u6ce8\u518c\u6210\u529f\uff0c\u8bbe\u5907token\u4e3a\uff1a" + data);
        Log.e("TPush", "\u6ce8\u518c\u6210\u529f\uff0cjvid\u4e3a\uff1a" + AppSession.getJvid());
        Log.e("TPush", "\u6ce8\u518c\u6210\u529f\uff0cuuid\u4e3a\uff1a" + AppSession.getUuid());
    }

    @Override
    public void onFail(Object data, int errorCode, String errorMsg) {
        JLog.warn("\u4fe1\u9e3d\u6ce8\u518c\u5931\u8d25\uff0c\u9519\u8bef\u7801\uff1a" + errorCode + ",\u9519\u8bef\u4fe1\u606f\uff1a" + errorMsg);
    }
}
