/*
 * Holds a set of values under one object: an int and two strings, a single user, shop-verification
 * and item record, a page count, and lists of comments, items, shopers, free items and sns
 * entries. Every field is private and is reached only through its own getter and setter pair. No
 * method reads or changes another field, so fields can be set in any order and any subset may be
 * left unset.
 */
package com.braletia.app.model;

import com.braletia.app.model.childer.CommentData;
import com.braletia.app.model.childer.ItemData;
import com.braletia.app.model.childer.ShoperData;
import com.braletia.app.model.childer.SnsData;
import com.braletia.app.model.childer.UserData;
import com.braletia.app.model.childer.VerifyShopData;

import java.util.List;

public class Erc {

	/**
	 * Primitive, so it reads 0 until setRc is called; unlike the object fields it can never be
	 * null.
	 */
	private int rc;
	
	private String msg;
	
	private String token;
	
	private UserData userdata;
	
	private VerifyShopData verifyshopdata;
	
	private List<CommentData> commentlist;
	
	private ItemData itemData;
	
	/**
	 * Also primitive: it reads 0 when never set, which a caller cannot tell apart from an explicit
	 * zero.
	 */
	private int totalpage;
	
	/**
	 * Both itemlist and freeitemlist hold ItemData; which list a record lands in depends only on
	 * which setter the caller uses.
	 */
	private List<ItemData> itemlist;
	
	private List<ShoperData> shoperlist;
	
	private List<ItemData> freeitemlist;
	
	private List<SnsData> snslist;
	
	
    
    public VerifyShopData getVerifyshopdata() {
		return verifyshopdata;
	}

	public void setVerifyshopdata(VerifyShopData verifyshopdata) {
		this.verifyshopdata = verifyshopdata;
	}

	public List<CommentData> getCommentlist() {
		return commentlist;
	}

	public void setCommentlist(List<CommentData> commentlist) {
		this.commentlist = commentlist;
	}

	public ItemData getItemData() {
		return itemData;
	}

	public void setItemData(ItemData itemData) {
		this.itemData = itemData;
	}

	public int getRc() {
		return rc;
	}

	public void setRc(int rc) {
		this.rc = rc;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public UserData getUserdata() {
		return userdata;
	}

	public void setUserdata(UserData userdata) {
		this.userdata = userdata;
	}

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public List<ItemData> getItemlist() {
		return itemlist;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getItemlist.
	 */
	public void setItemlist(List<ItemData> itemlist) {
		this.itemlist = itemlist;
	}

	public List<ShoperData> getShoperlist() {
		return shoperlist;
	}

	public void setShoperlist(List<ShoperData> shoperlist) {
		this.shoperlist = shoperlist;
	}

	public List<ItemData> getFreeitemlist() {
		return freeitemlist;
	}

	public void setFreeitemlist(List<ItemData> freeitemlist) {
		this.freeitemlist = freeitemlist;
	}

	public List<SnsData> getSnslist() {
		return snslist;
	}

	public void setSnslist(List<SnsData> snslist) {
		this.snslist = snslist;
	}


	
	
}
