package fr.ixsator.android_v3.around.taxi.ui;

import fr.ixsator.android_v3.api.rest.model.Taxi;

import java.util.List;

/**
 * TaxiListFragment implements it so its presenter can attach to it and hand it the taxis found.
 */
public interface TaxiListListener{

	void showTaxis(List<Taxi> taxis);

}
