/*
 * Extends ImgObj with a Long seq and an Integer stype; both fields are public, so they can be read
 * or set directly as well as through the accessors.
 */
package com.braletia.app.model.childer;

public class ImgExObj extends ImgObj {

	
	public Long seq;
	
	public Integer stype;

	public Long getSeq() {
		return seq;
	}

	public void setSeq(Long seq) {
		this.seq = seq;
	}

	public Integer getStype() {
		return stype;
	}

	public void setStype(Integer stype) {
		this.stype = stype;
	}
	
	
	
}
