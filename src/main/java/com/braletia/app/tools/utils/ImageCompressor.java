/*
 * Decodes an image file downsampled toward screen size, then lowers the JPEG quality until the
 * encoded bytes fit a size limit. decodeSampled first reads only the bounds, picks an integer
 * sample size from ScreenInfo, decodes the file, and passes the bitmap to compressBitmap with a
 * 200 KB limit. When saveToFile is set, the JPEG is written to external storage and its path is
 * read through getSavedPath; otherwise the compressed bytes are decoded back into a Bitmap.
 */
package com.braletia.app.tools.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/** 
 * 图像采样与质量压缩 
 */  
public class ImageCompressor {  
      
	private String    filePath;  
	private Bitmap    bitmap;  
	/**
	 * savedPath is set only by compressBitmap in save mode or by setSavedPath.
	 */
	private boolean   saveToFile;  // 是否保存图片  
	private String    savedPath;  
    
    public ImageCompressor( String filePath){  
        this.filePath   = filePath;  
        this.saveToFile = false;  
    }  
      
    public ImageCompressor( String filePath , boolean saveToFile){  
        this.filePath   = filePath;  
        this.saveToFile = saveToFile;  
    }  
  
  
    /** 
     * 质量压缩方法，保存到文件时返回null 
     */  
    private Bitmap compressBitmap (Bitmap image, int maxSize)  {  
    	ByteArrayOutputStream outputStream = new ByteArrayOutputStream();  
        image.compress( Bitmap.CompressFormat.JPEG, 100, outputStream);  
        int quality = 100;  
        
        int factor = 10;  //每次递减比率
        // The size is counted in whole KB by integer division, so a 200 KB limit passes up to
        // 205,823 bytes. Quality goes 100, 90, ..., 0; after the pass at 0 it drops to -10 and the
        // loop stops, so the output can still exceed maxSize.
        while ( outputStream.toByteArray().length / 1024 > maxSize) {                            	
        	outputStream.reset();  
            image.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);  
            quality -= factor;  
            
            if( quality  < 0)  {
            	break;
            }
        }  
          
        Bitmap bm = null;  
        // When saving, the JPEG bytes go to external storage under a timestamp name and null is
        // returned. savedPath is set before writing and cleared again when the write fails.
        if ( saveToFile ) {  
            FileOutputStream fos;  
            try {  
                // 保存到外部存储  
                savedPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";  
                final File file = new File( savedPath );  
                fos = new FileOutputStream( file );  
                fos.write( outputStream.toByteArray() );  
                fos.close();  
            } catch (FileNotFoundException e) {  
                e.printStackTrace();  
                savedPath = null;
            } catch (IOException e) {  
                e.printStackTrace();  
                savedPath = null;
            }
        } else {  
            ByteArrayInputStream inputStream = new  ByteArrayInputStream ( outputStream.toByteArray() );  
            // Decoding the compressed bytes gives a bitmap that carries the JPEG quality loss.
            bm = BitmapFactory.decodeStream( inputStream, null, null);  
        }  
          
        return bm;  
    }  
      
   
       
    /** 
     *  按屏幕尺寸采样解码后再进行质量压缩 
     */  
    public Bitmap decodeSampled() {  
    	
    	final BitmapFactory.Options options = new BitmapFactory.Options();  
        options.inJustDecodeBounds = true;  
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
        // decoded.
        bitmap = BitmapFactory.decodeFile( filePath, options);  
        
        final int height = options.outHeight;  
        final int width = options.outWidth;  
          
        //　获取屏的宽度和高度  
        final int screenWidth   = ScreenInfo.getWidth();   
        final int screenHeight  = ScreenInfo.getHeight();  
   
        int inSampleSize = 1;  
        // The longer side decides: an image wider than it is tall uses the screen width, otherwise
        // the height. For example, 3000x2000 on a 1080-wide screen gives 3000/1080 = 2.
        if( width > height && width > screenWidth)   {  
            inSampleSize = width / screenWidth;  
        } else if( width <= height && height > screenHeight)  {  
            inSampleSize = height / screenHeight;  
        }  
          
        options.inSampleSize = inSampleSize;  
        options.inJustDecodeBounds = false;  
        bitmap = BitmapFactory.decodeFile( filePath, options);  
        
        return compressBitmap( bitmap , 200);  
    }  


    public String getFileName(){
        String fileName = "";
        if(!TextUtils.isEmpty(filePath)){
            String[] fileNameArray = filePath.split("/");
            // Takes the text after the last '/', or the whole path if it has no slash.
            fileName = fileNameArray[fileNameArray.length-1];
        }
        return fileName;
    }
  
      
    public String getSavedPath() {  
        return savedPath;  
    }  
  
  
  
    public void setSavedPath(String saveFilePath) {  
        this.savedPath = saveFilePath;  
    }  
  
  
      
    
}
