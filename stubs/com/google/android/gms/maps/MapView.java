// Stand-in for Google Play services' Maps API (com.google.android.gms.maps.MapView): plain behaviour so the app's code runs
// here; the real library isn't served. A plain FrameLayout that layouts can hold; it draws no
// tiles, and its map keeps markers, overlays and camera.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private GoogleMap map;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void onCreate(Bundle savedInstanceState) {
		if (map == null) {
			map = new GoogleMap(this);
		}
	}

	public final void onResume() {
	}

	public final void onPause() {
	}

	public final void onDestroy() {
	}

	public final void onLowMemory() {
	}

	public final void onSaveInstanceState(Bundle outState) {
	}

	/** The map, once onCreate has run (null before, as with the real view). */
	public final GoogleMap getMap() {
		return map;
	}
}
