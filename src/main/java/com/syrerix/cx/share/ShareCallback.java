/*
 * Receives the result of downloading the share image: on success the response is cast to the saved
 * file path, set as the share's image path, and the share sheet is shown on the stored activity;
 * on error nothing is shown.
 */
package com.syrerix.cx.share;

import android.app.Activity;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.syrerix.cx.utils.errors.HttpError;
import com.syrerix.cx.utils.errors.callback.ResponseCallback;
import com.squareup.okhttp.Request;

final class ShareCallback extends ResponseCallback {

	final OnekeyShare share;
	final Activity activity;

	ShareCallback(OnekeyShare share, Activity activity) {
		this.share = share;
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		String path = (String) response;
		showWithImagePath(path);
	}

	@Override
	public void onError(Request request, HttpError error) {
	}


	public void showWithImagePath(String imgPath) {
		share.setImagePath(imgPath);
		share.show(activity);
	}
}
