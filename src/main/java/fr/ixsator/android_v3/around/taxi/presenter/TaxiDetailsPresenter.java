/*
 * Drives the trip-details screen for one taxi. It turns the taxi's vehicle data into lists for the
 * view, sends stop, status and incident tasks for the stored hail, and keeps a main-thread timer
 * running hailReader. The view must be attached before onStart, since onStart shows the taxi
 * through it. onStart posts the reader and onStop removes it. Each onUpdate that finds a stored
 * hail saves it, refreshes the view and schedules the reader again. Task results come back through
 * the @Subscribe methods.
 */
package fr.ixsator.android_v3.around.taxi.presenter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import fr.ixsator.android_v3.R;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.api.rest.model.Incident;
import fr.ixsator.android_v3.api.rest.model.Taxi;
import fr.ixsator.android_v3.api.rest.model.Vehicle;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.around.taxi.TaxiFacade;
import fr.ixsator.android_v3.around.taxi.TaxiOption;
import fr.ixsator.android_v3.around.taxi.TaxiOptionCategory;
import fr.ixsator.android_v3.around.taxi.storage.TaxiPreferences;
import fr.ixsator.android_v3.around.taxi.ui.TaxiTripListener;
import fr.ixsator.android_v3.result.Results;
import fr.ixsator.android_v3.result.task.Task;
import fr.ixsator.android_v3.result.task.TaskExecutor;
import fr.ixsator.android_v3.result.task.TaskFactory;
import fr.ixsator.android_v3.result.task.callback.ResultCallback;
import fr.ixsator.android_v3.result.wrapper.IncidentResult;
import fr.ixsator.android_v3.result.wrapper.TaxiStatusResult;
import fr.ixsator.android_v3.result.wrapper.TaxiUpdateResult;
import fr.ixsator.android_v3.logging.LoggerFactory;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Module de gestion des détails d'un taxi
 */
public class TaxiDetailsPresenter {
    private static final String TAG = TaxiDetailsPresenter.class.getSimpleName();
    private final TaxiFacade taxiManager = new TaxiFacade();
    private final ResultCallback cache = AppRegistry.getProvider();
    private final TaskExecutor eventBus = TaskExecutor.getInstance();
    private final TaskFactory service = TaskFactory.getInstance();
    private Taxi taxi = null;
    /**
     * Uses the main looper, so hailReader runs on the UI thread whichever thread posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hailReader = new HailReader(this);

    private TaxiTripListener view;

    /**
     * Static, so it is shared by every instance and outlives each presenter. rateTrip stores the
     * rated taxi's id here.
     */
    public static String lastDestination = "";

    public TaxiDetailsPresenter(Taxi taxi ) {
        this.taxi = taxi;
    }

    //------------------------------------------------------------------
    // LIFE CYCLE METHODS
    //------------------------------------------------------------------


    public void onStart() {
        cache.publish(this);
        handler.post(hailReader);
        if(taxi != null){
            showTaxiDetails(taxi);
        }
    }

    /**
     * saveTaxi runs before openNextScreen, so the taxi is already stored when the next screen
     * opens. The view must be attached.
     */
    public void onIntent(Intent intent) {
        taxiManager.saveTaxi(taxi, AppRegistry.main);
        view.openNextScreen(taxi, intent, false);
    }


    public void detach() {
        this.view = null;
    }

    public void attach(TaxiTripListener view) {
        this.view = view;
    }

    /**
     * Records the rating on the incident and sends it in a stop task with the incident's current
     * status. It then sends a query task with "free" for the rated taxi. taxiResponse and its taxi
     * must be non-null. resetAndRefresh runs last, after both tasks are queued with their data.
     */
    public void rateTrip(Incident taxiResponse, float rating) {
        taxiResponse.ratingRide = rating;
        Task task = service.createStopTask(cache, taxiResponse, taxiResponse.status);
        lastDestination = taxiResponse.taxi.id;
        eventBus.runOnForeground(task);
        task = service.createQueryTask(cache, taxiResponse.taxi.id, "free");
        eventBus.runOnForeground(task);
        resetAndRefresh();
    }

    /**
     * Clears the stored taxi before delivering, so the IncidentResult built by postHailRequest
     * carries whatever findTaxi returns after the clear.
     */
    private void resetAndRefresh(){
        taxiManager.clearTaxi(AppRegistry.main);
        postHailRequest();
        postFeedbackRequest();
    }

    public void onStop() {
        handler.removeCallbacks(hailReader);
        cache.publishMain(this);
    }

    /** Reads the stored hail again while the trip is shown; onUpdate gets its new state. */
    void readHail() {
        // Gated on both an attached view and a stored hail, since onUpdate writes to the view and
        // only acts while a hail is stored.
        if (view != null && taxiManager.hasTaxi(AppRegistry.main)) {
            eventBus.runOnForeground(service.createStopTask(cache, taxiManager.findTaxi(AppRegistry.main), null));
        }
    }

    public void postFeedbackRequest(){
        cache.deliver(new Results());
    }

    public void postHailRequest(){
        cache.deliver(new IncidentResult(taxiManager.findTaxi(AppRegistry.main)));
    }

    /**
     * The incident_customer stop task is sent only while a hail is stored. resetAndRefresh runs in
     * either case, so results are delivered even with nothing to report.
     */
    public void reportIncident() {
        if(taxiManager.hasTaxi(AppRegistry.main)) {
            Task task = service.createStopTask(cache, taxiManager.findTaxi(AppRegistry.main),  "incident_customer");
            eventBus.runOnForeground(task);
        }
        resetAndRefresh();
    }

    @Subscribe
    public void onHail(IncidentResult result) {
        // The view must be attached here. A null incident shows DEFAULT_STATE.
        view.updateTrip(HailState.fromHailResponse(result.incident));
    }

    @Subscribe
    public void onUpdate(TaxiUpdateResult result) {
        // A hail that was ended or cancelled meanwhile is not stored again.
        if (result.incident != null && taxiManager.hasTaxi(AppRegistry.main)) {
            TaxiPreferences.saveHailResponse(result.incident, AppRegistry.main);
            view.updateTrip(HailState.fromHailResponse(result.incident));
            handler.removeCallbacks(hailReader);
            // The interval resource is in seconds: a value of 10 gives 1000L * 10 = 10000 ms.
            // Removing first leaves exactly one pending run, so repeated updates do not stack
            // timers.
            handler.postDelayed(hailReader, 1000L * AppRegistry.main.getResources().getInteger(R.integer.taxi_hail_refresh_interval));
        }
    }

    @Subscribe
    public void onTaxiStatus(TaxiStatusResult result) {
        // Only logs the status and changes no state or view.
        LoggerFactory.createNullLogger().debug(TAG, "taxi status " + result.status);
    }

    /**
     * Builds three lists for view.updateInfo: equipments (option labels with empty values),
     * details (label/value pairs) and payments (icons). A taxi without a vehicle or
     * characteristics still reaches updateInfo with empty lists. A null taxi skips the call.
     */
    private void showTaxiDetails(Taxi taxis) {
        List<Pair<String, String>> equipments = new ArrayList<>();

        if (taxis != null) {
            if(taxis.vehicle != null && taxis.vehicle.characteristics != null){
                List<String> callback = taxis.vehicle.characteristics;

                for (TaxiOption option : TaxiOption.values()) {
                    // Options are scanned in TaxiOption declaration order, so that order, not the
                    // order of the taxi's characteristics, sets the order shown.
                    if (callback.contains(option.getKey()) && option.getCategory() == TaxiOptionCategory.EQUIPMENT) {
                        equipments.add(new Pair<>(option.getLabel(), ""));
                    }
                }
            }

            List<Pair<String, String>> details = new ArrayList<>();
            List<Drawable> payments = new ArrayList<>();
            Vehicle vehicule = taxis.vehicle;
            if (taxis.vehicle != null) {
                // Each vehicle field adds a row only when it is non-null and non-empty. For
                // example, a vehicle with model "A" and an empty color and manufacturer yields
                // just the model row. These rows always come before the characteristic rows added
                // below.
                if (vehicule.manufacturer != null && !vehicule.manufacturer.isEmpty()) {
                    details.add(new Pair<>(AppRegistry.main.getResources().getString(StringRes.taxi_constructeur), vehicule.manufacturer));
                }

                if (vehicule.model != null && !vehicule.model.isEmpty()) {
                    details.add(new Pair<>(AppRegistry.main.getResources().getString(StringRes.taxi_modele), vehicule.model));
                }

                if (vehicule.color != null && !vehicule.color.isEmpty()) {
                    details.add(new Pair<>(AppRegistry.main.getResources().getString(StringRes.taxi_color), vehicule.color));
                }

                if (vehicule.nbSeats != null && !vehicule.nbSeats.isEmpty()) {
                    details.add(new Pair<>(AppRegistry.main.getResources().getString(StringRes.taxi_nbseat), vehicule.nbSeats));
                }

                if (vehicule.licencePlate != null && !vehicule.licencePlate.isEmpty()) {
                    details.add(new Pair<>(AppRegistry.main.getResources().getString(StringRes.taxi_immatriculation), vehicule.licencePlate));
                }
            }
            if(taxis.vehicle != null && taxis.vehicle.characteristics != null){
            List<String> callback = taxis.vehicle.characteristics;

            for (TaxiOption option : TaxiOption.values()) {
                if (callback.contains(option.getKey()) && option.getCategory() == TaxiOptionCategory.VEHICLE_CHARACTERISTIC) {
                    details.add(new Pair<>(option.getLabel(), ""));
                } else if (callback.contains(option.getKey()) && option.getCategory() == TaxiOptionCategory.PAYMENT_MODE) {
                    // A payment option adds its icon, plus its Mastercard icon when it has one, so
                    // one option can add two drawables.
                    payments.add(option.getIcon());
                    if (option.getMastercardIcon() != null){
                        payments.add(option.getMastercardIcon());
                    }
                }
                }
            }

            view.updateInfo(taxis, details, equipments, payments);

        }

    }
}
