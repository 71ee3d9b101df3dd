/*
 * Serializable holder for a list of PhotoDir entries; the setter stores the given list reference
 * as is.
 */
package com.braletia.third.model;

import java.io.Serializable;
import java.util.List;

/**
 * 目录列表
 */
public class DirList implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private List<PhotoDir> dirs;

	public List<PhotoDir> getDirs() {
		return dirs;
	}

	public void setDirs(List<PhotoDir> dirs) {
		this.dirs = dirs;
	}
}
