package fr.ixsator.android_v3.position;

import com.google.android.gms.maps.model.LatLng;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.MapArea;
import fr.ixsator.android_v3.model.Journey2;

/**
 * Falls back to the north-west corner of the app's map area, or null when no map area is set.
 */
public class DefaultPositionProvider implements PositionProvider {


	@Override
	public LatLng getPosition() {
		Journey2 s = AppRegistry.main.getDatabase().getLastJourney();

		LatLng position = null;

		if (s != null && s.getStartLatitude() != null && s.getStartLongitude() != null) {
			String currentLatitude = s.getStartLatitude();
			String currentLongitude = s.getStartLongitude();
			// For start type 5, the journey's coordinates are ignored and the map-area corner is
			// used.
			if (s.getStartType() == 5) {
				MapArea bounds = AppRegistry.main.getLastKnownPosition();
				if (bounds != null) {
					position = new LatLng(bounds.getNorth(), bounds.getWest());
				}
				return position;
			} else if (currentLatitude.length() > 0 && currentLongitude.length() > 0) {
				// Empty or unparsable coordinates fall through to the map-area fallback below.
				try {
					position = new LatLng(Double.parseDouble(currentLatitude), Double.parseDouble(currentLongitude));
					return position;
				} catch (NumberFormatException e) {
					LoggerFactory.createNullLogger().log("UserPosition", "Parsing double", e);
				}
			}
		}
		MapArea bounds = AppRegistry.main.getLastKnownPosition();
		if (bounds != null) {
			position = new LatLng(bounds.getNorth(), bounds.getWest());
		}
		return position;
	}
}
