package com.syrerix.cx.bean;

/**
 * One row of a bottom menu: icon resource (0 for none), title, type code and whether it can be
 * picked.
 */
public class MenuItem {
	private int icon;
	private String title;
	private int type;
	private boolean enable = true;

	public MenuItem(int icon, String title, int type) {
		this.icon = icon;
		this.title = title;
		this.type = type;
	}

	public MenuItem(int icon, String title, int type, boolean enable) {
		this(icon, title, type);
		this.enable = enable;
	}

	public int getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public boolean isEnable() {
		return enable;
	}
}
