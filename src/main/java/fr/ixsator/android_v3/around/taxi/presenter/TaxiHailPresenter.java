/*
 * Runs the hail flow on the map screen. It lists nearby taxis while no taxi is stored, shows a
 * meeting-point dialog when an intent requests a hail, sends the hail, and shows the taxi's
 * details and position when results arrive. A taxi stored through TaxiFacade marks an active hail
 * and decides most branches. hailPending marks a requested hail whose meeting point is not yet
 * accepted; cancelHail, resetHail and acceptMeetingPoint clear it. onLocation and
 * refreshLocationLabel write the meeting point to TaxiPreferences, and acceptMeetingPoint reads
 * it. The view must be attached before onStart and the dialog methods.
 */
package fr.ixsator.android_v3.around.taxi.presenter;

import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.api.rest.model.Incident;
import fr.ixsator.android_v3.api.rest.model.Taxi;
import fr.ixsator.android_v3.api.rest.model.TaxiInfo;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.around.taxi.TaxiFacade;
import fr.ixsator.android_v3.around.taxi.storage.TaxiPreferences;
import fr.ixsator.android_v3.around.taxi.ui.TaxiCallbacks;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.result.task.Task;
import fr.ixsator.android_v3.result.task.TaskExecutor;
import fr.ixsator.android_v3.result.task.TaskFactory;
import fr.ixsator.android_v3.result.task.callback.ResultCallback;
import fr.ixsator.android_v3.result.wrapper.IncidentResult;
import fr.ixsator.android_v3.result.wrapper.LocationResult;
import fr.ixsator.android_v3.result.wrapper.TaxiUpdateResult;

import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Module de gestion des demandes de demandes de taxi
 *
 */
public class TaxiHailPresenter {
    private static final String TAG = TaxiHailPresenter.class.getSimpleName();

    private final TaxiFacade taxiManager = new TaxiFacade();
    private final ResultCallback cache = AppRegistry.getProvider();
    private final TaskExecutor eventBus = TaskExecutor.getInstance();
    private final TaskFactory taxiService = TaskFactory.getInstance();

    private List<Taxi> taxis = null;
    private boolean firstLoad=true;
    private boolean hailPending = false;
    /**
     * Holds the last position passed to loadTaxisAt. onLocation pairs a resolved place name with
     * these coordinates and ignores results until it is set.
     */
    private LatLng lastPosition = null;

    private TaxiCallbacks view;

    //------------------------------------------------------------------
    // LIFE CYCLE METHODS
    //------------------------------------------------------------------

    public void onStart() {
        cache.publish(this);

        if (taxiManager.hasTaxi(AppRegistry.main)) {
            Incident incident = taxiManager.findTaxi(AppRegistry.main);
            view.showTaxiPosition(incident);
        }
    }

    public void attach(TaxiCallbacks view) {
        this.view = view;
        if(taxiManager.hasTaxi(AppRegistry.main)){
            view.showTaxiDetails( taxiManager.loadTaxi(AppRegistry.main));
        }
        else {
            loadNearbyTaxis();
        }
    }

    public void refreshLocationLabel() {
        if (hailPending) {
            // Starts from the stored meeting point and replaces it with the last journey's start,
            // unless that start is the "my location" entry. For example, number "12" and name "Rue
            // X" give "12 Rue X".
            String location = TaxiPreferences.loadLocation(AppRegistry.main);
            Journey2 journey = AppRegistry.main.getDatabase().getLastJourney();
            if (journey != null && journey.getStartName() != null && journey.getStartName().compareTo(AppRegistry.main.getApplicationContext().getString(StringRes.my_location)) != 0) {
                location = journey.getStartNumber()+" "+journey.getStartName();
                //et on essaye de convertir les coordonnÃ©es
                try {
                    // The parsed values are discarded: parsing only checks that both coordinates
                    // are numbers before the address is stored with them. On failure the label
                    // falls back to the stored place and nothing is saved.
                    Double.parseDouble(journey.getStartLatitude());
                    Double.parseDouble(journey.getStartLongitude());
                    // Kept as the meeting point that acceptMeetingPoint sends.
                    TaxiPreferences.saveLocation(location, journey.getStartLatitude(), journey.getStartLongitude(), AppRegistry.main);
                } catch (NumberFormatException e) {
                    location = TaxiPreferences.loadLocation(AppRegistry.main);
                }
            }
            view.showHailDialog(location);
        }
    }

    public void detach() {
        this.view = null;
    }

    public void onStop() {
        cache.publishMain(this);
        firstLoad=true;
    }

    //------------------------------------------------------------------
    // Traitement des requetes et de la reponse
    //------------------------------------------------------------------

    /**
     * Marque une demande de hail en cours si l'intent l'indique et enregistre le taxi
     */
    public void handleHailResult(Taxi taxi, Intent intent) {
        // Only an intent with ID_HAIL_TAXI set to true marks a hail as pending. The taxi is stored
        // so later loadTaxi calls find it. A null taxi leaves any stored one in place.
        if (intent != null && intent.getBooleanExtra("ID_HAIL_TAXI",false)) {
            hailPending = true;
            if(taxi != null) {
                taxiManager.saveTaxi(taxi, AppRegistry.main);
            }
        }
    }

    private void loadNearbyTaxis(){
        // Skips when detached or when a hail is stored. view.getLastLocation must return a
        // location, since its fields are read directly.
        if(view != null && !taxiManager.hasTaxi(AppRegistry.main)) {

            LatLng location = view.getLastLocation();
            Task task = taxiService.createTaxiTask(cache, location.latitude, location.longitude);
            eventBus.runOnBackground(task);
        }
    }

    public void loadTaxisAt(LatLng location) {
        // Saved before the task runs, so a location result that arrives later is paired with this
        // position.
        lastPosition = location;

        Task task = taxiService.createNearbyTask(cache, location.latitude, location.longitude);
        eventBus.runOnForeground(task);
    }

    //------------------------------------------------------------------
    // DIALOG HANDLING
    //------------------------------------------------------------------

    public void cancelHail() {
        // Clears the pending flag and the stored taxi before reload, so loadNearbyTaxis passes its
        // no-taxi check.
        hailPending = false;
        taxiManager.clearTaxi(AppRegistry.main);
        reload();
    }

    private void reload() {
        view.resetToList();
        loadNearbyTaxis();
    }

    public void resetHail() {
        hailPending = false;
        // Needs a stored taxi: its id goes into a query task with "free", and then its details are
        // shown again.
        Task task = taxiService.createQueryTask(cache, taxiManager.loadTaxi(AppRegistry.main).id, "free");
        eventBus.runOnForeground(task);
        view.showTaxiDetails(taxiManager.loadTaxi(AppRegistry.main));
    }

    /**
     * Hails the stored taxi at the meeting point shown in the dialog; onHail receives the new hail.
     */
    public void acceptMeetingPoint() {
        hailPending = false;
        Incident hail = new Incident();
        // With nothing saved, the coordinates are "", which Double.parseDouble rejects, so the
        // hail falls back to view.getLastLocation. The address text is sent either way, even when
        // empty.
        hail.customerAddress = TaxiPreferences.loadLocation(AppRegistry.main);
        try {
            hail.customerLat = Double.parseDouble(TaxiPreferences.loadLocationLatitude(AppRegistry.main));
            hail.customerLon = Double.parseDouble(TaxiPreferences.loadLocationLongitude(AppRegistry.main));
        } catch (NumberFormatException e) {
            LatLng location = view.getLastLocation();
            hail.customerLat = location.latitude;
            hail.customerLon = location.longitude;
        }
        hail.taxi = new TaxiInfo();
        hail.taxi.id = taxiManager.loadTaxi(AppRegistry.main).id;
        eventBus.runOnForeground(taxiService.createHailTask(cache, hail));
    }

    @Subscribe
    public void onLocation(LocationResult result) {
        // The place shown in an open meeting-point dialog is not replaced.
        if (!hailPending && "location_ok".equals(result.status) && lastPosition != null) {
            TaxiPreferences.saveLocation(result.location.name + ", " + result.location.locality.name,
                    String.valueOf(lastPosition.latitude), String.valueOf(lastPosition.longitude), AppRegistry.main);
        }
    }

    @Subscribe
    public void onHail(IncidentResult result) {
        // No hail (failed, ended or cancelled): back to the list of nearby taxis.
        if (result.incident == null) {
            cancelHail();
            return;
        }
        // Stored before the view is updated. The view must be attached here, unlike in onUpdate.
        TaxiPreferences.saveHailResponse(result.incident, AppRegistry.main);
        view.showTaxiDetails(taxiManager.loadTaxi(AppRegistry.main));
        view.showTaxiPosition(result.incident);
    }

    @Subscribe
    public void onUpdate(TaxiUpdateResult result) {
        // A hail read or updated while it is still active: the taxi is shown where it is now.
        if (result.incident != null && view != null && taxiManager.hasTaxi(AppRegistry.main)) {
            view.showTaxiPosition(result.incident);
        }
    }

    /**
     * True while a taxi is stored, which this presenter treats as an active hail.
     */
    public boolean isHailActive() {
        return taxiManager.hasTaxi(AppRegistry.main);
    }

}
