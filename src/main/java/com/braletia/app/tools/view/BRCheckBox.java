/*
 * A CheckBox that takes its label offset from a dimension resource instead of the button
 * drawable's width; each constructor stores the Context from which the padding override reads that
 * resource.
 */
package com.braletia.app.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.huimeic.www.R;

public class BRCheckBox extends CheckBox {

	private Context context;

	public BRCheckBox(Context context) {
		super(context);
		this.context = context;
	}

	public BRCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public BRCheckBox(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	// fixed left padding: checkbox_size dimension plus 3 px
	@Override
	public int getCompoundPaddingLeft() {
		return context.getResources().getDimensionPixelSize(R.dimen.checkbox_size) + 3;
	}

}
