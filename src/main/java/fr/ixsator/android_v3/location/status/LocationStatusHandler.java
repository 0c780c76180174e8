/*
 * Maps the activity's location-availability code to listener callbacks: 0 reports unavailable, 1
 * and 2 report available, and 2 also shows the location dialog.
 */
package fr.ixsator.android_v3.location.status;

import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.tool.TransportTools;

public class LocationStatusHandler{

	private BaseActivity context;
	private LocationStatusListener listener;

	public LocationStatusHandler(BaseActivity context, LocationStatusListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void handleLocationStatus() {
		int state = context.areLocationServicesAvailable();
		switch (state) {
			// Location Services KO
			case 0:
				listener.onLocationUnavailable();
				break;
			// Location services OK
			case 1:
				listener.onLocationAvailable();
	        	break;
			// Location available, the location dialog is shown as well
			case 2:
				listener.onLocationAvailable();
				TransportTools.showLocationDialog(context);
			// Reached by fall-through from case 2 and by any other code, which triggers nothing.
			default:
				break;
       	}
	}
}
