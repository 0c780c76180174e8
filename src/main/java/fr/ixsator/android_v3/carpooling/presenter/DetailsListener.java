package fr.ixsator.android_v3.carpooling.presenter;

import fr.ixsator.android_v3.model.Offer;

/**
 * Listener used to display details of an offer
 * in the view.
 *
 */
public interface DetailsListener {

    /***
     * The offer detail to display in the view.
     * @param offer the offer to display
     */
    public void onDetails(Offer offer);

}
