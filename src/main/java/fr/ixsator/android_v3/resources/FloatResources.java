/*
 * Looks up a resource value by id through the given Context, following references, and returns it
 * read as a float.
 */
package fr.ixsator.android_v3.resources;

import android.content.Context;
import android.util.TypedValue;

public class FloatResources {
	private final Context context;

	public FloatResources(Context context) {
		this.context = context;
	}

	public float get(int id) {
		TypedValue typedvalue = new TypedValue();
		context.getResources().getValue(id, typedvalue, true);
		return typedvalue.getFloat();
	}
}
