/*
 * Serializable bean that describes one image directory: its name, its path, a picture count, the
 * path of its cover image and its PhotoItem list. The count is a separate field with its own
 * setter, so nothing here keeps it equal to the size of photos, and cover is set on its own rather
 * than taken from that list.
 */
package com.braletia.third.model;

import java.io.Serializable;
import java.util.List;

/**
 * 图片目录
 * 
 */
public class PhotoDir implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 目录名称
	 */
	private String name;
	
	/**
	 * 目录路径
	 */
	private String path;
	
	/**
	 * 图片数量
	 */
	private int count;
	/**
	 * 封面图片路径
	 */
	private String cover;
	/**
	 * 目录中所有的图片
	 */
	private List<PhotoItem> photos;
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public List<PhotoItem> getPhotos() {
		return photos;
	}
	public void setPhotos(List<PhotoItem> photos) {
		this.photos = photos;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
}
