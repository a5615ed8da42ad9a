package com.syrerix.cx.bean;

/**
 * A region from /user/addresscode: level 1 is a province, deeper levels are cities.
 */
public class LocationInfo {
	private int id;
	private String name;
	private int level;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getLevel() {
		return level;
	}
}
