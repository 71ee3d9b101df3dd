/*
 * Serializable wrapper around a list of PhotoItem objects; setItems keeps the given list reference
 * rather than a copy.
 */
package com.braletia.third.model;

import java.io.Serializable;
import java.util.List;

/**
 * 图片列表
 *
 */
public class PhotoItemList implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private List<PhotoItem> items;

	public List<PhotoItem> getItems() {
		return items;
	}

	public void setItems(List<PhotoItem> items) {
		this.items = items;
	}
}
