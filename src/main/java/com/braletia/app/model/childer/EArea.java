/*
 * Read-only holder with no setters; a province, city and area chain up through fatherid to areaid.
 */
package com.braletia.app.model.childer;

/**
 * One province, city or area of the area files; fatherid is the id of the level above (0 for a province).
 */
public class EArea {

	private int areaid;

	private String areaname;

	private int fatherid;

	public int getAreaid() {
		return areaid;
	}

	public String getAreaname() {
		return areaname;
	}

	public int getFatherid() {
		return fatherid;
	}
}
