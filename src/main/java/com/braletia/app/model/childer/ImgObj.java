/*
 * Plain holder for one server image. The setters let the app build one itself as well as parse
 * one.
 */
package com.braletia.app.model.childer;

import java.io.Serializable;

/**
 * An image on the server: its id and its URL. Serializable, since lists of it travel as intent extras.
 */
public class ImgObj implements Serializable {

	/**
	 * A fixed ID keeps serialized extras readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String imgid;

	private String imgurl;

	public String getImgid() {
		return imgid;
	}

	public void setImgid(String imgid) {
		this.imgid = imgid;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
