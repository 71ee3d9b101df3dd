/*
 * Builds a fixed row of five star ImageViews in the constructor and repaints them from one count
 * in setStar. Every star gets a StarClickListener bound to this bar, and the bar keeps the count
 * in star and the listener registered by setOnRatingChangeListener.
 */
package com.braletia.app.activity.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five star images; star n (from 1) is lit while the rating is at least n. While clickable
 * (the layout's android:clickable, true when not given) a tap on a star sets the rating to its
 * number and tells the OnRatingChangeListener. Declare it without children: it adds its own stars.
 */
public class RatingBar extends LinearLayout {

	public interface OnRatingChangeListener {
		void onRatingChange(int ratingCount);
	}

	boolean clickable;
	OnRatingChangeListener onRatingChangeListener;
	int star;

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A null attrs counts as clickable. The value is read once here, so later setClickable
		// calls on the bar do not reach the stars.
		clickable = attrs == null
				|| attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "clickable", true);
		for (int i = 0; i < 5; i++) {
			ImageView starView = new ImageView(context);
			starView.setOnClickListener(new StarClickListener(this));
			starView.setClickable(clickable);
			addView(starView);
		}
		// Starts with every star off.
		setStar(0);
	}

	/**
	 * No clamping is done. A count of 3 lights stars 1 to 3, 0 or below lights none, above 5
	 * lights all, and star keeps the raw value.
	 */
	public void setStar(int count) {
		star = count;
		for (int i = 0; i < getChildCount(); i++)
			((ImageView) getChildAt(i)).setImageResource(i < count ? android.R.drawable.star_on
					: android.R.drawable.star_off);
	}

	public void setOnRatingChangeListener(OnRatingChangeListener listener) {
		onRatingChangeListener = listener;
	}
}
