/*
 * Read-only record of one feed post. Its author's icon and its pictures are ImgObj entries, and
 * commentnum is a public primitive that reads as 0 when absent.
 */
package com.braletia.app.model.childer;

import java.util.List;

/**
 * A post of the feed (Erc.snslist). publishdate is in epoch milliseconds.
 */
public class SnsData {

	public int commentnum;

	private Long snsid;

	private String nickname;

	private String stxt;

	private ImgObj icondata;

	/**
	 * Null when the post carries no picture list.
	 */
	private List<ImgObj> imglist;

	/**
	 * Boxed, so a missing date reads as null and must be checked before unboxing.
	 */
	private Long publishdate;

	public Long getSnsid() {
		return snsid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getStxt() {
		return stxt;
	}

	public ImgObj getIcondata() {
		return icondata;
	}

	public List<ImgObj> getImglist() {
		return imglist;
	}

	public Long getPublishdate() {
		return publishdate;
	}
}
