package fr.ixsator.android_v3.position;

import com.google.android.gms.maps.model.LatLng;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.MapArea;
import fr.ixsator.android_v3.model.Journey2;

/**
 * Falls back to the last known position, or null when there is none.
 */
public class DefaultPositionProvider implements PositionProvider {


	@Override
	public LatLng getPosition() {
		Journey2 s = AppRegistry.main.getDatabase().getLastJourney();

		LatLng position = null;

		if (s != null && s.getStartLatitude() != null && s.getStartLongitude() != null) {
			String currentLatitude = s.getStartLatitude();
			String currentLongitude = s.getStartLongitude();
			// For start type 5, the journey's coordinates are ignored and the last known
			// position is used.
			if (s.getStartType() == 5) {
				MapArea bounds = AppRegistry.main.getLastKnownPosition();
				if (bounds != null) {
					position = new LatLng(bounds.getLatitude(), bounds.getLongitude());
				}
				return position;
			} else if (currentLatitude.length() > 0 && currentLongitude.length() > 0) {
				// Empty or unparsable coordinates fall through to the last-position fallback below.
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
			position = new LatLng(bounds.getLatitude(), bounds.getLongitude());
		}
		return position;
	}
}
