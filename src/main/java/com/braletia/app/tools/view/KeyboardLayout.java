/*
 * A LinearLayout that judges whether the soft keyboard is shown by comparing each layout's bottom
 * edge with the largest bottom seen so far. The first onLayout records that bottom and reports
 * STATE_INIT. Later layouts that end above it report STATE_SHOWN, and a return to it after a shown
 * state reports STATE_HIDDEN. Events go to one optional listener set through
 * setOnkbdStateListener.
 */
package com.braletia.app.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class KeyboardLayout extends LinearLayout {
	private static final String TAG = KeyboardLayout.class.getSimpleName();

	private boolean initialized;

	public static final byte STATE_SHOWN = -3;
	public static final byte STATE_HIDDEN = -2;
	public static final byte STATE_INIT = -1;
	private int maxHeight;
	private OnKbdStateListener stateListener;
	private boolean keyboardShown;

	public KeyboardLayout(Context context) {
		super(context);
	}

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (!initialized) {
			initialized = true;
			this.maxHeight = b;
			if (stateListener != null) {
				stateListener.onStateCode(STATE_INIT);
			}
			if (stateListener != null) {
				// onVisibilityChanged gets true only on the first layout and false on every later
				// one, so it marks initialisation rather than keyboard visibility.
				stateListener.onVisibilityChanged(true);
			}
		} else {
			// remember the largest bottom seen so far
			this.maxHeight = this.maxHeight < b ? b : this.maxHeight;
			if (stateListener != null) {
				stateListener.onVisibilityChanged(false);
			}
		}

		// adjust views according to the keyboard visibility
		if (initialized && this.maxHeight > b) {
			keyboardShown = true;
			// the keyboard is visible
			setMargin(true);
			if (stateListener != null) {
				stateListener.onStateCode(STATE_SHOWN);
			}
		}
		// keyboardShown makes STATE_HIDDEN go out once, and only after a STATE_SHOWN.
		if (initialized && keyboardShown && this.maxHeight == b) {
			keyboardShown = false;
			// the keyboard is hidden
			setMargin(false);
			if (stateListener != null) {
				stateListener.onStateCode(STATE_HIDDEN);
			}
		}

	}

	public void setMargin(boolean kbShown) {

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * keyboard state listener
	 */
	public interface OnKbdStateListener {

		void onVisibilityChanged(boolean init);

		void onStateCode(int stateCode);
	}

	public void setOnkbdStateListener(OnKbdStateListener listener) {
		this.stateListener = listener;
	}
}
