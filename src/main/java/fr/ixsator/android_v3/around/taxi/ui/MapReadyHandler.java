package fr.ixsator.android_v3.around.taxi.ui;

import com.google.android.gms.maps.j;

/**
 * Both callbacks set mapReady, so traffic reloads start whichever one fires.
 */
class MapReadyHandler implements j {
    final TaxiAroundFragment fragment;
    MapReadyHandler(TaxiAroundFragment fragment) {this.fragment = fragment; }
    @Override public void a() {
        fragment.mapReady = true;
    }
    @Override public void b() {
        fragment.mapReady = true;
    }
}
