package com.braletia.app.common;

import com.braletia.app.tools.utils.ImageUtils;

public class AppGlobals {
	/** The app's one image loader (the same object as AppComponent.imageLoader), set in HmcApp.onCreate. */
	public static ImageUtils imageLoader;
}
