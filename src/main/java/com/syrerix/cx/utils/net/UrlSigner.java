/*
 * Appends a sig parameter to a URL. PasswordHasher.hash computes it over a string made of
 * SIGN_PREFIX, the HTTP method, the encoded base URL and the encoded, sorted query.
 */
package com.syrerix.cx.utils.net;

import android.net.Uri;
import android.text.TextUtils;

import com.syrerix.cx.utils.JLog;

import java.net.URLEncoder;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class UrlSigner {
	public static final String SIGN_PREFIX = "YOUR_SIGN_SALT";

	public static String buildSignedGetUrl(String url) {
		return buildSignedUrl(url, "GET");
	}

	public static String buildSignedUrl(String url, String method) {
		String result;
		try {
			Uri uri = Uri.parse(url);

			StringBuilder paramsBuilder = new StringBuilder();

			if (uri.getQueryParameterNames() != null) {
				List<String> keys = new ArrayList<>();
				for (String key : uri.getQueryParameterNames()) {
					if (!TextUtils.isEmpty(key)) {
						keys.add(key);
					}
				}

				Collections.sort(keys, Collator.getInstance(Locale.CHINA));

				for (int i = 0; i < keys.size(); ++i) {
					String key = keys.get(i);
					paramsBuilder.append("&" + URLEncoder.encode(key) + "=" + URLEncoder.encode(uri.getQueryParameter(key)));
				}
			}

			int queryIndex = url.indexOf("?");

			String signStr = SIGN_PREFIX + method + "&" + URLEncoder.encode(queryIndex > 0 ? url.substring(0, queryIndex) : url) + "&"
					+ URLEncoder.encode(paramsBuilder.toString());

			// A URL without ? gets ?sig=...; any failure returns an empty string rather than the
			// unsigned URL.
			result = url + (queryIndex >= 0 ? "&" : "?") + "sig=" + PasswordHasher.hash(signStr);
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
			JLog.warn("sig url fail!!");
		}

		return result;
	}
}
