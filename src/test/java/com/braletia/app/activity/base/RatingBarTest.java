/*
 * Checks a RatingBar built with no attribute set: clicking a star child sets the rating to that
 * star's one-based position and reports the same count to the change listener.
 */
package com.braletia.app.activity.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RatingBarTest {

	int told;

	@Test
	public void starClickSetsRatingAndTellsListener() {
		RatingBar bar = new RatingBar(RuntimeEnvironment.getApplication(), null);
		bar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
			public void onRatingChange(int ratingCount) { told = ratingCount; }
		});
		// Child index 2 is the third star, so both the star field and the value the listener
		// received are expected to be 3.
		bar.getChildAt(2).performClick();
		assertEquals(3, bar.star);
		assertEquals(3, told);
	}
}
