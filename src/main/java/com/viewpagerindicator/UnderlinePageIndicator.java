/*
 * Draws a bar one page wide whose position comes from the pager's scroll callbacks, as a page
 * index plus an offset. Fading is done by mFadeRunnable, a FadeRunnable that gets this view and
 * sees the package-visible mPaint, mFades and mFadeBy. Scrolling cancels a pending fade and
 * restores full alpha. A pager that has come to rest posts the fade after mFadeDelay ms.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * An underline the width of one page that follows the ViewPager's scrolling. While fading is on, it
 * fades out (FadeRunnable) once the pager has rested for a moment and shows again on the next scroll.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

	static final int FADE_FRAME_MS = 30;

	final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	boolean mFades = true;
	/**
	 * Integer steps: 400 / 30 = 13 frames, and 255 / 13 = 19 alpha per frame.
	 */
	int mFadeBy = 0xFF / (400 / FADE_FRAME_MS);
	final Runnable mFadeRunnable = new FadeRunnable(this);
	private int mFadeDelay = 300;
	private ViewPager mViewPager;
	private int mScrollState;
	private int mCurrentPage;
	private float mPositionOffset;

	public UnderlinePageIndicator(Context context) {
		this(context, null);
	}

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xFF33B5E5);
	}

	public void setSelectedColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	public void setFades(boolean fades) {
		if (fades != mFades) {
			mFades = fades;
			if (fades) {
				post(mFadeRunnable);
			} else {
				removeCallbacks(mFadeRunnable);
				mPaint.setAlpha(0xFF);
				invalidate();
			}
		}
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		// This replaces any listener already on the pager, such as a TabPageIndicator's.
		mViewPager.setOnPageChangeListener(this);
		invalidate();
		post(new FadeStartRunnable(this));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null || mViewPager.getAdapter() == null)
			return;
		int count = mViewPager.getAdapter().getCount();
		if (count == 0)
			return;
		// With a width of 1000, padding of 20 on each side and 4 pages, each page is 960 / 4 = 240
		// px.
		float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (1f * count);
		// Page 1 at offset 0.5 puts left at 20 + 240 × 1.5 = 380. The min keeps the bar inside the
		// view if the page count has shrunk.
		float left = getPaddingLeft() + pageWidth * (Math.min(mCurrentPage, count - 1) + mPositionOffset);
		canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), mPaint);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mScrollState = state;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mPositionOffset = positionOffset;
		if (mFades) {
			// A positive pixel offset means the pager is between pages, so the bar must stay fully
			// shown; once it rests and no finger drags it, a fade is scheduled.
			if (positionOffsetPixels > 0) {
				removeCallbacks(mFadeRunnable);
				mPaint.setAlpha(0xFF);
			} else if (mScrollState != ViewPager.SCROLL_STATE_DRAGGING) {
				postDelayed(mFadeRunnable, mFadeDelay);
			}
		}
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		// When the pager is idle, the bar jumps straight to the page and one fade step runs
		// directly on this thread.
		if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			mCurrentPage = position;
			mPositionOffset = 0;
			invalidate();
			mFadeRunnable.run();
		}
	}
}
