/*
 * Page fragment whose view is a single ImageView. mstrUrl is set from outside, and updateShow
 * loads it through the shared image loader, either right away or once the view is created.
 */
package com.braletia.app.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huimeic.www.R;
import com.braletia.app.common.AppComponent;
import com.braletia.app.common.ImageConfig;
import com.braletia.app.tools.utils.Md5Util;

/**
 * One page of the image carousel of the two detail screens: shows the picture at mstrUrl.
 */
public class FragmentCirculatingPicture extends Fragment {
	/**
	 * Set this before the view is created, or before calling updateShow.
	 */
	public String mstrUrl;
	ImageView imageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		imageView = (ImageView) inflater.inflate(R.layout.fragment_circulating_picture, container, false);
		updateShow();
		return imageView;
	}

	/**
	 * Loads mstrUrl into the page. Before the view exists it does nothing; onCreateView calls it
	 * again.
	 */
	public void updateShow() {
		if (imageView == null) {
			return;
		}
		// The cache file name is the URL's MD5 hex plus ".jpg", so a URL always maps to the same
		// file. Pictures are decoded at COVER_IMAGE size.
		Drawable drawable = AppComponent.imageLoader.loadDrawable(mstrUrl, "", ImageConfig.COVER_IMAGE,
				new PictureLoadCallback(this), new Md5Util().md5Hex(mstrUrl) + ".jpg");
		if (drawable != null) {
			imageView.setImageDrawable(drawable);
		}
	}
}
