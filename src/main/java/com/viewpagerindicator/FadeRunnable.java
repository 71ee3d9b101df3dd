package com.viewpagerindicator;

class FadeRunnable implements Runnable {

    final UnderlinePageIndicator indicator;

    FadeRunnable(UnderlinePageIndicator underlinepageindicator) {
        indicator = underlinepageindicator;
    }

    @Override
    public void run() {
        if (indicator.mFades) {
            int i = Math.max(indicator.mPaint.getAlpha() - indicator.mFadeBy, 0);
            indicator.mPaint.setAlpha(i);
            indicator.invalidate();
            // Reposts itself every 30 ms until alpha reaches 0. For example, alpha 255 with
            // mFadeBy 85 takes three steps.
            if (i > 0)
                indicator.postDelayed(this, 30L);
        }
    }
}
