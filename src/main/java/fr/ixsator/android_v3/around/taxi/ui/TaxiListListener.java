package fr.ixsator.android_v3.around.taxi.ui;

/**
 * Declares no methods; TaxiListFragment implements it so its presenter can attach to it.
 */
public interface TaxiListListener{

}
