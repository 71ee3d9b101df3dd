package com.braletia.app.model.childer;

/**
 * Holds the icon both as a string and as an ImgObj; setting one leaves the other unchanged.
 */
public class EUsericon {
	
	private String usericon;

	private ImgObj icondata;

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
	
}
