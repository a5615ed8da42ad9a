/*
 * Adapts HttpRequest's ResponseCallback to ApiCallback. It parses each reply as an object with
 * success, data, error_code and error_msg fields, and turns it into a call to onSuccess or
 * onFailure. Results for a request whose Activity is finishing are only logged and never
 * delivered.
 */
package com.syrerix.cx.utils.net;

import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.JLog;
import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ResponseHandler extends ResponseCallback {

	final String url;
	final ApiRequest request;
	final ApiCallback callback;
	final RequestBody body;

	ResponseHandler(boolean sigRequired, String url, ApiRequest req, ApiCallback callback, RequestBody body) {
		super(sigRequired);
		this.url = url;
		this.request = req;
		this.callback = callback;
		this.body = body;
	}

	@Override
	public void onError(Request requestObj, HttpError error) {
		JLog.error("network request fail: " + request.url + "\n" + error.toString());
		if ((request.getActivity() != null) && (request.getActivity().isFinishing())) {
			JLog.error("no activity or activity is finishing !!!");
		} else {
			error.localize(AppSession.getAppContext());
			// Only errors of type 9 are sent through reportError; others reach the callback
			// without a report.
			if (error.getType() == 9) {
				NetworkClient.reportError(request.url, error.getErrorMessage(), null);
			}
			callback.onFailure(null, error);
		}
	}

	@Override
	public void onResponse(Object obj) {
		handleResponse((String) obj);
	}

	public void handleResponse(String response) {
		JLog.error("sn:" + request.requestId + " success: " + request.url + "\n" + response);
		boolean ret = false;
		JSONObject obj = null;
		if ((request.getActivity() != null) && (request.getActivity().isFinishing())) {
			JLog.error("no activity or activity is finishing !!!");
		} else {
			try {
				obj = new JSONObject(response);
				// A missing success field counts as failure.
				ret = JsonUtils.optBoolean(obj, "success", false);
				if (ret) {
					JSONObject ret_data = null;
					JSONArray ret_array = null;
					// obj.get throws a JSONException when data is absent. That lands in the catch
					// with ret already true, so onSuccess gets the object with null data and a
					// null list. A data value that is neither an object nor an array also gives
					// two nulls.
					if (obj.get("data") instanceof JSONObject) {
						ret_data = JsonUtils.optJsonObject(obj, "data");
					} else {
						ret_array = JsonUtils.optJsonArray(obj, "data");
					}

					// When a request body was given, responseData is the whole response object
					// rather than its data field.
					callback.onSuccess(null, obj, body != null ? obj : ret_data, ret_array);
				} else {
					int errorCode = JsonUtils.optInt(obj, "error_code", 0);
					String errorMsg = JsonUtils.optString(obj, "error_msg", "服务器未标识错误");
					HttpError e = new HttpError((byte) 9, errorMsg, errorCode);
					callback.onFailure(null, e);
					// Code 1010 still reaches onFailure but shows no toast.
					if (errorCode != 1010) {
						ToastUtils.showShortToast(errorMsg);
					}
				}
			} catch (JSONException e) {
				// A parse failure leaves ret false, so the ret branch below runs only when parsing
				// succeeded and the data lookup threw.
				if ((response == null) || (response.length() == 0)) {
					ToastUtils.showShortToast("服务器返回内容为空");
				} else if (response.contains("mobile_index.html")) {
					ToastUtils.showShortToast("Acme内网登录?");
				} else if (ret) {
					callback.onSuccess(null, obj, null, null);
				} else {
					String msg = response.length() > NetworkClient.MAX_LOG_LENGTH ? response.substring(0, NetworkClient.MAX_LOG_LENGTH) : response;
					ToastUtils.showShortToast("未知格式：" + msg);
				}
			}
		}
	}
}
