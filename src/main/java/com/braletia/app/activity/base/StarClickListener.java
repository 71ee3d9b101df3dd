/*
 * Click handler for a star child of RatingBar: when the bar is clickable, sets the rating to the
 * star's position plus one and reports it to the optional listener.
 */
package com.braletia.app.activity.base;

import android.view.View;

class StarClickListener implements View.OnClickListener {
    final RatingBar ratingBar;

    StarClickListener(RatingBar ratingBar) {
        this.ratingBar = ratingBar;
    }

    @Override
    public void onClick(View v) {
        if (this.ratingBar.clickable) {
            // Example: the third child has index 2, giving a rating of 3.
            this.ratingBar.setStar(this.ratingBar.indexOfChild(v) + 1);
            if (this.ratingBar.onRatingChangeListener != null) {
                this.ratingBar.onRatingChangeListener.onRatingChange(this.ratingBar.indexOfChild(v) + 1);
            }
        }
    }
}
