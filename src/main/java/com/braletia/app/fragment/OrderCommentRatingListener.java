/*
 * Stores each rating change in the fragment's starCount, overwriting the old value, so the
 * fragment always holds the latest count.
 */
package com.braletia.app.fragment;

import com.braletia.app.activity.base.RatingBar;

class OrderCommentRatingListener implements RatingBar.OnRatingChangeListener {
    final My_OrderCommentFragment fragment;

    OrderCommentRatingListener(My_OrderCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRatingChange(int ratingCount) {
        fragment.starCount = ratingCount;
    }
}
