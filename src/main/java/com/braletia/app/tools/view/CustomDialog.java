/*
 * Builds a Dialog with no title bar that shows a caller-supplied view as its content and centers
 * its window on screen. The four-argument constructor also sizes the dialog from the display
 * width.
 */
package com.braletia.app.tools.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定義Dialog
 */
public class CustomDialog extends Dialog {
	
	private static int defaultWidth = 160;

	private static int defaultHeight = 130;

	public CustomDialog(Context context, int width, int height, View view , int themeResId) {
		super(context, themeResId);
		// requestWindowFeature must run before setContentView, because Android throws once content
		// has been added to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
	}
	
	public CustomDialog(Context context , View view, int themeResId) {
		this(context, defaultWidth, defaultHeight, view, themeResId);
	}

	public CustomDialog(Context context , View customView, int themeResId , int width) {
		super(context, themeResId);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(customView);
		
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;

		//------获取屏幕宽度，并设置dialog宽度为屏幕宽度减80------
		Activity ac = (Activity)context;
		// The context must be an Activity, since it is cast to one to reach its window manager;
		// any other context throws ClassCastException.
		Display d = ac.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
		DisplayMetrics metrics = new DisplayMetrics();
		d.getMetrics(metrics);
		// The width is the display width in pixels minus 80, so a 1080-pixel display gives a
		// 1000-pixel dialog.
		lp.width = d.getWidth() - 80; //设置宽度
		
		window.setAttributes(lp);
	}
   
    
}
