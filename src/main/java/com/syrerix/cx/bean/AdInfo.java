/*
 * Gson model of two ads; launchAd binds by field name, and laumAd is filled from the JSON key
 * curtainAd.
 */
package com.syrerix.cx.bean;

import com.google.gson.annotations.SerializedName;

public class AdInfo {
	private ActivityInfo launchAd;
	@SerializedName("curtainAd")
	private ActivityInfo laumAd;

	public ActivityInfo getLaunchAd() {
		return launchAd;
	}

	public ActivityInfo getLaumAd() {
		return laumAd;
	}
}
