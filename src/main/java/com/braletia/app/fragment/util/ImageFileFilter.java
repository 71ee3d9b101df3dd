/*
 * Filters file names by their ending alone; the folder argument is not looked at.
 */
package com.braletia.app.fragment.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the kinds FolderScanTask queries for: .jpg, .jpeg and .png files, in any case.
 */
class ImageFileFilter implements FilenameFilter
{
	final FolderScanTask owner;

	ImageFileFilter(FolderScanTask folderScanTask)
	{
		this.owner = folderScanTask;
	}

	@Override
	public boolean accept(File dir, String filename)
	{
		// Lower-casing first lets "A.JPG" pass, while "a.gif" and "photo.jpg.txt" fail.
		String name = filename.toLowerCase();
		return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
	}
}
