/*
 * Holds one user entry for a praise list: a Long id, a nickname, an icon string and an ImgObj
 * icon.
 */
package com.braletia.app.model.childer;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, the JVM computes one from the class shape, so adding or
 * removing fields changes it and breaks reading of earlier serialized instances.
 */
public class EPraiseUserInfo implements Serializable{

	private Long     praiseuserid;
	
	private String   praisenickname;
	
	private String   praiseusericon;
	
	private ImgObj praiseusericondata;

	public String getPraisenickname() {
		return praisenickname;
	}

	public void setPraisenickname(String praisenickname) {
		this.praisenickname = praisenickname;
	}

	public String getPraiseusericon() {
		return praiseusericon;
	}

	public void setPraiseusericon(String praiseusericon) {
		this.praiseusericon = praiseusericon;
	}

	public ImgObj getPraiseusericondata() {
		return praiseusericondata;
	}

	public void setPraiseusericondata(ImgObj praiseusericondata) {
		this.praiseusericondata = praiseusericondata;
	}

	public Long getPraiseuserid() {
		return praiseuserid;
	}

	public void setPraiseuserid(Long praiseuserid) {
		this.praiseuserid = praiseuserid;
	}
	
	
	
}
