/*
 * Receives the outcome of a request sent through NetworkClient.sendRequestWithBody.
 * ResponseHandler calls onSuccess with the parsed JSON or onFailure with an HttpError, and passes
 * null for the Response in both.
 */
package com.syrerix.cx.utils.net;

import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ApiCallback {

	public abstract void onFailure(Response response, Throwable throwable);

	public void onMessage(boolean success, String stringResponse) {
		// Subclasses can override.
	}

	public abstract void onSuccess(Response response, JSONObject responseObject, JSONObject responseData, JSONArray responseDataList);

}
