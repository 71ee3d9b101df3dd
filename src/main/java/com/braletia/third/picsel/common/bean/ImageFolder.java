/*
 * Holds what the picker shows for one folder of images: its directory, the path of its first
 * image, and the image count.
 */
package com.braletia.third.picsel.common.bean;

/**
 * 图片文件夹
 */
public class ImageFolder {
	private String dir;
	private String firstImagePath;
	private int count;

	public void setDir(String dir) {
		this.dir = dir;
	}

	/**
	 * The folder's own name, the last part of dir
	 */
	public String getName() {
		// For "/sdcard/DCIM", lastIndexOf gives 7, so the name is "DCIM"; a dir without a slash
		// gives -1 + 1 = 0, which is the whole string.
		return dir.substring(dir.lastIndexOf('/') + 1);
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
