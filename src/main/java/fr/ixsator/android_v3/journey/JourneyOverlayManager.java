/*
 * Keeps, per map screen, the overlays drawn for a journey and routes info window requests for a
 * marker to the overlay that owns it. Managers live in a static registry keyed by an increasing id
 * from create() until destroy(id) removes them. Overlays are created and stored under a
 * caller-chosen id, and findOverlay indexes every overlay's markers by marker id the first time a
 * window is asked for.
 */
package fr.ixsator.android_v3.journey;

import android.content.Context;
import android.view.View;

import fr.ixsator.android_v3.journey.map.PathOverlay;
import fr.ixsator.android_v3.journey.map.StopOverlay;
import fr.ixsator.android_v3.journey.map.TransportLineOverlay;
import fr.ixsator.android_v3.journey.map.TransportOverlay;
import fr.ixsator.android_v3.model.JourneyLeg;

import java.util.HashMap;
import java.util.Map;

public class JourneyOverlayManager implements com.google.android.gms.maps.GoogleMap.InfoWindowAdapter {

    /**
     * Registered journey overlay managers, by id.
     */
    private static Map<Integer, JourneyOverlayManager> instances = new HashMap<Integer, JourneyOverlayManager>();

    /**
     * Pre-incremented in create(), so the first manager gets id 1.
     */
    private static int nextId = 0;

    public static JourneyOverlayManager create(Context applicationContext) {
        JourneyOverlayManager instance = new JourneyOverlayManager(++nextId, applicationContext);
        instances.put(instance.getId(), instance);
        return instance;
    }

    /**
     * Only drops the registry entry; the manager object itself is left as it is.
     */
    public static void destroy(int managerId) {
        instances.remove(managerId);
    }

    private int id;

    private Context context;

    /** The map of all overlays, by id. */
    private Map<Integer, JourneyOverlay> overlays = new HashMap<Integer, JourneyOverlay>();

    /** Overlay id by marker id, built on first lookup. */
    private Map<String, Integer> indexByMarkerId = null;

    private JourneyOverlay findOverlay(com.google.android.gms.maps.model.Marker marker) {
        if (indexByMarkerId == null) {
            indexByMarkerId = new HashMap<String, Integer>();
            for (Map.Entry<Integer, JourneyOverlay> entry : overlays.entrySet())
                for (com.google.android.gms.maps.model.Marker m : entry.getValue().getMarkers())
                    indexByMarkerId.put(m.getId(), entry.getKey());
        }
        // An unknown marker gives a null id, and HashMap.get(null) then returns null, so
        // getInfoContents returns null for it.
        Integer overlayId = indexByMarkerId.get(marker.getId());
        return overlays.get(overlayId);
    }

    public int getId() {
        return id;
    }

    @Override
    public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
        // Returning null keeps the default window frame, so the map asks getInfoContents for the
        // body instead.
        return null;
    }

    @Override
    public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
        JourneyOverlay overlay = findOverlay(marker);

        if (overlay != null)
            return overlay.getInfoContents(marker);
        else
            return null;
    }

    /**
     * Builds a TransportOverlay whose current leg is nextLeg and previous leg is parentLeg, with
     * no next leg; an overlay already stored under the same id is replaced.
     */
    public JourneyOverlay createOverlay(JourneyLeg parentLeg, JourneyLeg nextLeg, int overlayId) {
        JourneyOverlay overlay = new TransportOverlay(context);
        overlay.setLegs(nextLeg, parentLeg, null);
        overlays.put(overlayId, overlay);
        return overlay;
    }

    public JourneyOverlay createOverlay(JourneyLeg previousLeg, JourneyLeg currentLeg, JourneyLeg nextLeg, int overlayId) {
        JourneyOverlay overlay;
        // previousLeg and its transport mode must be non-null. Walking, cycling and private
        // vehicle legs get a StopOverlay; other legs get a TransportLineOverlay when they carry a
        // positive line id, else a PathOverlay.
        if (previousLeg.getTransportMode().equals("WALK") || previousLeg.getTransportMode().equals("BICYCLE") || previousLeg.getTransportMode().equals("PRIVATE_VEHICLE")) {
            overlay = new StopOverlay(context);
        } else {
            if (previousLeg.getLineId() > 0)
                overlay = new TransportLineOverlay(context);
            else
                overlay = new PathOverlay(context);
        }
        overlay.setLegs(currentLeg, previousLeg, nextLeg);
        overlays.put(overlayId, overlay);
        return overlay;
    }

    public JourneyOverlay getOverlay(int overlayId) {
        return overlays.get(overlayId);
    }

    public int getOverlayCount() {
        return overlays.size();
    }

    private JourneyOverlayManager(int id, Context context) {
        this.id = id;
        this.context = context;
    }
}
