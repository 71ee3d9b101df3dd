/*
 * Static file helpers for an Android app: renaming on conflicts, deleting files and directory
 * trees, clearing the app cache and webview database files, copying files and streams, sampled
 * bitmap decoding, building paths under the data directory and external storage, reading and
 * writing single properties, and downloading a URL into external storage. Most methods catch
 * exceptions and print them instead of throwing, so callers learn of failure only through a null
 * or false result or not at all. The copy and download helpers build on openUrlStream,
 * copyStreamToFile and copyFile.
 */
package com.braletia.app.tools.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

public class FileUtils {
	
	/**
	 * 解决conflict形式的文件名
	 * @param fileName
	 * @param conflictSuffix
	 * @return
	 */
	public static String makeSuffixedName(String fileName,String conflictSuffix){
		// The suffix goes before the extension only when splitting on dots gives exactly two
		// parts: "a.txt" with "1" becomes "a_1.txt", while "a.b.txt" becomes "a.b.txt_1". Because
		// split drops trailing empty parts, "a." gives one part and becomes "a._1". A null name is
		// returned unchanged.
		if (fileName != null) {
			try {
				String[] p = fileName.split("\\.");
				if (p != null && p.length == 2) {
					StringBuffer s = new StringBuffer();
					s.append(p[0]).append("_").append(conflictSuffix).append(".").append(p[1]);
					fileName = s.toString();
				} else {
					fileName = fileName + "_" + conflictSuffix;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return fileName;
	}
	
	
	/**
	 * 删除指定目录下的文件，可支持的跨内外存
	 * @param filePath
	 */
	public static void deleteFile(String filePath) {
		File f = null;
		// Any path containing "/" is used as it is; a bare name such as "x.txt" is resolved
		// against the external storage root.
		if (filePath.indexOf("/") != -1) {
			f = new File(filePath);
		} else {
			File dir = Environment.getExternalStorageDirectory();
			f = new File(dir, filePath);
		}
		// Only regular files are deleted; directories and missing paths are left alone.
		if (f.exists() && f.isFile())
			f.delete();
	}
	
	
	/**
	 * 清除应用的缓存
	 * @param context
	 */
	public static boolean clearAppCache(Context context){
		boolean hasClear = false;
		try{
			// /data/data/[package name]/cache/
			String cachePath = Environment.getDataDirectory() + "/data/" + context.getPackageName() + "/cache/";
			// Deletes the cache directory together with all of its files / subdirectories
			deleteRecursively(cachePath);
			
			//删除webview的缓存文件
			String databasesPath = Environment.getDataDirectory() + "/data/" + context.getPackageName() + "/databases/";
			File databasesDir = new File(databasesPath);
			if (databasesDir != null && databasesDir.isDirectory()){
				File[] files = databasesDir.listFiles();
				// Only entries whose names contain "webview" are removed; other databases are
				// kept.
				for (File tempFile : files){
					if (tempFile.getName().contains("webview")){
						deleteRecursively(tempFile.getAbsolutePath());
					}
				}
			}
			// Set once the steps finish without throwing, whatever the individual deletes
			// returned.
			hasClear = true;
		}catch (Exception ex){
			ex.printStackTrace();
		}
		
		return hasClear;
	}
	
	
    /**
     * Copies in 1024-byte chunks. If reading or writing fails, the partial dest file is deleted;
     * if src or dest cannot be opened, the failure is only printed.
     */
    public static void copyFile(File src,File dest){
    	try {
			InputStream in = new FileInputStream(src);
			byte[] buff = new byte[1024];
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(dest));
			int readBytes = 0;
			try {
				while((readBytes = in.read(buff)) != -1){
					bos.write(buff, 0, readBytes);
				}
				bos.flush();
				bos.close();
				
				in.close();
				in = null;
			} catch (IOException e) {
				e.printStackTrace();
				dest.delete();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 从InputStream#in复制为File#dest
     * @param in
     * @param dest
     */
    public static void copyStreamToFile(InputStream in,File dest){
    	// On success this closes the caller's stream, so the caller must not reuse it.
    	try {
			byte[] buff = new byte[1024];
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(dest));
			int readBytes = 0;
			try {
				while((readBytes = in.read(buff)) != -1){
					bos.write(buff, 0, readBytes);
				}
				bos.flush();
				bos.close();
				
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
				dest.delete();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
    }

	/**
	 * 创建文件的相关父文件夹
	 * @param path 文件路径
	 */
	public static void createParentDirs(String path) {
		// A path with no parent gives a null parent file; the resulting exception is caught and
		// printed.
		try {
			File f = new File(path);
			if (!f.getParentFile().exists()) {
				f.getParentFile().mkdirs();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
    /**
     * 根据图片在指定大小的ImageView中获取最有的缩放倍数
     * @param pathName
     * @return
     */
    public static Bitmap decodeSampledBitmap(String pathName,int reqWidth) { 
    	// The first decode reads only the dimensions. The loop doubles the sample size while both
    	// halved sides stay at or above reqWidth: a 1000x800 image with reqWidth 200 goes 500x400
    	// (2), then 250x200 (4), then stops because 125 < 200, so it decodes at size 4.
    	Bitmap bm = null;
    	try{
	    	BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(pathName, options);
			
			//Calculate inSampleSize
			int width = options.outWidth;
			int height = options.outHeight;
			int inSampleSize = 1;
			
			while (true) {
	            if ((width / 2 < reqWidth) || (height / 2 < reqWidth)) {
	                break;
	            }
	            width /= 2;
	            height /= 2;
	            inSampleSize *= 2;
	        }

			//Decode bitmap with inSampleSize set
			options = new BitmapFactory.Options();
			// The options were recreated, so inJustDecodeBounds is false again and this decode
			// returns pixels.
			options.inSampleSize = inSampleSize;
			
			bm = BitmapFactory.decodeFile(pathName, options);
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    	
    	return bm;
    }
    
    /**
     * 递归删除指定目录下所有文件，但不包含#dir目录本身
     * @param dir
     * @return
     */
	public static boolean deleteDirectoryContents(String dir) {
		// Returns false when dir is not a directory, or at the first child that cannot be deleted,
		// which leaves the remaining children in place. The directory itself is never removed.
		boolean result = false;
		try {
			File file = new File(dir);
			if (!file.isDirectory())
				return result;
			String[] filenames = file.list();
			for (String fn : filenames) {
				boolean ok = FileUtils.deleteRecursively(file + File.separator + fn);
				if (!ok)
					return result;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	/**
	 * 递归的删除目录/文件
	 * @param directoryElement 目录或文件的全路径
	 * @return 是否删除成功
	 */
    @SuppressWarnings("ResultOfMethodCallIgnored")
	public static boolean deleteRecursively(String directoryElement) {
    	// Children are removed first because File.delete fails on a non-empty directory. The first
    	// failure returns false and leaves the rest of the tree.
    	boolean result =  false;
    	try{
	        File element = new File(directoryElement);
	        if (element.isDirectory()) {
	            for (String sub : element.list()) {
	            	boolean ok = deleteRecursively(directoryElement + File.separator + sub);
	            	if(!ok)
	                    return false;
	            }
	        }
	        result = element.delete(); //删除目录或文件
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
        return result;
    }
    
    /**
     * 获取hmc数据存储目录
     * @return
     */
    public static String getHmcPath(String dir){
    	// When external storage is not mounted, the prefix is the text "null", from string
    	// concatenation.
    	return FileUtils.getSdcardPath() + "/hmc" + "/" + dir;
    }

	/**
	 * 获取应用长期文件存储目录
	 * @param context 上下文
	 * @return 文件存储目录
	 */
	public static String getDataPath(Context context){
    	// The result ends with a separator, ready for a file name to be appended.
    	return Environment.getDataDirectory() + "/data/" + context.getPackageName() + File.separator;
    }

	/**
	 * 获取文件夹的大小
	 * @param context
	 * @param path
	 * @return
	 */
	public static long getFolderSize(Context context, File path) {
        // Sums file lengths depth-first through subdirectories. A null path, or a directory that
        // is empty or cannot be listed, contributes 0.
        long size = 0;
        if (path != null) {
            File[] files = path.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (f.isDirectory())
                        size += getFolderSize(context, f);
                    else
                        size += f.length();
                }
            }
        }
        return size;
    }
	
	/**
	 * 缓存文件
	 * @param findoutSdcardDir
	 * @param url
	 * @param fileName
	 * @param file
	 * @return
	 */
	public static boolean cacheFileFromUrl(String findoutSdcardDir,
			String url, String fileName, File file) {
		// mkdir creates only the last directory level, so the external storage root must already
		// hold its parent. An existing dest file is not downloaded again.
		if (FileUtils.getSdcardPath() != null) {
			File dir = new File(FileUtils.getSdcardPath() + "/" + findoutSdcardDir);
			if (dir.exists() || dir.mkdir()) {
				File dest = new File(FileUtils.getSdcardPath() + "/" + findoutSdcardDir + "/" + fileName);
				if (!dest.exists()) {
					try {
						// The empty file is created before the download starts, and removed again when
						// the URL cannot be opened or the copy fails.
						dest.createNewFile();
						InputStream in = FileUtils.openUrlStream(url);
						if (in != null)
							FileUtils.copyStreamToFile(in, dest);
						else
							dest.delete();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Null whenever the storage state is anything other than mounted.
	 */
	public static String getSdcardPath() {
    	if(FileUtils.isSdcardMounted())
    		return Environment.getExternalStorageDirectory().toString();
    	else {
    		return null;
    	}
    }

	/**
	 * 获取应用缓存文件夹
	 * @param context 上下文
	 * @return 缓存文件夹目录
	 */
	public static File getAppCacheDir(Context context) {
		// Only builds the File; the directory is not created or checked.
		String path = Environment.getDataDirectory() + "/data/" + context.getPackageName() + "/cache/";
    	File cache = new File(path); 
    	return cache;
    }
	
	public static String getFileExtension(File file) {
		String fileName = file.getName();
		// "a.tar.gz" gives "gz"; ".profile", with its dot at index 0, and "notes", with no dot,
		// both give "".
		return (fileName.lastIndexOf(".") == -1 || fileName.lastIndexOf(".") == 0) ? "" : fileName.substring(fileName
				.lastIndexOf(".") + 1);
	}
	
	public static String getExtensionFromPath(String url) {
		return (url.lastIndexOf(".") == -1 || url.lastIndexOf(".") == 0) ? "" : 
			url.substring(url.lastIndexOf(".") + 1);
	}

	
	/**
	 * 通过HTTP协议URL获取响应流
	 * @param urlString
	 * @return
	 */
	public static InputStream openUrlStream(String urlString) {

		// Returns null on a malformed URL or any I/O error, including an HTTP error status, for
		// which getInputStream throws. The caller owns and must close the stream.
		InputStream res = null;
		try {
			URL url = new URL(urlString);
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			res = c.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return res;
	}

	/**
     * 判断SDCard是否已装载
     * @return
     */
    public static boolean isSdcardMounted(){
    	return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    /**
     * 读取Properties
     * @param propertyFile
     * @param propertyName
     * @return
     */
    public static String readProperty(String propertyFile, String propertyName) {
    	// Any failure, including a missing file, returns a fixed fallback string. A missing key in
    	// a readable file returns null.
    	InputStream bis = null;
    	try {
    		Properties p = new Properties();
    		bis = new BufferedInputStream(new FileInputStream(propertyFile));
    		p.load(bis);
    		return p.getProperty(propertyName);
    	} catch (Exception e) {
    		e.printStackTrace();
    		return "1234";
    	}finally{
    		if (bis != null)
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
    	}
    }
    
    /**
     * 将byte数组写入文件
     * @param buff
     * @param file_path
     */
	 public static void writeBytesToFile(byte[] buff, String file_path) {
		 // The file is overwritten, not appended to. Each stream is set to null after it is
		 // closed, so the finally block closes only streams still open after an exception.
		 byte[] b = new byte[1024];
		 int readed = 0;
		 ByteArrayInputStream bais=new ByteArrayInputStream(buff);   
		 FileOutputStream fos=null;
		 try {
		   fos=new FileOutputStream(file_path);
		   while((readed=bais.read(b)) != -1) {
		     fos.write(b, 0, readed);
		   }
		   fos.flush();
		   if (bais != null) {
		     bais.close();
		     bais = null;
		   }
		   if (fos != null) {
		     fos.close();
		     fos=null;
		   }
		 } catch (FileNotFoundException e) {
			 e.printStackTrace();
		 } catch (IOException e) {
			 e.printStackTrace();
		 } finally {
			 try {
				 if (bais != null){
				 	bais.close();
				 }
				 if (fos != null){
					 fos.close();
				 }
			 } catch (IOException e) {
				 e.printStackTrace();
			 }
		 } 
	 }
	 
	 /**
	  * 将文件转换为byte数组
	  * @param filePath
	  * @return
	  */
	 public static byte[] readFileBytes(String filePath) {
		 // Returns null when the file cannot be opened or read.
		 byte[] b = new byte[1024];
		 byte[] buff = null;
		 int readed = 0;
		 ByteArrayOutputStream baos = new ByteArrayOutputStream();
		 FileInputStream fis=null;
		 try {
		   fis=new FileInputStream(filePath);
		   while((readed=fis.read(b)) != -1) {
		     baos.write(b, 0, readed);
		   }
		   baos.flush();
		   buff = baos.toByteArray();
		   if (fis != null) {
			 fis.close();
		     fis = null;
		   }
		   if (baos != null) {
			 baos.close();
		     baos=null;
		   }
		 } catch (FileNotFoundException e){
			 e.printStackTrace();
		 } catch (IOException e) {
			 e.printStackTrace();
		 } finally {
			 try {
				 if (fis != null){
					 fis.close();
				 }
				 if (baos != null){
					 baos.close();
				 }
			 } catch (IOException e) {
				 e.printStackTrace();
			 }
		 } 
		 
		 return buff;
	 }
	 
	 /**
	  * 写入Properties
	  * @param propertyFile
	  * @param propertyName
	  * @param value
	  */
	 public static void writeProperty(String propertyFile, String propertyName, String value) {
		 // The file is replaced by a store holding only this one property, so any other keys in it
		 // are lost. The property name is also written as the header comment.
		 OutputStream out = null;
		 try {
			 Properties p = new Properties();
			 out = new FileOutputStream(propertyFile);
			 p.setProperty(propertyName, value);
			 p.store(out, propertyName);
		 } catch (IOException e) {
			 e.printStackTrace();
		 }  finally{
			 if (out != null)
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		 }
	 }

    /**
     * Unlike the other helpers this is an instance method. It returns false when storage is not
     * mounted, the directory cannot be made, or a file with newName already exists; an existing
     * file is never overwritten.
     */
    public boolean copyToSdcardDir(File src, String findoutSdcardDir, String newName) {
        boolean bReturn = false;
        if (FileUtils.getSdcardPath() != null) {
            File dir = new File(FileUtils.getSdcardPath() + "/" + findoutSdcardDir);
            if (dir.exists() || dir.mkdir()) {
                File dest = new File(FileUtils.getSdcardPath() + "/" + findoutSdcardDir + "/" + newName);
                if (!dest.exists()) {
                    try {
                        dest.createNewFile();
                        FileUtils.copyFile(src, dest);
                        bReturn = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bReturn;
    }
}
