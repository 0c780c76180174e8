// Stand-in for Google Play services' Maps API (com.google.android.gms.maps.model.BitmapDescriptor): plain behaviour so the
// app's code runs here; the real library isn't served.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
	final Bitmap bitmap;
	final int resourceId;

	BitmapDescriptor(Bitmap bitmap, int resourceId) {
		this.bitmap = bitmap;
		this.resourceId = resourceId;
	}
}
