/*
 * Holds one favorite record: its id, the user and item ids, a comment count, a BigDecimal price,
 * an sname, an icon image, an item code, a nickname, an input time, and the isfree and itemsstatus
 * values. All fields are reference types, so each can be null, and the getters return them
 * unchanged.
 */
package com.braletia.app.model.childer;

import java.math.BigDecimal;

public class FavoriteData {
	
	private Long favoriteid;
	
	private Long userid;
	
	private Long itemid;
	
	/**
	 * A Long count, so null is possible, and unboxing it in arithmetic throws
	 * NullPointerException.
	 */
	private Long commentcount;
	
	/**
	 * BigDecimal keeps decimal amounts exact. Compare prices with compareTo, because equals also
	 * compares scale and treats 2.0 and 2.00 as different.
	 */
	private BigDecimal price;
	
	private String sname;
	
	private ImgObj icondata;
	
	private String itemcode;
	
	private String nickname;
	
	private Long inputdate;

	/**
	 * Unlike the other fields, isfree is public, so code can set it directly as well as through
	 * setIsfree; both paths write the same field.
	 */
	public Integer isfree;
	
	private Integer itemsstatus;

	
	public Integer getIsfree() {
		return isfree;
	}

	public void setIsfree(Integer isfree) {
		this.isfree = isfree;
	}

	public Integer getItemsstatus() {
		return itemsstatus;
	}

	public void setItemsstatus(Integer itemsstatus) {
		this.itemsstatus = itemsstatus;
	}

	public ImgObj getIcondata() {
		return icondata;
	}

	public void setIcondata(ImgObj icondata) {
		this.icondata = icondata;
	}

	public Long getFavoriteid() {
		return favoriteid;
	}

	public void setFavoriteid(Long favoriteid) {
		this.favoriteid = favoriteid;
	}

	public Long getUserid() {
		return userid;
	}

	public void setUserid(Long userid) {
		this.userid = userid;
	}

	public Long getItemid() {
		return itemid;
	}

	public void setItemid(Long itemid) {
		this.itemid = itemid;
	}

	public Long getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(Long commentcount) {
		this.commentcount = commentcount;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getItemcode() {
		return itemcode;
	}

	public void setItemcode(String itemcode) {
		this.itemcode = itemcode;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Long getInputdate() {
		return inputdate;
	}

	public void setInputdate(Long inputdate) {
		this.inputdate = inputdate;
	}
	
	
	
	
	
}
