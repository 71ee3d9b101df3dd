/*
 * Runs one fade step for UnderlinePageIndicator while mFades is on. It lowers the underline
 * paint's alpha by mFadeBy, never below 0, redraws, and posts itself again after FADE_FRAME_MS
 * until alpha reaches 0.
 */
package com.viewpagerindicator;

class FadeRunnable implements Runnable {

    final UnderlinePageIndicator indicator;

    FadeRunnable(UnderlinePageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void run() {
        if (indicator.mFades) {
            int alpha = Math.max(indicator.mPaint.getAlpha() - indicator.mFadeBy, 0);
            indicator.mPaint.setAlpha(alpha);
            indicator.invalidate();
            if (alpha > 0)
                indicator.postDelayed(this, UnderlinePageIndicator.FADE_FRAME_MS);
        }
    }
}
