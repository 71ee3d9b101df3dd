/*
 * A ListView subclass with the three standard view constructors, so it can be built in code, from
 * layout XML, or with a default style.
 */
package com.braletia.app.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Adds no behaviour; every constructor passes straight to ListView.
 */
public class MyListView extends ListView {
	
	public MyListView(Context context) {
		super(context);
	}
	
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
}
