package com.syrerix.cx.utils.errors;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.syrerix.cx.utils.ui.ToastUtils;

/**
 * A failed request: no connection, an unreadable reply, or an error the server reported.
 */
public class HttpError extends Exception {
    public static final byte TYPE_NETWORK = 1;
    public static final byte TYPE_PARSE = 3;
    /** HTTP status not 2xx, or a reply with "success":false. */
    public static final byte TYPE_SERVER = 9;

    private final byte type;
    private final int errorCode;
    private String errorMessage;

    public HttpError(byte type, String errorMessage, int errorCode) {
        super(errorMessage);
        this.type = type;
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }

    public byte getType() {
        return type;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Gives an error without a message the text shown for its type. */
    public void localize(Context context) {
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = type == TYPE_NETWORK ? "网络不给力，请检查网络设置" : type == TYPE_PARSE ? "数据解析失败" : "服务器错误(" + errorCode + ")";
        }
    }

    public void showError(Context context) {
        localize(context);
        ToastUtils.showShortToast(errorMessage);
    }

    public void handle(Activity activity) {
        showError(activity);
    }

    public void showMessage(Activity activity) {
        showError(activity);
    }

    @Override
    public String toString() {
        return "HttpError{type=" + type + ", code=" + errorCode + ", msg=" + errorMessage + "}";
    }
}
