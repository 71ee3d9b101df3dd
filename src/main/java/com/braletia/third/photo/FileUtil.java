/*
 * Copy, move, create and delete files and directories, working either on File objects directly or
 * on names appended to an internal or external root. Name-based methods build the path, then call
 * the File-based ones; those call the null-tolerant helpers exists, isFile and isDirectory, and
 * create parent directories through makeDir first. Stream methods open files for reading,
 * appending or overwriting; the caller must close what they return.
 */
package com.braletia.third.photo;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Path helpers over two roots. Most boolean methods report failure as false instead of
 * throwing.
 */
public class FileUtil {
	/**
	 * Set only by the Context constructor; the private-storage stream methods need it.
	 */
	private  Context context;
	private  String internalRoot;
	/**
	 * Ends with "/", so a relative name is appended directly: "a/b.jpg" becomes root +
	 * "a/b.jpg".
	 */
	private  String externalRoot = Environment.getExternalStorageDirectory() + "/";

	/**
	 * Leaves context and internalRoot null, so only the external and absolute-path methods are
	 * usable with this form.
	 */
	public FileUtil() {

	}

	public FileUtil(Context context) {
		this.context = context;
		// File collapses the doubled separator, so internalRoot + "x" resolves to a file x
		// under the files dir.
		this.internalRoot = context.getFilesDir().getPath() + "//";
	}

	/**
	 * Reads the asset named emoji line by line as UTF-8. Returns null, not an empty list, when
	 * reading fails.
	 */
	public static List<String> readAssetLines(Context context) {
		List<String> list = null;
		try {
			// The list is created inside the try so that any read failure can replace it with
			// null.
			list = new ArrayList<String>();
			AssetManager assetManager = context.getResources().getAssets();
			// A missing asset throws IOException here, which gives the null result.
			InputStream in = assetManager.open("emoji");
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				list.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			list = null;
		}
	    return list;
	}

	/**
	 * Returns a new instance each call, built with the no-argument constructor.
	 */
	public static FileUtil getInstance() {

		return new FileUtil();

	}

	/**
	 * Creates missing parent directories first, then appends instead of truncating.
	 */
	public OutputStream openForAppend(String filePath) throws IOException {

		File file = new File(filePath);

		// The result of makeDir is ignored; if the parent is still missing, the FileOutputStream
		// constructor throws.
		makeDir(file.getParentFile());

		return new FileOutputStream(file, true);

	}

	/**
	 * Opens in the app's private files dir, in append mode. fileName must not contain a path
	 * separator.
	 */
	public OutputStream openPrivateOutput(String fileName) throws IOException {

		// Appends if the file exists and creates it otherwise.
		return context.openFileOutput(fileName, Context.MODE_APPEND);

	}

	public OutputStream openExternalForAppend(String fileName) throws IOException {

		// The name is appended to the root as is, so it must be relative.
		return openForAppend(externalRoot + fileName);

	}

	public boolean copyInternalDir(String srcDirPath, String descDirPath) {

		return copyDir(

				new File(internalRoot + srcDirPath),

				new File(internalRoot + descDirPath)

		);

	}

	public boolean copyInternalFile(String srcFilePath, String descFilePath) {

		return copyFile(

				new File(internalRoot + srcFilePath),

				new File(internalRoot + descFilePath)

		);

	}

	public boolean copyDir(File srcDir, File descDir) {

		// Needs an existing source directory. The destination must already be a directory or
		// be creatable.
		if (srcDir == null || descDir == null || !exists(srcDir) || !isDirectory(srcDir) || !(exists(descDir) && isDirectory(descDir) || makeDir(descDir))) {

			return false;

		}

		// Lists only direct children; the recursion below handles deeper levels.
		File[] files = srcDir.listFiles();

		// Recurses into subdirectories. The outcome of each child copy does not change the
		// return value.
		for (File file : files) {

			if (file.isFile()) {

				// The doubled separator is collapsed by File, giving descDir/name.
				copyFile(file, new File(descDir.getPath() + "//" + file.getName()));

			} else if (file.isDirectory()) {

				copyDir(file, new File(descDir.getPath() + "//" + file.getName()));

			}

		}

		return true;

	}

	public boolean copyFile(File srcFile, File descFile) {

		// Fails if the destination exists as a directory. An existing file is overwritten, not
		// appended to.
		if (srcFile == null || descFile == null || !exists(srcFile) || !isFile(srcFile) || (exists(descFile) && !isFile(descFile)) || !makeDir(descFile.getParentFile())) {

			return false;

		}

		// Declared outside the try so that finally can close them.
		FileInputStream fis = null;

		FileOutputStream fos = null;

		boolean copied = false;

		try {

			fis = new FileInputStream(srcFile);

			// Opened without append, so an existing target is truncated first.
			fos = new FileOutputStream(descFile);

			int hasRead;

			// Only hasRead bytes are written, because the last read can fill just part of the
			// buffer.
			byte[] buffer = new byte[1024];

			while ((hasRead = fis.read(buffer)) != -1) {

				fos.write(buffer, 0, hasRead);

			}

			fos.flush();

			// Set only after every write and the flush have finished; an exception leaves it
			// false.
			copied = true;

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			try {

				// A failure while closing turns an otherwise finished copy into false.
				fos.close();

				fis.close();

			} catch (Exception e) {

				e.printStackTrace();

				copied = false;

			}

		}

		return copied;

	}

	public boolean copyExternalDir(String srcPath, String descPath) {

		return copyDir(

				new File(externalRoot + srcPath),

				new File(externalRoot + descPath)

		);

	}

	public boolean copyExternalFile(String srcPath, String descPath) {

		return copyFile(

				new File(externalRoot + srcPath),

				new File(externalRoot + descPath)

		);

	}

	public boolean recreateFile(File file) {

		// Deletes an existing file first and fails if that delete fails. If a directory sits
		// at the path, createFile returns false.
		if (file == null || exists(file) && isFile(file) && !file.delete()) {

			return false;

		}

		// After the delete, createFile makes any missing parent directories and a new empty file.
		return createFile(file);

	}

	public boolean recreateFileAt(String filePath) {

		// Blank paths are rejected and surrounding whitespace is trimmed, as in the other *At
		// methods.
		if (filePath == null || filePath.trim().equals("")) {

			return false;

		}

		return recreateFile(new File(filePath.trim()));

	}

	public boolean createFile(File file) {

		if (file != null) {

			// An existing file counts as success. Otherwise parent directories are created
			// before the file.
			if (exists(file) && isFile(file)) {

				return true;

			} else if (makeDir(file.getParentFile())) {

				try {

					// createNewFile returns false when something already exists at the path, such
					// as a directory.
					return file.createNewFile();

				} catch (IOException e) {

					e.printStackTrace();

				}

			}

		}

		// Reached for a null file, a parent directory that cannot be made, or an IOException.
		return false;

	}

	public boolean createFileAt(String filePath) {

		if (filePath == null || filePath.trim().equals("")) {

			return false;

		}

		return createFile(new File(filePath.trim()));

	}

	public boolean makeDir(File dir) {

		if (dir == null) {

			return false;

		}

		// True if the directory already exists or mkdirs creates it. False if a file occupies
		// the path.
		return exists(dir) && isDirectory(dir) || dir.mkdirs();

	}

	public boolean makeDirAt(String dirPath) {

		if (dirPath == null || dirPath.trim().equals("")) {

			return false;

		}

		return makeDir(new File(dirPath.trim()));

	}

	public boolean createInternalFile(String filePath) {

		return createFile(new File(internalRoot + filePath));

	}

	public boolean makeInternalDir(String dirPath) {

		return makeDir(new File(internalRoot + dirPath));

	}

	public boolean createExternalFile(String filePath) {

		return createFile(new File(externalRoot + filePath));

	}

	public boolean makeExternalDir(String dirPath) {

		return makeDir(new File(externalRoot + dirPath));

	}

	public boolean deleteInternalDir(String dirPath) {

		return deleteDir(new File(internalRoot + dirPath));

	}

	public boolean deleteInternalFile(String filePath) {

		return deleteFile(new File(internalRoot + filePath));

	}

	public boolean deleteExternalDir(String dirPath) {

		return deleteDir(new File(externalRoot + dirPath));

	}

	public boolean deleteExternalFile(String filePath) {

		return deleteFile(new File(externalRoot + filePath));

	}

	public boolean deleteDir(File dir) {

		if (dir == null) {

			return false;

		}

		// A missing directory counts as already deleted.
		if (!exists(dir)) {

			return true;

		}

		if (!isDirectory(dir)) {

			return false;

		}

		// Children go first, because File.delete removes only empty directories.
		for (File file : dir.listFiles()) {

			if (file.isFile()) {

				// Stops at the first child that cannot be removed and leaves the remaining
				// entries in place.
				if (!deleteFile(file)) {

					return false;

				}

			} else if (file.isDirectory()) {

				if (!deleteDir(file)) {

					return false;

				}

			}

		}

		// The directory itself is deleted only after every child has been removed.
		return dir.delete();

	}

	public boolean deleteFile(File file) {

		if (file == null) {

			return false;

		}

		// True when nothing exists at the path. A directory is never deleted here.
		return !exists(file) || !file.isDirectory() && file.delete();

	}

	/**
	 * Stored as given; names are appended directly, so the path needs a trailing separator.
	 * Example: root "/data/x" with "a.jpg" gives "/data/xa.jpg".
	 */
	public void setExternalRoot(String path) {

		this.externalRoot = path;

	}

	public String getInternalRoot() {

		return this.internalRoot;

	}

	public String getExternalRoot() {

		return this.externalRoot;

	}

	/**
	 * Only MEDIA_MOUNTED counts, so a read-only mount returns false.
	 */
	public boolean isExternalStorageMounted() {

		// Compares the state string with MEDIA_MOUNTED exactly.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

	}

	public boolean isDirectoryAt(String dirPath) {

		if (dirPath == null || dirPath.trim().equals("")) {

			return false;

		}

		return isDirectory(new File(dirPath.trim()));

	}

	public boolean isFileAt(String filePath) {

		if (filePath == null || filePath.trim().equals("")) {

			return false;

		}

		return isFile(new File(filePath.trim()));

	}

	public boolean existsAt(String path) {

		if (path == null || path.trim().equals("")) {

			return false;

		}

		return exists(new File(path.trim()));

	}

	/**
	 * Unlike existsAt, the name is neither trimmed nor checked for null.
	 */
	public boolean existsExternal(String name) {

		return new File(externalRoot + name).exists();

	}

	public boolean moveInternalDir(String oldPath, String newPath) {

		return moveDir(

				new File(internalRoot + oldPath),

				new File(internalRoot + newPath)

		);

	}

	public boolean moveInternalFile(String oldfilePath, String newfilePath) {

		return moveFile(

				new File(internalRoot + oldfilePath),

				new File(internalRoot + newfilePath)

		);

	}

	public boolean moveDir(File srcDir, File descDir) {

		// Moves each entry by copy then delete, deleting only what was copied (a subdirectory
		// once emptied). The return value reflects only this check, and srcDir itself is left in
		// place.
		if (srcDir == null || descDir == null || !exists(srcDir) || !isDirectory(srcDir) || !(exists(descDir) && isDirectory(descDir) || makeDir(descDir))) {

			return false;

		}

		File[] files = srcDir.listFiles();

		for (File file : files) {

			if (file.isFile()) {

				// A file that fails to copy stays in the source directory.
				if (copyFile(file, new File(descDir.getPath() + "//" + file.getName()))) {

					deleteFile(file);

				}

			} else if (file.isDirectory()) {

				// Moves the subtree first; delete then succeeds only if the subdirectory ended up
				// empty.
				moveDir(file, new File(descDir.getPath() + "//" + file.getName()));

				file.delete();

			}

		}

		return true;

	}

	public boolean moveFile(File srcFile, File descFile) {

		if (srcFile == null || descFile == null) {

			return false;

		}

		// The source is deleted only after a successful copy, so a failed copy leaves it where
		// it was.
		if (copyFile(srcFile, descFile)) {

			// If the copy succeeds but the delete fails, false is returned even though the
			// destination now exists.
			return deleteFile(srcFile);

		}

		return false;

	}

	public boolean moveExternalDir(String oldPath, String newPath) {

		return moveDir(

				new File(externalRoot + oldPath),

				new File(externalRoot + newPath)

		);

	}

	public boolean moveExternalFile(String oldfilePath, String newfilePath) throws IOException {

		return moveFile(

				new File(externalRoot + oldfilePath),

				new File(externalRoot + newfilePath)

		);

	}

	/**
	 * Uses the same copy-then-delete as moveExternalFile, not File.renameTo.
	 */
	public boolean renameExternalFile(String oldfilePath, String newfilePath) {

		// A copy and delete, so it works across directories, and its result follows moveFile.
		return moveFile(

				new File(externalRoot + oldfilePath),

				new File(externalRoot + newfilePath)

		);

	}

	/**
	 * The path is used untrimmed; a missing file throws FileNotFoundException.
	 */
	public InputStream openFileInput(String filePath) throws IOException {

		File file = new File(filePath);

		return new FileInputStream(file);

	}

	/**
	 * Reads from the app's private files dir; fileName is a plain name, as in openPrivateOutput.
	 */
	public InputStream openPrivateInput(String fileName) throws IOException {

		return context.openFileInput(fileName);

	}

	public InputStream openExternalInput(String fileName) throws IOException {

		return openFileInput(externalRoot + fileName);

	}

	public OutputStream openPrivateOutputWrite(String fileName) throws IOException {

		// MODE_PRIVATE truncates an existing file, unlike the MODE_APPEND used by
		// openPrivateOutput.
		return context.openFileOutput(fileName, Context.MODE_PRIVATE);

	}

	public boolean writeExternalStream(String filePath, InputStream inputStream) {

		return writeStream(externalRoot + filePath, inputStream);

	}

	public OutputStream openForWrite(String filePath) throws IOException {

		File file = new File(filePath);

		// Like openForAppend, but without append, so an existing file is truncated.
		makeDir(file.getParentFile());

		return new FileOutputStream(file);

	}

	public OutputStream openExternalForWrite(String fileName) throws IOException {

		return openForWrite(externalRoot + fileName);

	}

	public boolean writeStream(String filePath, InputStream inputStream) {

		// Overwrites the target. The caller keeps ownership of inputStream, which is read to
		// its end but not closed here.
		if (filePath == null || filePath.trim().equals("")) {

			return false;

		}

		filePath = filePath.trim();

		// Fails before opening anything if the parent directory cannot be made.
		if (!makeDir(new File(filePath).getParentFile())) {

			return false;

		}

		FileOutputStream fileOutputStream = null;

		try {

			fileOutputStream = new FileOutputStream(new File(filePath));

			// Only length bytes of each read are written, as in copyFile.
			byte[] buffer = new byte[4096];

			int length;

			while ((length = inputStream.read(buffer)) != -1) {

				fileOutputStream.write(buffer, 0, length);

			}

			fileOutputStream.flush();

			// Returning from inside try still runs the finally block, which closes the output.
			return true;

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			try {

				// Runs on success and on failure alike.
				fileOutputStream.close();

			} catch (Exception e) {

				e.printStackTrace();

			}

		}

		return false;

	}

	/**
	 * These helpers treat a null file as false instead of throwing.
	 */
	public boolean exists(File file) {

		return file != null && file.exists();

	}

	public boolean isFile(File file) {

		return file != null && file.isFile();

	}

	public boolean isDirectory(File file) {

		return file != null && file.isDirectory();

	}

}
