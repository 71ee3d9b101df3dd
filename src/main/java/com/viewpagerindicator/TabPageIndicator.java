/*
 * Shows one equal-width tab per page of a ViewPager inside a horizontal scroll view. setViewPager
 * registers this view as the pager's page-change listener and builds the tabs.
 * notifyDataSetChanged must be called again whenever the page count or titles change. Selection
 * runs both ways: a page change arrives through onPageSelected, and a tap goes to
 * TabClickListener, which gets this indicator. Both paths lead to setCurrentItem, which marks the
 * tab and centres it.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs, one per ViewPager page, titled with the adapter's page titles. A tap on a
 * tab shows its page (TabClickListener); the selected tab is marked selected and scrolled into view.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	public interface OnTabReselectedListener {
		void onTabReselected(int position);
	}

	private final View.OnClickListener mTabClickListener = new TabClickListener(this);
	private final LinearLayout mTabLayout;
	/**
	 * Package-visible, as are mTabReselectedListener and TabView, for TabClickListener in the same
	 * package.
	 */
	ViewPager mViewPager;
	OnTabReselectedListener mTabReselectedListener;
	private int mSelectedTabIndex;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		// The tab row is as wide as its content inside the scroll view, and full height.
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setOnTabReselectedListener(OnTabReselectedListener listener) {
		mTabReselectedListener = listener;
	}

	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// This replaces any listener already on the pager, for example an
		// UnderlinePageIndicator's, so only the view set last follows the pager.
		view.setOnPageChangeListener(this);
		// setViewPager must come first; notifyDataSetChanged reads mViewPager without a null
		// check.
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		// The selected tab's text is 0xFF333333 and the rest are 0xFF999999. The empty state set
		// is the catch-all and must stay last, because the first matching set wins.
		ColorStateList colors = new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} },
				new int[] { 0xFF333333, 0xFF999999 });
		for (int i = 0; i < count; i++) {
			TabView tab = new TabView(getContext(), i);
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setTextColor(colors);
			tab.setOnClickListener(mTabClickListener);
			// Zero width with weight 1 gives every tab an equal share of the row.
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// Keeps the old selection within range: with index 4 selected and only 3 pages left, tab 2
		// is selected. With no pages, nothing is selected.
		if (count > 0)
			setCurrentItem(Math.min(mSelectedTabIndex, count - 1));
		requestLayout();
	}

	public void setCurrentItem(int item) {
		mSelectedTabIndex = item;
		// The pager's change calls onPageSelected, which calls this method again with the same
		// item; the second pager call does not change the page, so the round trip stops there.
		mViewPager.setCurrentItem(item);
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			View tab = mTabLayout.getChildAt(i);
			tab.setSelected(i == item);
			if (i == item)
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
	}

	class TabView extends TextView {
		private final int mIndex;

		TabView(Context context, int index) {
			super(context);
			mIndex = index;
			setGravity(Gravity.CENTER);
			// 12 dp is turned into pixels, so at density 2 the tab gets 24 px on each side.
			int pad = (int) (12 * getResources().getDisplayMetrics().density);
			setPadding(pad, 0, pad, 0);
		}

		public int getIndex() {
			return mIndex;
		}
	}
}
