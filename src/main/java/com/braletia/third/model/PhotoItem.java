/*
 * Serializable bean for one image: its position, id, uri, file path, name and whether it is
 * selected.
 */
package com.braletia.third.model;

import java.io.Serializable;

/**
 * 图片
 * 
 */
public class PhotoItem implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int position;
	private int id;
	private String uri;
	private String path;
	private String name;
	/**
	 * A new item starts unselected and only changes when setSelected is called.
	 */
	private boolean selected = false;
	
	
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
