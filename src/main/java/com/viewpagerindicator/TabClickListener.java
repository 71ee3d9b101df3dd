package com.viewpagerindicator;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final TabPageIndicator indicator;

    TabClickListener(TabPageIndicator tabpageindicator) {
        indicator = tabpageindicator;
    }

    @Override
    public void onClick(View view) {
        TabPageIndicator.TabView tabview = (TabPageIndicator.TabView) view;
        // The current page is read before switching, so tapping the tab that is already shown also
        // fires the reselect callback.
        int i = indicator.mViewPager.getCurrentItem();
        int j = tabview.getIndex();
        indicator.mViewPager.setCurrentItem(j);
        if (i == j && indicator.mTabReselectedListener != null)
            indicator.mTabReselectedListener.onTabReselected(j);
    }
}
