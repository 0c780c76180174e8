/*
 * Raises any rating below one back to one, so the bar always keeps at least one star.
 */
package fr.ixsator.android_v3.around.taxi;

import android.widget.RatingBar;

class RatingBarListener implements RatingBar.OnRatingBarChangeListener {
	@Override
	public void onRatingChanged(RatingBar rating, float rate, boolean fromUser) {
		if(Float.compare(1, rate) > 0)
		{
			rating.setRating(1);
		}
	}
}
