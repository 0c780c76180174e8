/*
 * Layout parameters for picker children, holding a span range, an interval and a clickable flag.
 */
package fr.ixsator.android_v3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class PickerLayoutParams extends ViewGroup.LayoutParams {

	int spanEnd;
	int spanStart;
	public int interval;
	public boolean clickable;

	public PickerLayoutParams(int width, int height) {
		super(width, height);
	}

	/**
	 * Only the XML-inflated constructor sets defaults (interval 10, clickable true); the size
	 * constructor leaves 0 and false.
	 */
	public PickerLayoutParams(Context context, AttributeSet attrs) {
		super(context, attrs);
		interval = 10;
		clickable = true;
	}

}
