/*
 * Holds one list of ImgObj images together with a total count and a total page count. All three
 * stay null until set, and none is derived from the others.
 */
package com.braletia.app.model.childer;

import java.io.Serializable;
import java.util.List;

public class EClassImgListData implements Serializable{

	/**
	 * An explicit serialVersionUID keeps the serialized form stable across recompiles; serializing
	 * a non-null imglist also needs the list and its ImgObj elements to be Serializable.
	 */
	private static final long serialVersionUID = 308348947724509981L;

	private Integer totalcount;
	
	private Integer totalpage;
	
	private List<ImgObj> imglist;

	public Integer getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(Integer totalcount) {
		this.totalcount = totalcount;
	}

	public List<ImgObj> getImglist() {
		return imglist;
	}

	public void setImglist(List<ImgObj> imglist) {
		this.imglist = imglist;
	}

	public Integer getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(Integer totalpage) {
		this.totalpage = totalpage;
	}
	
	
}
