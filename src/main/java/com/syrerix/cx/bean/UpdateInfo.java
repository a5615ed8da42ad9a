/*
 * Mutable bean for an app update: a version string, an integer status, prompt and content text,
 * and the APK download URL, each with a getter and setter.
 */
package com.syrerix.cx.bean;

public class UpdateInfo {
	
	private String version;
	/**
	 * Kept as a raw int; nothing in this class gives its values a meaning.
	 */
	private int upStatus;
	private String promptWord;
	private String upContent;
	private String apkUrl;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getUpStatus() {
		return upStatus;
	}

	public void setUpStatus(int upStatus) {
		this.upStatus = upStatus;
	}

	public String getPromptWord() {
		return promptWord;
	}

	public void setPromptWord(String promptWord) {
		this.promptWord = promptWord;
	}

	public String getUpContent() {
		return upContent;
	}

	public void setUpContent(String upContent) {
		this.upContent = upContent;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
}
