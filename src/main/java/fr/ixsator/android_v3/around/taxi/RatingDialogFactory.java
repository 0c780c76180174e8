/*
 * Builds the dialog used to rate a taxi: a five-star bar centred in a layout, under a title, with
 * one positive button. That button's listener keeps the bar and, on click, passes its rating and
 * the incident to the fragment.
 */
package fr.ixsator.android_v3.around.taxi;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.StyleIds;
import fr.ixsator.android_v3.api.rest.model.Incident;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.around.taxi.ui.TaxiTripFragment;

public class RatingDialogFactory {

	public static AlertDialog create(
			TaxiTripFragment listener, 
			Incident taxi,
			Context context){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(context, StyleIds.DialogTheme));

		RatingBar rating = new RatingBar(context);
		rating.setNumStars(5);
		rating.setIsIndicator(false);
		// Starts at one star, the floor that RatingBarListener enforces; with a step of 0.5 the
		// user can pick 1, 1.5, 2 and so on up to 5.
		rating.setRating(1);
		rating.setStepSize((float) 0.5);
		rating.setOnRatingBarChangeListener(new RatingBarListener());
		rating.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		tintStars(rating);

		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		layout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		layout.addView(rating);

		builder.setTitle(AppRegistry.main.getResources().getString(StringRes.evaluate_taxi_tittle));
		builder.setView(layout);
		builder.setPositiveButton(AppRegistry.main.getResources().getString(StringRes.evaluate_taxi), 
				new RatingDialogClickListener(listener, taxi, rating));

		return builder.create();
	}



	private static void tintStars(RatingBar ratingBar) {
		// Assumes the progress drawable is a LayerDrawable with at least three layers; layer 2 is
		// tinted opaque yellow with SRC_ATOP, so only the filled star pixels change colour.
		LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
		Drawable starFill = stars.getDrawable(2);
		starFill.setColorFilter(0xFFFFFF00, PorterDuff.Mode.SRC_ATOP);
	}



}
