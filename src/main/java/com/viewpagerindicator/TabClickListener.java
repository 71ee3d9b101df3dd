/*
 * Moves the indicator's ViewPager to the clicked tab's index. When that tab was already current,
 * it also tells mTabReselectedListener, if one is set. currentItem is read before setCurrentItem
 * so the reselect check sees the old page.
 */
package com.viewpagerindicator;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final TabPageIndicator indicator;

    TabClickListener(TabPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View view) {
        TabPageIndicator.TabView tab = (TabPageIndicator.TabView) view;
        int currentItem = indicator.mViewPager.getCurrentItem();
        int index = tab.getIndex();
        indicator.mViewPager.setCurrentItem(index);
        if (currentItem == index && indicator.mTabReselectedListener != null)
            indicator.mTabReselectedListener.onTabReselected(index);
    }
}
