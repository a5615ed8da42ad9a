/*
 * Describes one outgoing call: its URL, an id for log lines taken from a shared synchronized
 * counter, an optional Activity, and a cancelled flag. NetworkClient reads the flag before it
 * appends query parameters. ResponseHandler reads the Activity and drops results once that
 * Activity is finishing; a request built without an Activity always gets its results.
 */
package com.syrerix.cx.utils.net;

import android.app.Activity;

import com.syrerix.cx.utils.AppSession;

public class ApiRequest {

	private static synchronized int nextRequestId() {
		return requestCounter++;
	}

	public final String url;
	public final int requestId;
	private boolean cancelled = false;
	private static int requestCounter = 0;
	private Activity activity;

	private ApiRequest() {
		requestId = 0;
		url = null;
	}

	public ApiRequest(Activity activity, String url) {
		requestId = nextRequestId();
		this.url = url;
		this.activity = activity;
	}

	public ApiRequest(Activity activity, String url, boolean serverRequest) {
		requestId = nextRequestId();
		this.url = serverRequest ? AppSession.getServerHost() + url : url;
		this.activity = activity;
	}

	public ApiRequest(String url) {
		requestId = nextRequestId();
		this.url = url;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public boolean isCancelled() {
		return this.cancelled;
	}

	public Activity getActivity() {
		return activity;
	}

}
