/*
 * Starts the indicator's fade by posting mFadeRunnable, but only while mFades is on.
 */
package com.viewpagerindicator;

class FadeStartRunnable implements Runnable {

    final UnderlinePageIndicator indicator;

    FadeStartRunnable(UnderlinePageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void run() {
        if (indicator.mFades)
            indicator.post(indicator.mFadeRunnable);
    }
}
