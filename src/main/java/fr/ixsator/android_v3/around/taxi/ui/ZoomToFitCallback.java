package fr.ixsator.android_v3.around.taxi.ui;

import com.google.android.gms.maps.a_2;
import com.google.android.gms.maps.b_2;
import com.google.android.gms.maps.n;
import com.google.android.gms.maps.model.h;

/**
 * Runs the deferred first fit. Setting cameraFitted makes later zoomToMarkers calls move the
 * camera directly.
 */
class ZoomToFitCallback implements n {

    private final h bounds;
    final TaxiAroundFragment fragment;
    ZoomToFitCallback(TaxiAroundFragment fragment, h b) {
        this.fragment = fragment;
        this.bounds = b;
    }
    @Override 
    public void a() {
        fragment.cameraFitted = true;

        a_2 cu = b_2.a(bounds.a(), 80);
        fragment.googleMap.b(cu);
    }
}
