/*
 * Carries one comment record: the author's id, nickname, level number and level name, an icon
 * image, an input time, the text, the comment's id and the float sstar value. All fields are boxed
 * or reference types, so any of them may be null when unset, and each has a plain getter and
 * setter.
 */
package com.braletia.app.model.childer;

public class CommentData {

	private Long userid;
	
	private String nickname;
	
	private Integer levelnum;
	
	private String levelname;
	
	private ImgObj icondata;
	
	/**
	 * Kept as a Long rather than a date type; this class does not fix its unit.
	 */
	private Long inputdate;
	
	private String txt;
	
	private Long commentid;
	
	/**
	 * Float, not float, so a missing value stays null instead of reading as 0; unboxing a null
	 * value throws NullPointerException.
	 */
	private Float sstar;
	
	

	
	
	public Long getUserid() {
		return userid;
	}

	public void setUserid(Long userid) {
		this.userid = userid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Integer getLevelnum() {
		return levelnum;
	}

	public void setLevelnum(Integer levelnum) {
		this.levelnum = levelnum;
	}

	public String getLevelname() {
		return levelname;
	}

	public void setLevelname(String levelname) {
		this.levelname = levelname;
	}

	public ImgObj getIcondata() {
		return icondata;
	}

	public void setIcondata(ImgObj icondata) {
		this.icondata = icondata;
	}

	public Long getInputdate() {
		return inputdate;
	}

	public void setInputdate(Long inputdate) {
		this.inputdate = inputdate;
	}

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public Long getCommentid() {
		return commentid;
	}

	public void setCommentid(Long commentid) {
		this.commentid = commentid;
	}

	public Float getSstar() {
		return sstar;
	}

	public void setSstar(Float sstar) {
		this.sstar = sstar;
	}

	
	
	
}
