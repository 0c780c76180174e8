/*
 * Runs the home screen: it swaps between a main, waiting, retry and memory-error layout according
 * to download status, and keeps a Journey2 search selection whose departure and arrival are drawn
 * into two tappable text fields. Tiles, menu items and the back key start other screens with
 * request code 0, and onActivityResult reloads or edits the selection when they return. Carpooling
 * session, transfer and download status changes reach it through listener callbacks that are
 * registered in onResume and removed in onPause. A cached "new_orientation" marker, set in onPause
 * when the orientation has changed, makes onCreate skip the delayed startup task and makes
 * onResume take its alternate path.
 */
package fr.ixsator.android_v3.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import external.launch.core.LaunchHelper;
import fr.ixsator.android_v3.AnimationIds;
import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.ColorResources;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.MenuIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.ads.AdvertisementHelper;
import fr.ixsator.android_v3.app.AppMain;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.around.airport.AirportAroundActivity;
import fr.ixsator.android_v3.around.parkingstation.bike.BikeAroundActivity;
import fr.ixsator.android_v3.around.parkingstation.car.CarAroundActivity;
import fr.ixsator.android_v3.around.publictransport.PublicTransportAroundActivity;
import fr.ixsator.android_v3.around.trainstation.StationAroundActivity;
import fr.ixsator.android_v3.carpooling.common.bookingManagement.BookingManagerImpl;
import fr.ixsator.android_v3.carpooling.common.dialogs.CarpoolingDialog;
import fr.ixsator.android_v3.carpooling.common.dialogs.DialogHelper;
import fr.ixsator.android_v3.carpooling.common.transfer.TransferStatus;
import fr.ixsator.android_v3.carpooling.common.transfer.TransferStatusListener;
import fr.ixsator.android_v3.carpooling.common.flexicov.UuidService;
import fr.ixsator.android_v3.carpooling.common.flexicov.UuidStateListener;
import fr.ixsator.android_v3.carpooling.common.flexicov.UuidStatus;
import fr.ixsator.android_v3.carpooling.presenter.JourneyView;
import fr.ixsator.android_v3.carpooling.presenter.MessageListener;
import fr.ixsator.android_v3.carpooling.presenter.RegistrationPresenter;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.feedback.FeedbackMailer;
import fr.ixsator.android_v3.download.DownloadListener;
import fr.ixsator.android_v3.download.DownloadStatus;
import fr.ixsator.android_v3.journey.JourneyDetailedV2Activity;
import fr.ixsator.android_v3.journey.dialog.DateChooserDialog;
import fr.ixsator.android_v3.journey.dialog.DateTimeChooserDialog;
import fr.ixsator.android_v3.journey.dialog.TimeChooserDialog;
import fr.ixsator.android_v3.location.status.LocationStatusHandler;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.MapArea;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.model.ServiceAlert;
import fr.ixsator.android_v3.model.TripBooking;
import fr.ixsator.android_v3.overflow.AboutActivity;
import fr.ixsator.android_v3.overflow.LegalPoliciesActivity;
import fr.ixsator.android_v3.settings.SettingsUserProfileActivity;
import fr.ixsator.android_v3.tool.ActivityTransitions;
import fr.ixsator.android_v3.tool.DialogUtils;
import fr.ixsator.android_v3.tool.Listeners;
import fr.ixsator.android_v3.tracking.TrackingHelper;
import fr.ixsator.android_v3.database2.DatabaseUpdater;
import fr.ixsator.android_v3.wizardpager.wizard.BookingSaver;

import java.util.Calendar;

/**
 * Implements four callback interfaces; onStateChanged, both onStatusChanged overloads and
 * onMessage all run against fields that onCreate sets, so they rely on onCreate having finished
 * before onResume registers the listeners.
 */
public class HomeActivity extends BaseActivity implements MessageListener, UuidStateListener,
        TransferStatusListener, DownloadListener {

    /**
     * Both are set to this in onCreate and stay null before it, so any helper that uses them, such
     * as isJourneyDetailShown or updateLabels, must not run earlier.
     */
    HomeActivity activity;
    Context context;

    // UI variables
    private LinearLayout waitingLayout;
    /**
     * Together with waitingLayout these are the four panels that showDownloadState toggles; for
     * each handled status it leaves exactly one of them visible.
     */
    private LinearLayout mainLayout;
    private LinearLayout retryLayout;
    private LinearLayout memoryLayout;

    /**
     * The proximity edit text. Designates the proximity where to search journeys.
     */
    private TextView proximityText;
    /**
     * Shows the arrival of journeySelection; proximityText shows the departure, and both are
     * filled only by updateLabels.
     */
    private TextView destinationText;
    Button dateButton, timeButton;
    /**
     * Within this class it is used only by the contact menu item in onOptionsItemSelected.
     */
    private FeedbackMailer downloadManager;
    /**
     * Created in onCreate at the current time and handed as is to the date and time chooser
     * dialogs, while dateTimePicker gets a clone of it.
     */
    private Calendar calendar;

    /**
     * Built in onCreate as a RegistrationPresenter that shares wizardModel; checkCarpoolingPrompt
     * uses it to show the motivation message.
     */
    JourneyView carpoolingPrompt;
    /**
     * Assigned from the application database in onCreate; every lookup, cleanup and booking check
     * in this class goes through it.
     */
    DatabaseManager dataRepository = null;
    /**
     * Current search selection, null until initJourneySelection or a booking bundle fills it;
     * onActivityResult replaces it with a freshly read copy.
     */
    Journey2 journeySelection = null;

    /**
     * Both dialogs are built on the first click and then reused, so later clicks keep the same
     * calendar and listener instance.
     */
    private DateTimeChooserDialog timePickerDialog = null;
    private DateChooserDialog datePickerDialog = null;
    /**
     * Recorded in onCreate and compared in onPause to tell a rotation from a normal pause.
     */
    private int orientation = Configuration.ORIENTATION_UNDEFINED;

    /**
     * The same instance is given to the registration presenter and is used by
     * checkCarpoolingPrompt to save the wizard state.
     */
    final BookingSaver wizardModel = new BookingSaver();

    // Builds the message to display carpooling function.
    private String buildMessageCarpooling(final int motivated) {
        // A value of 0 picks the motivated text and any other value the why-not text;
        // checkCarpoolingPrompt only calls it with 0 or 1.
        String msg;
        if (motivated == 0) {
            msg = this.getString(StringRes.wizard_carpooling_motivated);
        } else {
            msg = this.getString(StringRes.wizard_carpooling_why_not);
        }
        return msg;
    }

    private void setLetsGoListener(final Button letsGoButton) {
        // The listener gets this activity, so it can act on the activity's current state when the
        // button is pressed.
        letsGoButton.setOnClickListener(new GoButtonListener(this));
    }

    /**
     * Set a listener for the search field.
     * @param textView the text view to set listener
     * @param requestCode the request code to manage the dedicated JourneySelector
     */
    private void setSearchFieldListener(final TextView textView, final int requestCode) {
        // onCreate passes request code 0 for the departure field and 1 for the arrival field, so
        // the listener knows which end of the journey is being picked.
        textView.setOnClickListener(new JourneySelectClickListener(this, requestCode, textView));
    }

    private boolean openScreen(Class activity) {
        Intent intent = new Intent(this, activity);
        // Stores the "new_intent" key with a null value as a marker; onResume removes it again on
        // a resume that does not follow a rotation.
        AppRegistry.putCached("new_intent", null);

        // Request code 0 routes the result to onActivityResult, where RESULT_OK ends the app
        // through finishApp.
        startActivityForResult(intent, 0);
        ActivityTransitions.applySlideLeft(this.activity);
        // Returns true so onOptionsItemSelected reports the menu item as handled.
        return true;
    }

    /**
     * Display the layout according to the download status.
     *
     * @param downloadStatus the download status
     */
    private void showDownloadState(final DownloadStatus downloadStatus) {
        // NOT_DOWNLOADED and DOWNLOADING both show the waiting panel; any unlisted status falls
        // through to default and leaves the current visibility as it is.
        switch (downloadStatus) {
            case NOT_DOWNLOADED:
                mainLayout.setVisibility(View.GONE);
                waitingLayout.setVisibility(View.VISIBLE);
                retryLayout.setVisibility(View.GONE);
                memoryLayout.setVisibility(View.GONE);
                break;
            case DOWNLOADING:
                mainLayout.setVisibility(View.GONE);
                waitingLayout.setVisibility(View.VISIBLE);
                retryLayout.setVisibility(View.GONE);
                memoryLayout.setVisibility(View.GONE);
                break;
            case ERROR:
                retryLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
                waitingLayout.setVisibility(View.GONE);
                memoryLayout.setVisibility(View.GONE);
                break;
            case DOWNLOADED:
                mainLayout.setVisibility(View.VISIBLE);
                waitingLayout.setVisibility(View.GONE);
                retryLayout.setVisibility(View.GONE);
                memoryLayout.setVisibility(View.GONE);

                // Runs each time a DOWNLOADED status arrives, so the carpooling prompt check
                // happens only once data is ready.
                checkCarpoolingPrompt();
                break;
            case MEMORY_ERROR:
                mainLayout.setVisibility(View.GONE);
                waitingLayout.setVisibility(View.GONE);
                retryLayout.setVisibility(View.GONE);
                memoryLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the given screen once the location status has been handled.
     *
     * @param aClass the activity to open
     */
    private void openAroundScreen(final Class<?> aClass) {
        // Wraps the launch of aClass in an ActivityLauncher and hands it to LocationStatusHandler,
        // which starts from the current location status.
        LocationStatusHandler locationStatusHandler = new LocationStatusHandler(
                this, new ActivityLauncher(this, aClass));
        locationStatusHandler.handleLocationStatus();
    }

    private void showBookingDetails() {
        // Walks from the last booking to its journey leg and then to the detailed offer; a null or
        // missing step at any point ends the method quietly.
        if (dataRepository.countBookings() > 0) {
            TripBooking tripBooking = dataRepository.getLastBooking();
            if (tripBooking != null) {
                int journeyId = tripBooking.getJourneyDetailedSectionId();
                JourneyLeg journeyLeg = dataRepository.getJourneyDetailedSectionById(journeyId);
                // Continues only for a leg whose passenger status is exactly 4.
                if (journeyLeg != null && journeyLeg.getPassengerStatus() == 4) {
                    Offer detailedJourney = dataRepository.getJourneyDetailedById(journeyLeg.getJourneyDetailedId());
                    // Shows the status notification only when isJourneyDetailShown finds no
                    // matching pending intent.
                    if (detailedJourney != null && !isJourneyDetailShown()) {
                        BookingManagerImpl bookingManagerImpl = new BookingManagerImpl();
                        bookingManagerImpl.showCheckStatusNotification(context, detailedJourney);
                    }
                }
            }
        }
    }

    private boolean isJourneyDetailShown() {
        Intent intent = new Intent(context, JourneyDetailedV2Activity.class);
        // With FLAG_NO_CREATE the call returns an existing matching PendingIntent or null and
        // never creates one, so the result is true only when a PendingIntent for
        // JourneyDetailedV2Activity with request code -1 already exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, -1, intent, PendingIntent.FLAG_NO_CREATE);
        return pendingIntent != null;
    }

    private void showCarpoolingBookingIfNeeded() {
        // Expired bookings are removed first; notification 90 is cancelled only when that removal
        // reports a reload is needed and the pending intent exists.
        final boolean needReload = dataRepository.deleteExpiredBookings();
        if (needReload && isJourneyDetailShown()) {
            BookingManagerImpl bookingManagerImpl = new BookingManagerImpl();
            bookingManagerImpl.cancelNotification(context, 90);
        }
    }

    private MapArea getUserProfile() {
        // May return null when no position is known, and every caller checks for that.
        return AppRegistry.main.getLastKnownPosition();
    }

    /**
     * Initialize the journey selection used to launch search journeys, placing the user
     * at the last known position when there is one.
     */
    final void initJourneySelection() {

        // The null guard means a second call is a no-op; the new selection is saved even when no
        // position is known, leaving the departure unset.
        if (this.journeySelection == null) {

            //initialize the journey selection
            this.journeySelection = new Journey2();

            //recover data and place the user
            MapArea profile = getUserProfile();
            if (profile != null) {

                this.journeySelection
                        .useCurrentLocation(this, true, profile);
                // Needs activity, proximityText and destinationText already assigned, which
                // onCreate does before calling this method.
                updateLabels();
            }

            this.journeySelection.save();
        }
    }

    /**
     * Refresh the place of departure of the user, according to the last known position.
     */
    private void refreshJourneySelection() {
        MapArea profile = getUserProfile();
        // Does nothing unless a position and a selection both exist; only the departure is moved
        // to the current location.
        if (profile != null && journeySelection != null) {
            journeySelection
                    .useCurrentLocation(this, true, profile);
            journeySelection.save();
        }
    }

    private void clearJourneySelection() {
        if (journeySelection != null) {
            // Resets only the arrival, with type Integer.MIN_VALUE, zero ids and null names, then
            // saves; the departure stays untouched.
            journeySelection.setArrivalType(Integer.MIN_VALUE);
            journeySelection.setArrivalId(0);
            journeySelection.setArrivalCityId(0);
            journeySelection.setArrivalName(null);
            journeySelection.setArrivalCityName(null);
            journeySelection.save();
        }
    }

    private void updateLabels() {
        if (this.journeySelection != null) {
            final String textColorHexCode = "#"
                    + String.valueOf(ColorResources.text_grey).substring(3);
            String departureStation = this.journeySelection.getStartName();
            this.activity.getResources();

            // For start name "Station", number "5" and city "Town" the label becomes "5 Station
            // (Town)"; the number is not prefixed when the name equals the my_location string.
            if (departureStation != null) {
                String myLocation = this.getString(StringRes.my_location);
                String number = this.journeySelection.getStartNumber();
                if (number != null && number.length() > 0 && !departureStation.equals(myLocation)) {
                    departureStation = "" + number
                            + " "
                            + departureStation;
                }

                // end stays 0 when there is no city, and a zero end means no span is added.
                int end = 0;
                if (journeySelection.getStartCityName() != null && journeySelection.getStartCityName().length() > 0) {
                    end = departureStation.length();
                    departureStation += (" (" + journeySelection
                            .getStartCityName() + ")");
                }
                Spannable concernedText = new SpannableString(departureStation);
                if (end > 0) {
                    // With "5 Station" of length 9, end is 9 and the span covers index 9 to 16, so
                    // " (Town)" is drawn at 80 percent size.
                    concernedText.setSpan(new RelativeSizeSpan(0.8f), end, departureStation.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                this.proximityText.setText(concernedText);

            } else {
                // Clears both the text and the compound drawables, so a missing departure leaves a
                // plain empty field.
                this.proximityText.setText("");
                this.proximityText.setCompoundDrawables(null, null, null, null);
            }

            // Arrival labels follow the same format as the departure, but the number is always
            // prefixed when present, with no my_location check.
            if (journeySelection.getArrivalName() != null) {
                String number = "";
                if (journeySelection.getArrivalNumber() != null && journeySelection.getArrivalNumber().length() > 0) {
                    number = "" + journeySelection.getArrivalNumber() + " ";
                }
                String destinationStation = number + journeySelection
                        .getArrivalName();
                int end = 0;
                if (journeySelection.getArrivalCityName() != null && journeySelection.getArrivalCityName().length() > 0) {
                    end = destinationStation.length();
                    destinationStation += (" (" + journeySelection
                            .getArrivalCityName() + ")");
                }
                Spannable concernedText = new SpannableString(
                        destinationStation);
                if (end > 0) {
                    // The smaller-size span again starts at the length measured before " (city)"
                    // was appended.
                    concernedText.setSpan(new RelativeSizeSpan(0.8f), end,
                            destinationStation.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                this.destinationText.setText(concernedText);
            } else {
                // Same empty state as the departure field, with the text and compound drawables
                // cleared.
                this.destinationText.setText("");
                this.destinationText.setCompoundDrawables(null, null, null, null);
            }

        }
    }

    /**
     * Shows the carpooling prompt or saves the wizard state when no settings exist yet.
     */
    private void checkCarpoolingPrompt() {
        //If a settings has been set the wizard will not display.

        if (AppRegistry.main.getSettings() == null) {
            // Reached only when no settings exist yet; with settings present the method does
            // nothing.
            boolean isCarpoolingActive = context.getResources().getBoolean(BoolIds.specific_project_userprofile_settings_carpoolingandme_actived);
            boolean isDebugProject = context.getResources().getBoolean(BoolIds.specific_project_grandLyon_experimentation_actived);
            if (isCarpoolingActive) {
                int isMotivated = AppRegistry.main.getWizardState().getCarpoolingAndMeType();
                // && binds tighter than ||, so this reads (not 0 and not 1) or debug; a type of 2
                // saves the wizard state, while 0 or 1 with the debug flag off shows the prompt.
                if (isMotivated != 0 && isMotivated != 1 || isDebugProject) {
                    wizardModel.saveBooking(AppRegistry.main.getWizardState());
                } else {
                    String carpoolingMessage = buildMessageCarpooling(isMotivated);
                    carpoolingPrompt.showMessage(carpoolingMessage);
                }
            } else {
                // prompt as been disabled for this project.
                wizardModel.saveBooking(AppRegistry.main.getWizardState());
            }
        }
    }

    private void resetTransferState() {
        // Puts the shared transfer status back to DEFAULT after a handled case; DEFAULT has no
        // case in onStatusChanged, so it is ignored.
        AppMain.getCarpoolingEntities().setStatus(TransferStatus.DEFAULT);
    }

    private void resetUuidState() {
        // Puts the shared session state back to DEFAULT; onStateChanged has no case for DEFAULT,
        // so it falls to default and does nothing.
        AppMain.getCarpoolingSession().setState(UuidStatus.DEFAULT);
    }

    @Override
    public void onStateChanged(final UuidStatus state) {
        // Each handled state gives one piece of feedback, a toast, a service start or a dialog,
        // and then resets the state to DEFAULT.
        switch (state) {
            case UUID_OK:
                Toast.makeText(context, StringRes.carpooling_app_uuid_ok, Toast.LENGTH_LONG).show();
                resetUuidState();
                break;
            case UUID_UNKNOW:
                // For UUID_UNKNOW, UuidService is started with a plain intent and no extras.
                startService(new Intent(this, UuidService.class));
                resetUuidState();
                break;
            case NO_FLEXICOV_APP:
                DialogHelper.showDialog(context, CarpoolingDialog.CARPOOLING_APP_NOT_FIND, 0, Listeners.noOpListener);
                resetUuidState();
                break;
            case OLD_FLEXICOV_VERSION:
                DialogHelper.showDialog(context, CarpoolingDialog.CARPOOLING_APP_OLD_VERSION, 0, Listeners.noOpListener);
                resetUuidState();
                break;
            case UUID_REALLY_UNKNOW:
                DialogHelper
                        .showDialog(context, CarpoolingDialog.CARPOOLING_APP_UUID_ERROR, 0, Listeners.noOpListener);
                resetUuidState();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStatusChanged(final TransferStatus status) {
        // Each transfer result shows its own dialog with a no-op listener and then resets the
        // status to DEFAULT.
        switch (status) {
            case NOT_TRANSFERRED:
                DialogHelper.showDialog(context, CarpoolingDialog.CARPOOLING_NOTTRANSFERRED_STATE, 0,
                        Listeners.noOpListener);
                resetTransferState();
                break;
            case ERROR:
                DialogHelper.showDialog(context, CarpoolingDialog.CARPOOLING_ERRORTRANSFER_STATE, 0,
                        Listeners.noOpListener);
                resetTransferState();
                break;
            case TRANSFERRED:
                DialogHelper
                        .showDialog(context, CarpoolingDialog.CARPOOLING_TRANSFERRED_STATE, 0, Listeners.noOpListener);
                resetTransferState();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStatusChanged(final DownloadStatus status) {
        // Download status changes come from the data store listener registered in onResume.
        showDownloadState(status);
    }

    @Override
    public void onMessage(final String message) {

        // Shows the registration dialog with the message text, a reset listener for one button and
        // a carpooling-activate listener for the other.
        DialogHelper.showDialogWithMessageArg(context,
                CarpoolingDialog.MY_CARPOOLING_REGISTRATION, message, 0,
                new ResetDialogListener(this),
                new CarpoolingActivateListener(this));
    }

    public void dateButtonClickListenerAndroid5(final View view) {
        // Needs dateTimePicker, which onCreate sets, because show receives it on every call.
        if (datePickerDialog == null) {
            datePickerDialog = new DateChooserDialog(context, this.calendar,
                    new DateTimeUpdateListener(this));

        }
        datePickerDialog.show(dateTimePicker);
    }

    @Override
    public void finishApp() {
        // The same runnable is passed for both outcomes of the confirmation; when
        // confirmKeepTracking returns false, it runs at once.
        Runnable stopRunnable = new BackgroundStateRunnable(this);
        if (!TrackingHelper.confirmKeepTracking(this, stopRunnable, stopRunnable)) {
            stopRunnable.run();
        }
    }

    @Override
    protected int getMenuLayoutResId() {
        // Supplies the menu resource that BaseActivity inflates for this screen.
        return MenuIds.menu_home_activity;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request code 0 is used by openScreen, the train tile and the airport ad launch, so all
        // of their results come through here.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                finishApp();
            } else if (resultCode == 20 || resultCode == 70 || resultCode == 240) {
                // Integer.MIN_VALUE is the "extra absent" default; any other value is taken as the
                // id of the journey to load.
                if(data!=null && data.getIntExtra("fr.ixsator.android_v3.api.IJourneySelector.EXTRA_JOURNEY_ID", Integer.MIN_VALUE) != Integer.MIN_VALUE) {
                    journeySelection = dataRepository.getJourneyById(data.getIntExtra("fr.ixsator.android_v3.api.IJourneySelector.EXTRA_JOURNEY_ID", Integer.MIN_VALUE));
                } else {
                    // Without an id extra, the stored copy of the current selection is reloaded by
                    // its own id.
                    journeySelection = dataRepository.getJourneyById(journeySelection.getId());
                }

                // Applies only to result code 20 with the canceled flag: select type 0 resets the
                // departure to the current location, and any other type clears the arrival, for
                // example type 1 empties the destination field.
                if(resultCode == 20 && data != null && data.getBooleanExtra("extra_has_been_canceled", false)) {
                    if(data.getIntExtra("extra_select_type", 0) == 0) {
                        refreshJourneySelection();
                    } else {
                        clearJourneySelection();
                    }
                }
                // Labels are redrawn for every result code 20, 70 or 240, whether or not anything
                // was canceled.
                updateLabels();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Yes runs FinishAppListener, and No has a null listener, so the dialog simply closes.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(StringRes.quit)
                .setMessage(StringRes.really_quit)
                .setPositiveButton(StringRes.yes, new FinishAppListener(this))
                .setNegativeButton(StringRes.no, null)
                .show();
    }

    // Links the bike icon to the bike screen.
    public void onBikeSlabClicked(final View view) {
        // Make button playing animation at launch
        view.startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), AnimationIds.button_clicked));
        // Each location-based tile plays the click animation first and then defers the launch to
        // openAroundScreen.
        this.openAroundScreen(BikeAroundActivity.class);
    }

    // Links the car icon to the car screen.
    public void onCarSlabClicked(final View view) {
        // Make button playing animation at launch
        view.startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), AnimationIds.button_clicked));

        this.openAroundScreen(CarAroundActivity.class);
    }

    // Links the carpooling icon to the carpooling screen.
    public void onCarpoolingSlabClicked(final View view) {
        // Opens the address held in the carpooling_hub_url string resource with ACTION_VIEW,
        // leaving the handling to whatever app accepts it.
        this.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse(context.getString(StringRes.carpooling_hub_url))));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppRegistry.main.getScreenHeight();
        AppRegistry.main.getScreenWidth();
        setContentView(LayoutIds.home_activity);
        this.activity = this;
        this.context = this;
        this.dataRepository = AppRegistry.main.getDatabase();
        // Caches this instance under its class name so other code can reach it through
        // AppRegistry.
        AppRegistry.putCached(this.getClass().getName(), this);

        this.setTitle(this.getString(StringRes.home_activity_title));
        getActionBar().setTitle(StringRes.home_activity_title);

        //load application version and compare with the database

        ServiceAlert database = dataRepository.getDbInfo();
        if (database != null) {
            String versionWithoutLink = "";
            // If the package lookup fails, the version stays an empty string and is still compared
            // and stored.
            try {
                versionWithoutLink = this.getPackageManager().getPackageInfo(
                        this.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                LoggerFactory.createLogger().error(getClass().getSimpleName(), "An error occurs", e);
            }
            // The app's version name is kept in the db-info record's appVersion field. It is
            // written back only when it differs from the stored value.
            if (versionWithoutLink.compareTo(database.getAppVersion()) != 0) {
                database.setAppVersion(versionWithoutLink);
                // Writes the record back under its network name.
                dataRepository.updateDbInfo(database.getNetworkName(), database);
            }
        }
        // The current time is the starting value for the pickers and for dateTimePicker.
        calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE);
        calendar.set(Calendar.MINUTE, minute);

        downloadManager = new FeedbackMailer(this);
        carpoolingPrompt = new RegistrationPresenter(this, context, wizardModel);
        // The layouts must be found here because showDownloadState uses them as soon as onResume
        // registers the download listener.
        this.mainLayout = (LinearLayout) this
                .findViewById(IdResources.home_activity_main_layout);
        this.waitingLayout = (LinearLayout) this
                .findViewById(IdResources.home_activity_waiting_layout);

        this.retryLayout = (LinearLayout) this.findViewById(IdResources.home_activity_retry_layout);

        this.memoryLayout = (LinearLayout) this.findViewById(IdResources.home_activity_memory_layout);
        this.proximityText = (TextView) this.findViewById(IdResources.home_textView_proximity);
        this.destinationText = (TextView) this
                .findViewById(IdResources.home_textView_destination);

        // Means : without keyboard
        try {
        // A ClassCastException here is swallowed so onCreate goes on with the rest of the setup.
        this.proximityText.setKeyListener(null);
        this.destinationText.setKeyListener(null);
        } catch (ClassCastException e) {
            // ignored
        }

        //Initialisation des labels à partir des settings précédents
        initJourneySelection();

        //Ajout des listeners
        setSearchFieldListener(this.proximityText, 0);
        // Request codes 0 and 1 tell the shared listener class which field was tapped.
        setSearchFieldListener(this.destinationText, 1);
        Button letsgoButton = (Button) this.findViewById(IdResources.home_button_lets_go);
        setLetsGoListener(letsgoButton);
        timeButton = (Button) findViewById(IdResources.home_button_time_picker_dialog);
        dateButton = (Button) findViewById(IdResources.home_button_date_picker_dialog);
        //initialisation TimePicker

        dateTimePicker = new JourneyDateTime(context);
        // Set up as "now" mode with the GO direction and sync on, starting from a clone of
        // calendar.
        this.dateTimePicker.setNowMode(true);
        this.dateTimePicker.setDirection(JourneyDirection.GO);
        this.dateTimePicker.setSyncEnabled(true);
        this.dateTimePicker
                .setDateTime((Calendar) this.calendar.clone());

        // Bundle.getInt returns 0 when the key is missing, and 0 is skipped, so only a real booked
        // journey id replaces the selection.
        Bundle bundle = this.getIntent().getBundleExtra("infobunbleBooking");
        if (bundle != null) {
            int journeybookedid = bundle.getInt("journeybookedid");
            if (journeybookedid != 0) {
                journeySelection = dataRepository.getJourneyById(journeybookedid);
            }
        }

        // Called again because the booking bundle may have replaced the selection that
        // initJourneySelection drew.
        this.updateLabels();
        // Saved so onPause can tell whether the next pause is caused by a rotation.
        this.orientation = AppRegistry.main.getOrientation(this.activity);

        AppRegistry.main.startRealtimeIfEnabled();

        // Skipped when the "new_orientation" marker is present, so HomeStartupTask runs 500 ms
        // after a fresh start but not after a rotation.
        if (!AppRegistry.containsCached("new_orientation")) {
            Handler handler = new Handler();
            final HomeActivity homeActivity = this;
            handler.postDelayed(new HomeStartupTask(homeActivity), 500L);
        }

        // Planned journeys and past carpooling bookings are cleared on every creation, including
        // one after a rotation.
        dataRepository.clearPlannedJourneys();
        dataRepository.clearPastCarpoolingBookings();

        // Shows pending carpooling bookings.
        boolean isCarpoolingActive = AppRegistry.main.getResources().getBoolean(
                BoolIds.specific_project_userprofile_settings_carpoolingandme_actived);
        // Both booking checks run only when the carpooling resource flag is on.
        if (isCarpoolingActive) {
            showCarpoolingBookingIfNeeded();
            showBookingDetails();

        }
        LaunchHelper.onLaunch(this);

        View plane_section = findViewById(IdResources.plane_section);
        // The plane tile is shown or hidden from a project boolean resource.
        if (AppRegistry.main.getResources().getBoolean(BoolIds.specific_project_display_plane_feature)) {
            plane_section.setVisibility(View.VISIBLE);
        } else {
            plane_section.setVisibility(View.GONE);
        }

      View carpooling_section = findViewById(IdResources.carpooling_section);
        // The carpooling tile is shown only when the lowercased app name contains a fixed
        // substring.
        if (context.getResources().getString(StringRes.app_name).toLowerCase().contains("sampleride")) {
            carpooling_section.setVisibility(View.VISIBLE);
        } else {
            carpooling_section.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        boolean res = super.onCreateOptionsMenu(menu);

        // Hides the state entry of the menu.
        MenuItem menuItem = menu.findItem(IdResources.menu_home_activity_state);
        if (menuItem != null) {
            menuItem.setVisible(false);
        }
        return res;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Returning true consumes the back key so it goes through the quit confirmation rather
        // than the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;

        int itemId = item.getItemId();
        // Settings, about and legal items go through openScreen, while the contact item sends
        // feedback and still lets the superclass handle the item.
        if (itemId == IdResources.menu_home_activity_settings) {
            result = this.openScreen(SettingsUserProfileActivity.class);

        } else if (itemId == IdResources.menu_home_activity_about) {
            result = this.openScreen(AboutActivity.class);
        } else if (itemId == IdResources.menu_home_activity_legal_policies) {
            result = this.openScreen(LegalPoliciesActivity.class);
        } else if (itemId == IdResources.menu_home_activity_contact) {
            downloadManager.sendFeedback();
            result = super.onOptionsItemSelected(item);
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onPause() {
        // A changed orientation sets the "new_orientation" marker and pauses with false, so after
        // a rotation onCreate skips the startup task and onResume takes its alternate path.
        if (AppRegistry.main.getOrientation(this.activity) == this.orientation) {
            super.onPause();
        } else {
            AppRegistry.putCached("new_orientation", null);
            super.onPause(false);
        }
        // Mirrors the three addListener calls in onResume, so no callbacks are delivered while the
        // screen is paused.
        AppMain.getCarpoolingSession().removeListener(this);
        AppMain.getDataStore().removeListener(this);
        AppMain.getCarpoolingEntities().removeListener(this);
    }

    // Links the plane icon to the air screen.
    public void onPlaneSlabClicked(final View view) {

        // Without data, an OK-only message dialog is shown and nothing is launched.
        if (isDataAvailable() == false) {
            DialogUtils.showMessageDialog(this.activity,
                    this.getString(StringRes.data_availability_enable),
                    this.getString(StringRes.data_availability_message),
                    this.getString(StringRes.Ok), 0, Listeners.noOpListener, true);
        } else {
            Intent intent = new Intent(this, AirportAroundActivity.class);
            AdvertisementHelper adsHelper = new AdvertisementHelper(getApplicationContext());
            // The ad helper receives the intent and request code 0, so the airport screen's result
            // returns to onActivityResult.
            adsHelper.showAd(this, intent, 0, "airport");
            // Make button playing animation at launch
            view.startAnimation(AnimationUtils.loadAnimation(
                    getApplicationContext(), AnimationIds.button_clicked));
            ActivityTransitions.applySlideLeft(activity);
        }
    }

    // Links the bus icon to the bus screen.
    public void onPublicTransportSlabClicked(final View view) {
        // Make button playing animation at launch
        view.startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), AnimationIds.button_clicked));
        this.openAroundScreen(PublicTransportAroundActivity.class);
    }

    @Override
    public void onResume() {
        // The cleanup thread starts when no stops are cached, whether the list is null or empty.
        if ((AppRegistry.getStops() == null
                || AppRegistry.getStops().size() <= 0)) {
            AppRegistry.main.startCleanupThread();
        }
        // A pending "new_orientation" marker switches to the alternate resume path and is removed;
        // otherwise the "new_intent" marker set by openScreen is removed.
        if (AppRegistry.containsCached("new_orientation")) {
            super.onResume(false);
            AppRegistry.removeCached("new_orientation");
        } else {
            super.onResume();
            AppRegistry.removeCached("new_intent");
        }
        // Registration happens after super.onResume, matching the removal order in onPause.
        AppMain.getDataStore().addListener(this);
        AppMain.getCarpoolingEntities().addListener(this);
        AppMain.getCarpoolingSession().addListener(this);
    }

    /**
     * Retry to download the database automatically.
     *
     * @param view - the view
     */
    public void onRetryClicked(final View view) {
        // Each tap creates a new DatabaseUpdater and starts an update.
        DatabaseUpdater dbHandler = new DatabaseUpdater(context);
        dbHandler.startUpdate();
    }

    // Links the train icon to the train screen.
    public void onTrainSlabClicked(final View view) {
        // Same data check as the plane tile, but the station screen is started directly with
        // request code 0.
        if (isDataAvailable() == false) {
            DialogUtils.showMessageDialog(this.activity,
                    this.getString(StringRes.data_availability_enable),
                    this.getString(StringRes.data_availability_message),
                    this.getString(StringRes.Ok), 0, Listeners.noOpListener, true);
        } else {
            Intent intent = new Intent(this, StationAroundActivity.class);
            this.startActivityForResult(intent, 0);
            //Make button playing animation at launch
            view.startAnimation(AnimationUtils.loadAnimation(
                    getApplicationContext(), AnimationIds.button_clicked));
            ActivityTransitions.applySlideLeft(activity);
        }
    }

    public void timeButtonClickListener(final View view) {
        // Built on the first tap with a DateTimeChangeListener and then reused for later taps.
        if (timePickerDialog == null) {

            timePickerDialog = new DateTimeChooserDialog(context, this.calendar,
                    new DateTimeChangeListener(this));

        }
        timePickerDialog.show(dateTimePicker);
    }

    /**
     * Created in onCreate and passed to show on every picker, so all three dialogs work on the
     * same JourneyDateTime.
     */
    JourneyDateTime dateTimePicker;

    /**
     * Open the {@link TimeChooserDialog}.
     *
     * @param view the selected view.
     */
    public void timeButtonClickListenerAndroid5(final View view) {
        // Built lazily with a SynthesisDateListener and reused on later taps.
        if (timePickerDialogAndroid5 == null) {
            timePickerDialogAndroid5 = new TimeChooserDialog(context, this.calendar, new SynthesisDateListener(this));
        }
        timePickerDialogAndroid5.show(dateTimePicker);
    }

    /**
     * Stays null until the first tap on the matching time button.
     */
    private TimeChooserDialog timePickerDialogAndroid5 = null;
}
