/*
 * Gson model of a user profile; the JSON keys nickname and headpic fill nickName and headUrl, and
 * gender stays a raw int.
 */
package com.syrerix.cx.bean;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
	@SerializedName("nickname")
	private String nickName;
	@SerializedName("headpic")
	private String headUrl;
	private int gender;

	public int getGender() {
		return gender;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getNickName() {
		return nickName;
	}
}
