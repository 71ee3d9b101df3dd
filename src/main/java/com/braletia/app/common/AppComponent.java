/*
 * Holds the shared image loader, the screen density, and one instance with the app Context and
 * three area lists. It also has a helper that sizes an ImageView's height to fit its drawable.
 */
package com.braletia.app.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braletia.app.model.childer.EArea;
import com.braletia.app.tools.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide objects, set up in HmcApp.onCreate.
 */
public class AppComponent {
	private static final AppComponent instance = new AppComponent();

	/** The one image loader. */
	public static ImageUtils imageLoader;
	/** The screen density (dpi). */
	public static int densityDpi;

	private Context context;
	// 地区缓存：省、市、区
	private final List<EArea> provinceList = new ArrayList<EArea>();
	private final List<EArea> cityList = new ArrayList<EArea>();
	private final List<EArea> areaList = new ArrayList<EArea>();

	public static AppComponent getInstance() {
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * The lists are created once and never replaced, so callers fill and read the same objects.
	 */
	public List<EArea> getProvinceList() {
		return provinceList;
	}

	public List<EArea> getCityList() {
		return cityList;
	}

	public List<EArea> getAreaList() {
		return areaList;
	}

	/**
	 * Sets the view's height so the drawable fills its width (the screen width before layout) at
	 * the drawable's own aspect ratio.
	 */
	public static void adjustImageSize(ImageView view, Drawable drawable) {
		int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
		// A non-positive intrinsic width would cause a division by zero below, so the height is
		// left as it is.
		if (drawable.getIntrinsicWidth() <= 0) {
			return;
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Multiplying first keeps precision. Width 1080 and a 400 by 300 drawable give 1080 * 300
		// / 400 = 810.
		params.height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
		view.setLayoutParams(params);
	}
}
