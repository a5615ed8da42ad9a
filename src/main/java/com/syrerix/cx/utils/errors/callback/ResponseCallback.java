package com.syrerix.cx.utils.errors.callback;

import com.squareup.okhttp.Request;
import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.net.JsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import org.json.JSONObject;

/**
 * Callback of HttpRequest; every hook runs on the main thread except onParse.
 * A reply in the envelope {"success":..,"data":..} hands on only its data (an error when success
 * is false) unless needAllResult(); onParse then turns that text into T with gson, where T is the
 * subclass's type argument (a subclass written without one gets the text itself).
 */
public abstract class ResponseCallback<T> {

    protected final Type mType;
    private final boolean allResult;

    public ResponseCallback() {
        this(false);
    }

    /**
     * @param allResult true to receive the whole reply instead of its data
     */
    public ResponseCallback(boolean allResult) {
        this.allResult = allResult;
        this.mType = typeArgument(getClass());
    }

    private static Type typeArgument(Class<?> c) {
        for (; c != ResponseCallback.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (!(arg instanceof TypeVariable)) return arg;
            }
        }
        return String.class;
    }

    public boolean needAllResult() {
        return allResult;
    }

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public void inProgress(float progress) {
    }

    public Object onParse(String text) {
        return mType == String.class ? text : JsonUtils.fromJsonType(text, mType);
    }

    public void onError(Request request, HttpError error) {
    }

    public abstract void onResponse(T response);

    /** Body text to the value for onResponse; an error reply or a failed parse throws. */
    public Object parseBody(String body) throws HttpError {
        String text = body;
        if (!needAllResult() && body != null && body.trim().startsWith("{")) {
            JSONObject envelope = JsonUtils.parseJsonObject(body);
            if (envelope != null && envelope.has("success")) {
                if (!envelope.optBoolean("success")) {
                    throw new HttpError(HttpError.TYPE_SERVER, envelope.optString("error_msg", null), envelope.optInt("error_code"));
                }
                Object data = envelope.opt("data");
                text = data == null || data == JSONObject.NULL ? null : data.toString();
            }
        }
        try {
            return onParse(text);
        } catch (RuntimeException e) {
            HttpError error = new HttpError(HttpError.TYPE_PARSE, null, 0);
            error.initCause(e);
            throw error;
        }
    }
}
