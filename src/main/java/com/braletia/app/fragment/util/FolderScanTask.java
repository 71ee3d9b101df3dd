package com.braletia.app.fragment.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.braletia.third.picsel.common.bean.ImageFolder;

import java.io.File;

/**
 * Runs on a worker thread. Groups JPEG and PNG images by parent directory into owner.folders, adds
 * up totalCount and tracks the largest folder.
 */
class FolderScanTask implements Runnable
{
	final PhotoFragment owner;

	FolderScanTask(PhotoFragment photoFragment)
	{
		this.owner = photoFragment;
	}

	@Override
	public void run()
	{
		Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = owner.getActivity()
				.getContentResolver();

		// Ascending date order, so firstImage and each folder's first image path are the oldest in
		// it.
		Cursor mCursor = mContentResolver.query(imageUri, null,
				"mime_type=? or mime_type=?", new String[] {
						"image/jpeg", "image/png" },
				MediaStore.Images.Media.DATE_MODIFIED);
		String firstImage = null;
		// The store may answer null, when it is unavailable; then no folder is found.
		while (mCursor != null && mCursor.moveToNext())
		{
			// 获取图片的路径
			String path = mCursor.getString(mCursor
					.getColumnIndex(MediaStore.Images.Media.DATA));
			if (firstImage == null)
			{
				firstImage = path;
			}
			File parentFile = new File(path).getParentFile();

			if (parentFile == null)
			{
				continue;
			}
			String dirPath = parentFile.getAbsolutePath();
			ImageFolder imageFolder = new ImageFolder();
			// Each directory is recorded once, and later images in it are skipped.
			if (owner.scannedDirs.contains(dirPath))
			{
				continue;
			} else
			{
				owner.scannedDirs.add(dirPath);
				imageFolder.setDir(dirPath);
				imageFolder.setFirstImagePath(path);
			}

			// Counts the files in the directory that pass the filter, not the MediaStore rows.
			// A folder that is gone or cannot be read lists as null and is left out.
			String[] pics = parentFile.list(new ImageFileFilter(this));
			if (pics == null)
			{
				continue;
			}
			int picSize = pics.length;
			owner.totalCount += picSize;

			imageFolder.setCount(picSize);
			owner.folders.add(imageFolder);

			if (picSize > owner.maxFolderSize)
			{
				owner.maxFolderSize = picSize;
				owner.largestFolder = parentFile;
			}
		}
		if (mCursor != null)
			mCursor.close();
		// 扫描完成，辅助的HashSet也就可以释放内存了
		owner.scannedDirs = null;

		owner.scanHandler.sendEmptyMessage(0x110);
	}
}
