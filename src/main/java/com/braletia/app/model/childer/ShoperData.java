/*
 * Shop record: sname and phonenum are read directly as public fields, and the rest only through
 * getters.
 */
package com.braletia.app.model.childer;

/**
 * A shop of RShoperList.data.shoperlist. Boxed ids stay null until set.
 */
public class ShoperData {

	public String sname;

	public String phonenum;

	private ImgObj icondata;

	private String address;

	private String newsale;

	/**
	 * Boxed, so an absent id reads as null rather than 0.
	 */
	private Long shopid;

	private Long userid;

	public ImgObj getIcondata() {
		return icondata;
	}

	public String getAddress() {
		return address;
	}

	public String getNewsale() {
		return newsale;
	}

	public Long getShopid() {
		return shopid;
	}

	public Long getUserid() {
		return userid;
	}
}
