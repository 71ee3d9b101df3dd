/*
 * Describes one trend entry: ids for the topic, trend and class, the author's nickname, id and
 * icon, type codes, text, creation time, images, a voice url, and int flags and counters. It nests
 * ImgObj for the icon and images, and EPraiseUserInfo for the users in praiseuserlist. Because the
 * class is Serializable, those nested types must be serializable too whenever they are set.
 * Counters and flags are primitive ints that read 0 when unset, while the ids and createdate are
 * Long and can be null.
 */
package com.braletia.app.model.childer;

import java.io.Serializable;
import java.util.List;

public class ETrendInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private Long   topicid;
	
	private Long   trendid;
	
	private Long   classid;
	
	private String nickname;
	
	/**
	 * userid is an int, though the other ids in this class and the userid in CommentData are Long,
	 * so values past Integer.MAX_VALUE do not fit.
	 */
	private int    userid;
	
	private int    trendtype;
	
	private int    owner;
	
	private int    ctype;
	
	/**
	 * trendimgsize is a separate stored count that setImglist does not update, so it can differ
	 * from imglist.size().
	 */
	private int    trendimgsize;
	
	private String trendtext;
	
	private Long   createdate;
	
	private String usericon;
	
	private ImgObj icondata;
	
	private List<ImgObj> imglist;
	
	/**
	 * isfavorite and islike are ints, not booleans, and no method here restricts them to 0 or 1.
	 */
	private int     isfavorite;
	
	private int     islike;
	
	/**
	 * commentsize, favoritesize and praisesize are stored totals; nothing ties praisesize to the
	 * length of praiseuserlist.
	 */
	private int     commentsize;
	
	private int     favoritesize;
	
	private int     praisesize;
	
	private List<EPraiseUserInfo>  praiseuserlist;
	
	/**
	 * Stays null when never set; nothing here requires it for any trendtype.
	 */
	private String voiceurl;
	
	private int viewflag;

	public int getCtype() {
		return ctype;
	}

	public void setCtype(int ctype) {
		this.ctype = ctype;
	}

	public Long getTopicid() {
		return topicid;
	}

	public void setTopicid(Long topicid) {
		this.topicid = topicid;
	}

	

	public Long getTrendid() {
		return trendid;
	}

	public void setTrendid(Long trendid) {
		this.trendid = trendid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getCommentsize() {
		return commentsize;
	}

	public void setCommentsize(int commentsize) {
		this.commentsize = commentsize;
	}

	public int getFavoritesize() {
		return favoritesize;
	}

	public void setFavoritesize(int favoritesize) {
		this.favoritesize = favoritesize;
	}

	public int getPraisesize() {
		return praisesize;
	}

	public void setPraisesize(int praisesize) {
		this.praisesize = praisesize;
	}

	public Long getCreatedate() {
		return createdate;
	}

	public void setCreatedate(Long createdate) {
		this.createdate = createdate;
	}

	public int getIsfavorite() {
		return isfavorite;
	}

	public void setIsfavorite(int isfavorite) {
		this.isfavorite = isfavorite;
	}

	public int getIslike() {
		return islike;
	}

	public void setIslike(int islike) {
		this.islike = islike;
	}

	public int getOwner() {
		return owner;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public int getTrendimgsize() {
		return trendimgsize;
	}

	public void setTrendimgsize(int trendimgsize) {
		this.trendimgsize = trendimgsize;
	}

	public String getTrendtext() {
		return trendtext;
	}

	public void setTrendtext(String trendtext) {
		this.trendtext = trendtext;
	}

	public int getTrendtype() {
		return trendtype;
	}

	public void setTrendtype(int trendtype) {
		this.trendtype = trendtype;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getVoiceurl() {
		return voiceurl;
	}

	public void setVoiceurl(String voiceurl) {
		this.voiceurl = voiceurl;
	}

	public String getUsericon() {
		return usericon;
	}

	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}

	public ImgObj getIcondata() {
		return icondata;
	}

	public void setIcondata(ImgObj icondata) {
		this.icondata = icondata;
	}

	public int getViewflag() {
		return viewflag;
	}

	public void setViewflag(int viewflag) {
		this.viewflag = viewflag;
	}

	public Long getClassid() {
		return classid;
	}

	public void setClassid(Long classid) {
		this.classid = classid;
	}

	public List<ImgObj> getImglist() {
		return imglist;
	}

	/**
	 * Keeps the caller's list, so appending to that list afterwards changes what getImglist
	 * returns.
	 */
	public void setImglist(List<ImgObj> imglist) {
		this.imglist = imglist;
	}

	public List<EPraiseUserInfo> getPraiseuserlist() {
		return praiseuserlist;
	}

	public void setPraiseuserlist(List<EPraiseUserInfo> praiseuserlist) {
		this.praiseuserlist = praiseuserlist;
	}
	
	
	
}
