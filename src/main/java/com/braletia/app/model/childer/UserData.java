/*
 * Profile of the current or a viewed user. Every numeric field is boxed, so an absent value reads
 * as null and comparisons should use equals rather than unboxing.
 */
package com.braletia.app.model.childer;

/**
 * The user of the login reply (Erc.userdata) and of RUserView. Boxed fields stay null until set.
 * stype: 2 person, 3 shop; isverify: 1 waiting, 2 verified; havconcatinfo > 0 once contact info is given.
 */
public class UserData {

	private Long userid;

	private String nickname;

	private String signature;

	private ImgObj icondata;

	/**
	 * Boxed, so a missing score is null rather than 0.
	 */
	private Long score;

	private Integer levelnum;

	private Integer stype;

	private Integer isverify;

	/**
	 * Boxed as well; check for null before testing it against 0.
	 */
	private Integer havconcatinfo;

	private String phonenum;

	private String address;

	private String newsale;

	public Long getUserid() {
		return userid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSignature() {
		return signature;
	}

	public ImgObj getIcondata() {
		return icondata;
	}

	public Long getScore() {
		return score;
	}

	/**
	 * The only setter, so score is the one field that can be changed after parsing.
	 */
	public void setScore(Long score) {
		this.score = score;
	}

	public Integer getLevelnum() {
		return levelnum;
	}

	public Integer getStype() {
		return stype;
	}

	public Integer getIsverify() {
		return isverify;
	}

	public Integer getHavconcatinfo() {
		return havconcatinfo;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public String getAddress() {
		return address;
	}

	public String getNewsale() {
		return newsale;
	}
}
