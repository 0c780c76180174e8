/*
 * Marker kinds, each paired with a numeric code and an icon drawable. The overlay always shows
 * departure and arrival with these icons, and gives plain stops the icon of whichever type is
 * passed.
 */
package fr.ixsator.android_v3.journey.map;

import fr.ixsator.android_v3.DrawableResources;

public enum MarkerType {
    NONE(0, DrawableResources.none),
    DEFAULT(1, DrawableResources.poi_stop_map_black),
    ARRIVAL(2, DrawableResources.arrivee),
    DEPARTURE(3, DrawableResources.depart);

    private final int code;
    private final int iconResId;

    private MarkerType(int code, int iconResId) {
        this.code = code;
        this.iconResId = iconResId;
    }

    public int getIconResId() {
        return this.iconResId;
    }
}
