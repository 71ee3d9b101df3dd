/*
 * Callback given to the ImageUtils loader for one favorite-list image. When the load ends, it
 * looks in the FavoriteAdapter's listView for the view tagged with the MD5 hex of the URL, and
 * sets the drawable there.
 */
package com.braletia.app.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.braletia.app.tools.utils.ImageUtils;
import com.braletia.app.tools.utils.Md5Util;

/**
 * 处理收藏列表图标下载
 *
 */
class FavoriteIconCallback implements ImageUtils.ImageCallback {

    /**
     * 下载图片的IMAGE
     */
    private final String imageUrl;
    /**
     * Source of listView. The list is looked up again at delivery, so a null listView drops the
     * image.
     */
    private final FavoriteAdapter adapter;

    /**
     * 构造器，构造一个Callback
     *
     * @param url 当前下载的图片的URL
     */
    FavoriteIconCallback(FavoriteAdapter mAdapter, String url) {
    	this.adapter = mAdapter;
        imageUrl = url;
        
    }

    /**
     * 当图片完成下载回调此方法
     */
    @Override
    public void onDrawableLoaded(Drawable drawable, String url) {
        // Applies the image only if it is for this callback's URL and a list view still carries
        // that URL's MD5 tag. A recycled row has been retagged, so a late load skips it.
        if (drawable != null 
        		&& url.equals(imageUrl)
        		&& adapter.listView != null
        		&& adapter.listView.findViewWithTag(new Md5Util().md5Hex(url)) != null) {
            
        	ImageView imageView = (ImageView) (adapter.listView).findViewWithTag(new Md5Util().md5Hex(url));
            if (imageView != null){
            	imageView.setImageDrawable(drawable);
            }
        }
    }
}
