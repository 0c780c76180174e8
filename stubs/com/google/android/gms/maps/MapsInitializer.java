// Stand-in for Google Play services' Maps API (com.google.android.gms.maps.MapsInitializer): plain behaviour so the app's code
// runs here; the real library isn't served. There is nothing to set up.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
	private MapsInitializer() {
	}

	public static int initialize(Context context) {
		return 0;
	}
}
