/*
 * Holds the views of a step entry and reuses the text views in textContainer by position. Callers
 * claim positions 0, 1, 2 and so on with getOrCreateTextView, which reuses an existing child or
 * appends a new one, then hide the leftovers with hideTextViewsFrom.
 */
package fr.ixsator.android_v3.journeydetail;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class JourneyStepsHolder {
	public StepType type;
	public LinearLayout container;
	public LinearLayout textContainer;
	public TextView titleView;
	public TextView subtitleView;
	public TextView durationView;
	
	public TextView getOrCreateTextView(Context c, int relativePosition)
	{
		TextView tv;
		// With 3 children, position 3 appends a fourth view, while position 4 skips a slot and
		// throws.
		if (relativePosition <= textContainer.getChildCount() - 1)
		{
			tv = (TextView)textContainer.getChildAt(relativePosition);
		}
		else if (textContainer.getChildCount() == relativePosition)
		{
			tv = new TextView(c);
			textContainer.addView(tv);
		}
		else
		{
			throw new RuntimeException("Unexpected claimed tv position");
		}
		tv.setVisibility(View.VISIBLE);
		return tv;
	}
	
	public void hideTextViewsFrom(int relativePosition)
	{
		for (int i = relativePosition; i < textContainer.getChildCount(); i++)
		{
			View tv = textContainer.getChildAt(i);
			tv.setVisibility(View.GONE);
		}
	}
}
