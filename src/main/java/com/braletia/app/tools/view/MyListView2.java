package com.braletia.app.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Adds no behaviour; every constructor passes straight to ListView.
 */
public class MyListView2 extends ListView {
	
	public MyListView2(Context context) {
		super(context);
	}
	
	public MyListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
}
