/*
 * Shows one planned journey offer as a list of leg rows, with a time and duration header, a
 * disruption banner and a tracking switch. In onCreate the offer and its parent journey are read
 * from the database. buildSteps turns the offer's leg cursor into JourneySection rows, and
 * refreshAdapter pushes those rows into the list. Replanning goes through requestJourney, which
 * builds a planner URL from the user settings and registers a sequence number in the
 * SequenceBuffer; onJourneyReceived or onJourneyError then releases that number. The switch drives
 * a TrackingAlertController, and the presenters and controllers call back into the view methods
 * here to show dialogs. The lifecycle sets the state in order: onAttach sets the context and host,
 * onCreate loads the data, onCreateView binds the views and creates the tracking checker, and
 * onActivityCreated fills the addresses and the first rows.
 */
package fr.ixsator.android_v3.journey;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.ColorResources;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringResourceIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.journeydetail.JourneyDetailedAdapter;
import fr.ixsator.android_v3.ads.AdvertisementHelper;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.carpooling.common.booking.BookingStatus;
import fr.ixsator.android_v3.carpooling.common.bookingManagement.BookingManagerImpl;
import fr.ixsator.android_v3.carpooling.common.dialogs.CarpoolingDialog;
import fr.ixsator.android_v3.carpooling.common.dialogs.DialogHelper;
import fr.ixsator.android_v3.carpooling.presenter.BookingView;
import fr.ixsator.android_v3.carpooling.presenter.DetailsListener;
import fr.ixsator.android_v3.carpooling.presenter.JourneyPresenter;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.home.JourneyDateTime;
import fr.ixsator.android_v3.home.JourneyDirection;
import fr.ixsator.android_v3.journey.disruption.DisruptionActivity;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.Journey;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.JourneyStep;
import fr.ixsator.android_v3.model.JourneySection2;
import fr.ixsator.android_v3.model.Line;
import fr.ixsator.android_v3.model.LineInfo;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.net.HttpAsync;
import fr.ixsator.android_v3.settings.ItinerarySettings;
import fr.ixsator.android_v3.tool.ActivityTransitions;
import fr.ixsator.android_v3.tool.DialogUtils;
import fr.ixsator.android_v3.tool.Listeners;
import fr.ixsator.android_v3.tool.TransportTools;
import fr.ixsator.android_v3.tracking.toggle.TrackingAlertController;
import fr.ixsator.android_v3.tracking.toggle.TrackingViewCallbacks;
import fr.ixsator.android_v3.tracking.live.presentation.TrackingDialogEvent;
import fr.ixsator.android_v3.tracking.live.presentation.TrackingPresenter;
import fr.ixsator.android_v3.tracking.live.presentation.TrackingView;
import fr.ixsator.android_v3.tracking.vedecom.dialog.DialogListenerFactory;
import fr.ixsator.android_v3.tracking.vedecom.dialog.TrackingStopCallback;
import fr.ixsator.android_v3.tracking.websocket.WebSocketService;
import fr.ixsator.android_v3.tracking.events.DefaultJourneyScheduler;
import fr.ixsator.android_v3.tracking.events.JourneyScheduler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

/**
 * The presenters and controllers created in onCreate and onCreateView receive this fragment as
 * their view or listener, so most of the public methods below are callbacks from them rather than
 * entry points.
 */
public class JourneyDetailedFragment extends Fragment implements android.view.View.OnClickListener, DetailsListener,
        ValueCallback, AlertSubscriptionListener, TrackingViewCallbacks, TrackingStopCallback, TrackingView{
	
	public static final String TAG = JourneyDetailedFragment.class.getSimpleName();
	
	/**
	 * Assigned from AppRegistry in onCreate. Every lookup of journeys, legs, lines, parkings and
	 * favorite lines goes through it.
	 */
	DatabaseManager journeyDb = null;
	private JourneySection2 profile = null;
	/**
	 * Parent journey record that holds the endpoints and direction used to replan. selectedJourney
	 * is the detailed offer whose legs are listed.
	 */
	Journey2 journey = null;
	Offer selectedJourney = null;
	/**
	 * Non-null only between an onResume that scheduled a refresh and the next onPause.
	 */
	private Timer refreshTimer = null;
	/**
	 * Read from the arguments. When true, onActivityCreated does not build rows from the database.
	 */
	private boolean mustBeComputed = false;
	private int refreshPeriod = 0;
	/**
	 * Replaced in onCreateView by TransportTools.isGpsLost. Every adapter is built with its
	 * negation.
	 */
	boolean compactMode = true;
	
	/**
	 * Tracks journey request sequence numbers: requestJourney adds one, responses and errors
	 * remove it, and stopRequests flushes the buffer.
	 */
	private final SequenceBuffer requestManager = new SequenceBuffer(this);
	private final JourneyRepository disruptionHelper = new JourneyRepository();
	
	private TextView startView;
	private TextView arrivalView;
	ListView stepsList;
	/**
	 * Row list shared with the adapter. Each rebuild clears it before calling buildSteps.
	 */
	ArrayList<JourneySection> items = new ArrayList<JourneySection>();
	private TextView disruptionView;
	private TextView nearTrackingView;
	private TextView emptyView;
	private RelativeLayout timesLayout;
	private TextView departureTimeView;
	private TextView arrivalTimeView;
	private TextView durationView;
	private TrackingAlertController trackingController;
	private JourneyDateTime journeyDateTime;
	private Switch trackingSwitch;
	private CompoundButton.OnCheckedChangeListener checkedChangeListener;
	private JourneyScheduler trackingChecker;
	/**
	 * Last event code stored by onTrackingEvent. waitAndReconnect and showCarpoolRemoval branch on
	 * it.
	 */
	private int connectionState = 0;

    BookingView carpoolingBooker;
    boolean vedecomTracking;
    boolean externalTracking;
    private DialogListenerFactory notificationHelper;
    private JourneyDetailedAdapter stepsAdapter;

    /**
     * waitAndReconnect posts its delayed runnables here.
     */
    Handler handler = new JourneyMessageHandler(this);

    Runnable setupTask = new TrackingStartedRunnable(this);
    Runnable updateTask = new TrackingCancelRunnable(this);
    TrackingPresenter trackingService;

    /**
     * Read from the arguments and cleared by onDetails. It sets the adapter's loading flag and, in
     * onCreateView, the booking status sent to the booker.
     */
    private boolean carpoolingChecked;

    Context context;
	Activity activity;
	int fragmentId;
	JourneyListener host;

    /**
     * Set by onSwitchOff and released by dismissProgress.
     */
    ProgressDialog progressDialog;

	/**
	 * Disables the start and arrival labels while the selected offer is tracked. It uses
	 * trackingChecker, which is created in onCreateView, so it can only run after the view exists.
	 */
	private void updateButtonsState() {
		startView.setEnabled(!trackingChecker.isJourneyTracked(selectedJourney));
		arrivalView.setEnabled(!trackingChecker.isJourneyTracked(selectedJourney));
	}
	
	/**
	 * Builds the time selector once; later calls keep the existing one. The start is now, unless
	 * the profile has a non-empty departure text whose date is after now. For example, a profile
	 * departure one hour ahead gives that time, and a past one gives now.
	 */
	private void initTimeSelector() {
        if(journeyDateTime == null) {
            profile = AppRegistry.main.getCurrentJourney();
            Date startDate = new Date();
            if ((profile != null) && (profile.getDepartureTimeText() != null) && (profile.getDepartureTimeText().length() > 0)) {
                Date outwardDate = profile.getDepartureTime();
                if((outwardDate != null) && outwardDate.after(startDate)) {
                    startDate = outwardDate;
                }
            }

            journeyDateTime = new JourneyDateTime(context);
            // Sync and now mode are switched off so the selector keeps the fixed date set below
            // instead of following the clock.
            journeyDateTime.setSyncEnabled(false);
            journeyDateTime.setNowMode(false);

            // Journey type 0 selects GO; any other value selects ARRIVE.
            journeyDateTime.setDirection(journey.getType() == 0 ? JourneyDirection.GO : JourneyDirection.ARRIVE);
            Calendar calDate = Calendar.getInstance();
            calDate.setTime(startDate);
            journeyDateTime.setDateTime(calDate);
        }
	}
	
	/**
	 * Reuses the list's adapter when there is one and refeeds it the rows. When onDetails has
	 * detached it, a new adapter is built with the carpooling flag false. The header, banner and
	 * tracking controller are then refreshed, so every caller that rebuilds items ends here.
	 */
	final void refreshAdapter() {
		
		JourneyDetailedAdapter adapter = (JourneyDetailedAdapter) stepsList.getAdapter();
		if (adapter != null) {
            // The loading flag follows carpoolingChecked. onDetails clears that flag before
            // calling here, so the details view shows no loading state.
            if(carpoolingChecked)
                adapter.setLoading(true);
            else
                adapter.setLoading(false);
            adapter.setItems(items);
			adapter.notifyDataSetChanged();
		} else {
            adapter = new JourneyDetailedAdapter(context,
					LayoutIds.journeydetailed_display,
					items,
					!compactMode,
					carpoolingBooker, false);
			stepsList.setAdapter(adapter);
		}
		stepsList.invalidateViews();
		updateDisruptionBanner();
		updateJourneyHeader();
		
		// Lets the controller recompute the switch state for the offer that may have just changed.
		trackingController.setState(selectedJourney, journey, mustBeComputed, fragmentId);
	}
	
	/**
	 * Replaces journey with a saved copy of itself. Nothing happens when journey is null.
	 */
	final void reloadJourneyPlan() {
		
		if (journey != null) {
			Journey2 j = journey.copy();
			j.save();
			journey = j;
		}
	}
	
	/**
	 * The button state is refreshed first. The dialog is dismissed only if it is still showing,
	 * and the field is cleared so that later calls only refresh the buttons.
	 */
	final void dismissProgress() {
		
		updateButtonsState();
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
        progressDialog = null;
	}
	
	/**
	 * Compares the class name of each running service with WebSocketService. Integer.MAX_VALUE
	 * asks for the whole list.
	 */
	private boolean isTrackingServiceRunning() {

	    ActivityManager manager = (ActivityManager)activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (WebSocketService.class.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
	/**
	 * The argument keys must match the ones onCreate reads. A fragment created without arguments
	 * ends up with journey id 0.
	 */
	public static JourneyDetailedFragment newInstance(int fragmentContainerId, int journeyId, boolean mustBeComputed, boolean carpoolingChecked) {
		
		Bundle args = new Bundle();
		args.putInt("journeydetailed_id", journeyId);
		args.putBoolean("journey_must_be_computed", mustBeComputed);
        args.putBoolean("is_carpooling_status_checked", carpoolingChecked);
		args.putInt("fragment_id", fragmentContainerId);
		JourneyDetailedFragment f = new JourneyDetailedFragment();
		f.setArguments(args);
		return f;
	}
	
	/**
	 * Reads legs from the cursor in order and appends rows for each one: an optional carpool or
	 * bike-station departure row, a time row for boarding or parking legs or a Moving row for the
	 * others, then an optional parking or bike-station arrival row. A gap between legs adds an
	 * Intertime row before the next leg. The loop stops early once the sequence is reported
	 * flushed, and the closing Arrival row is added only when it is not. The cursor is closed and
	 * the redundant intertime rows are pruned afterwards.
	 */
	void buildSteps(Cursor itemsCursor, ArrayList<JourneySection> outItems, int sequence) {
		
		Date marcheDebut = null;
		String strLigne = null, strHeureMarcheDebut = null;
		Date sectionArrivee = null;
		int duree = 0;
		JourneyLeg section = null;
		// End of the previous leg in minutes since the epoch. The starting value of -1 keeps a gap
		// row from being added before the first leg.
		long arriveTime12 = -1;
		if ((itemsCursor != null) && (itemsCursor.getCount() > 0) && itemsCursor.moveToFirst()) {
			int stepId = 0;
			do {
				section = journeyDb.readTrackingNotification(itemsCursor);
                sectionArrivee = section.parseStartDate();
                long departTime = sectionArrivee.getTime()/(60L * 1000L);
                // Example: the previous leg ends at 08:25 and this one starts at 08:30, so
                // intertime is 5. The row is labelled "08:25" because strHeureMarcheDebut still
                // holds the previous leg's end. Touching or overlapping legs add no row.
                if (arriveTime12 > 0) { //insert inter time step
                	int intertime = (int) (departTime - arriveTime12);
                	if (intertime > 0) {
                		outItems.add(new JourneySection(SectionKind.Intertime, null, 0, EndpointType.Arrival, intertime, strHeureMarcheDebut, -1));
                	}
                }
				strHeureMarcheDebut = String.format(Locale.getDefault(),"%02d:%02d", sectionArrivee.getHours(),
						sectionArrivee.getMinutes());

                marcheDebut = section.parseEndDate();
				// Example: a leg from 08:10 to 08:25 spans 900000 ms, and 900000 / 60000 gives 15
				// minutes.
				duree = (int) (marcheDebut.getTime() - sectionArrivee.getTime()) / (60 * 1000);

                arriveTime12 = marcheDebut.getTime()/(60L * 1000L); //in minutes

				strLigne = String.format(Locale.getDefault(),"%02d:%02d", marcheDebut.getHours(),
						marcheDebut.getMinutes());

                if(JourneyStepViews.isCarPool(journeyDb, selectedJourney, section)) {
                    outItems.add(new JourneySection(SectionKind.Carpooling, section, section.getStartId(), EndpointType.Departure, duree, strHeureMarcheDebut, -1));
                }
                if(JourneyStepViews.isBikeWithStation(journeyDb, selectedJourney, section)) {
                    outItems.add(new JourneySection(SectionKind.Bikestation, section, section.getStartId(), EndpointType.Departure, duree, strHeureMarcheDebut, -1));
                }

                String mode = section.getTransportMode();
                // Boarding and parking legs become Intertime rows that carry the leg's own
                // getDuration instead of duree, and they get no Moving row. They still advance
                // stepId.
                if (mode != null && (mode.equals("BOARDING_TIME") || mode.equals("PARKING_TIME"))) {
                    outItems.add(new JourneySection(SectionKind.Intertime, mode.equals("BOARDING_TIME")
                    ? SectionTimeType.BoardingTime : SectionTimeType.ParkingTime, null, 0, EndpointType.Departure, section.getDuration(), strHeureMarcheDebut, -1));
                }
                else
                    outItems.add(new JourneySection(SectionKind.Moving, section, 0, EndpointType.Departure, duree, strHeureMarcheDebut, stepId));

                // From here on, strHeureMarcheDebut holds this leg's end. A gap row for the next
                // leg and the final Arrival row both use it as their label.
                strHeureMarcheDebut = String.format(Locale.getDefault(),"%02d:%02d", marcheDebut.getHours(),
                        marcheDebut.getMinutes());
                //travail selon le mode
                if ("PRIVATE_VEHICLE".equals(mode)) {
                    TransportTools.setKeepScreenOn(activity, true);
                	//Park activité
                	if(section.getEndType() == 2){
	                    if (journeyDb.getParking(section.getEndId()) != null) {
	                        outItems.add(new JourneySection(SectionKind.Parking, section, section.getEndId(), EndpointType.Arrival, duree, strLigne, -1));
	                    }
                	}
                } else {
                    //BIKE

                    if(JourneyStepViews.isBikeWithStation(journeyDb, selectedJourney, section)) {
                        outItems.add(new JourneySection(SectionKind.Bikestation, section, section.getEndId(), EndpointType.Arrival, duree, strLigne, -1));
                    }
                }
                // Counts the legs read. Moving rows carry the index, and the Arrival row gets the
                // total.
                ++stepId;

			} while (itemsCursor.moveToNext() && !isRequestPending(sequence));
			if( !isRequestPending(sequence) ) {
                // Uses the last leg read and its end time as the arrival label.
                outItems.add(new JourneySection(SectionKind.Arrival, section, 0, EndpointType.Arrival, 0, strHeureMarcheDebut, stepId));
            }
		}
		itemsCursor.close();

        // Runs even when the build stopped early, so a partial list is pruned the same way.
        removeRedundantIntertimes(outItems);
	}

    /**
     * Removes an Intertime row whose two neighbours both carry a leg when one of them is public
     * transport, as isPublicTransport defines it, and the other is WALK. For example, BUS, gap,
     * WALK loses the gap, while WALK, gap, WALK keeps it. Rows at either end of the list are never
     * removed. Removal goes through the iterator so the loop stays valid, and indexOf finds the
     * row by its first equal match.
     */
    private void removeRedundantIntertimes(ArrayList<JourneySection> outItems) {

        for ( Iterator<JourneySection> iter = outItems.iterator(); iter.hasNext(); ) {

            JourneySection interTimeStep = iter.next();
            int curIndex = outItems.indexOf(interTimeStep);
            //if there are journey legs
            if( interTimeStep.sectionType == SectionKind.Intertime && curIndex > 0 && curIndex < outItems.size() - 1 ) {

                JourneyLeg prevLeg = outItems.get(curIndex - 1).journeyDetailedSection;
                JourneyLeg nextLeg = outItems.get(curIndex + 1).journeyDetailedSection;
                //if their types are defined
                if( prevLeg != null && nextLeg != null ) {

                    String prevType = prevLeg.getTransportMode();
                    String nextType = nextLeg.getTransportMode();
                    //an interim step between public transport and an on foot leg is removed
                    if (isPublicTransport(prevType) && nextType.equals("WALK") || isPublicTransport(nextType) && prevType.equals("WALK")) {
                        removeItem(iter);
                    }
                }
            }
        }
    }

	/**
	 * Reloads the parent journey, stores the profile's direction on it and builds one planner URL
	 * for the current plan type. Before the URL is sent, a new sequence is registered so that the
	 * response and error callbacks can release it. When journey is null, only the times visibility
	 * is changed.
	 */
	private void requestJourney(Date date) {
		setTimesVisible(true);
		// The date uses yyyy-MM-dd and the time uses HH-mm with a hyphen, both in the default
		// locale.
		String dateParam = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
		String timeParam = new SimpleDateFormat("HH-mm", Locale.getDefault()).format(date);
		String timeKey = "";
		if (journey != null) {
			journey = journeyDb.getJourneyById(journey.getId());
			journey.setType(profile.getDirection());
			journey.save();
			host.onLoadStarted();
			// Type 0 sends DepartureTime and type 1 sends ArrivalTime.
			switch (journey.getType()) {
			case 0:
				timeKey = "DepartureTime";
				break;
			case 1:
				timeKey = "ArrivalTime";
				break;
			default:
				break;
			}

			String departureType;
			// Start types 4 and 5 have no DepType because they send coordinates instead, as the
			// parameter switch below shows.
			switch (journey.getStartType()) {
			case 1:
				departureType = "BOARDING_POSITION";
				break;
			case 2:
			case 8:
			case 9:
				departureType = "POI";
				break;
			case 3:
			case 7:
				departureType = "ADDRESS";
				break;
			case 6:
				departureType = "STOP_PLACE";
				break;
			default:
				departureType = "";
				break;
			}

			String arrivalType;
			switch (journey.getArrivalType()) {
			case 1:
				arrivalType = "BOARDING_POSITION";
				break;
			case 2:
			case 8:
			case 9:
				arrivalType = "POI";
				break;
			case 3:
			case 7:
				arrivalType = "ADDRESS";
				break;
			case 6:
				arrivalType = "STOP_PLACE";
				break;
			default:
				arrivalType = "";
				break;
			}

			String departureParams;
			// Example: start type 6 gives "&DepId=<id>&DepType=STOP_PLACE", start type 4 gives
			// "&DepLat=<lat>&DepLon=<lon>", and an unlisted type adds nothing.
			switch (journey.getStartType()) {
			case 1:
			case 2:
			case 3:
			case 6:
			case 7:
			case 8:
			case 9:
				departureParams = "&DepId=" + journey.getStartId() + "&DepType=" + departureType;
				break;
			case 4:
			case 5:
				departureParams = "&DepLat=" + journey.getStartLatitude() + "&DepLon=" + journey.getStartLongitude();
				break;
			default:
				departureParams = "";
				break;
			}

			String arrivalParams;
			switch (journey.getArrivalType()) {
			case 1:
			case 2:
			case 3:
			case 6:
			case 7:
			case 8:
			case 9:
				arrivalParams = "&ArrId=" + journey.getArrivalId() + "&ArrType=" + arrivalType;
				break;
			case 4:
			case 5:
				arrivalParams = "&ArrLat=" + journey.getArrivalLatitude() + "&ArrLon=" + journey.getArrivalLongitude();
				break;
			default:
				arrivalParams = "";
				break;
			}

			String algorithm;
			// Any trip option other than the fastest value selects MINCHANGES.
			if (!ItinerarySettings.getTripOptions(context)
					.equals(context.getString(StringRes.settings_value_itinerary_tripoptions_fastest))) {
				algorithm = "MINCHANGES";
			} else {
				algorithm = "FASTEST";
			}
			int maxWalkDist = ItinerarySettings.getWalkDistance(context);
			// Settings are divided by 1000. Example: a bike distance of 5000 gives 5, and bike
			// type index 1 doubles it to 10.
			int maxBikeDist = ItinerarySettings.getBikeDistance(context) / 1000;
			int maxRouteDist = ItinerarySettings.getCarJourneyDistance(context) / 1000;
			int bikeVelocity = ItinerarySettings.getBikeSpeed(context);
			int walkSpeed = ItinerarySettings.getWalkSpeed(context);
			if (ItinerarySettings.getBikeTypeIndex(context) == 1) {
				maxBikeDist *= 2;
			}
			ItinerarySettings.getBikeLocationIndex(context);
			String secureBikeLevel;
			// With bike paths off, secureBikeLevel is sent with an empty value.
			if (ItinerarySettings.isBikePathsEnabled(context)) {
				secureBikeLevel = "2";
			} else {
				secureBikeLevel = "";
			}
			String language = Locale.getDefault().getLanguage();

			// Prefers the shown offer's mode id, then the journey's, then 0.
			int planType;
			if (selectedJourney != null) {
				planType = selectedJourney.getModeId();
			} else if (journey != null) {
				planType = journey.getModeId();
			} else {
				planType = 0;
			}

			// Example: settings modes BUS and METRO give
			// "BUS|METRO|TROLLEY_BUS|LONG_DISTANCE_TRAIN|SHUTTLE|TAXI|AIR|FUNICULAR". The
			// carpooling list is used only when the resource flag is on and the plan type is 9.
			String modes = "";
			for (String mode : context.getResources()
					.getBoolean(BoolIds.specific_project_userprofile_settings_carpoolingandme_actived) && planType == 9
					? ItinerarySettings.getTransportModes(context, true, true)
					: ItinerarySettings.getTransportModes(context, true, false)) {
				modes = modes + mode + "|";
			}
			modes = modes + "TROLLEY_BUS|" + "LONG_DISTANCE_TRAIN|" + "SHUTTLE|" + "TAXI|" + "AIR|" + "FUNICULAR";

			// The sequence is added before any network call so that a quick response can find it.
			int sequence = requestManager.nextSequence();
			JourneyRequestTask request = new JourneyRequestCallback(this, this, planType, sequence);
			requestManager.add(sequence, request);
			try {
				String requestRef = TransportTools.getDeviceIdentifier(context);
				String disruptionParams = context.getString(StringRes.url_journey_planner_disruptions_params);
				String commonParams = context.getString(StringRes.url_uid) + departureParams + arrivalParams
						+ "&Date=" + dateParam + "&" + timeKey + "=" + timeParam + "&Algorithm=" + algorithm
						+ "&UserRequestRef=" + requestRef;
				int boardingTime;
				int parkingTime;
				// Each plan type picks its own endpoint and extra parameters and returns right
				// after sending. Types 1 and 4 also read boarding and parking times from integer
				// resources, and types 6 and 7 differ only in bikeorder.
				switch (planType) {
				case 0:
					request.request(context.getString(StringRes.url_journey_planner) + commonParams
							+ "&MaxWalkDist=" + maxWalkDist + "&CalcMode=REALTIME" + "&Language=" + language
							+ "&Modes=" + modes + disruptionParams);
					return;
				case 1:
					boardingTime = context.getResources().getInteger(IntegerResources.specific_project_cartrip_plantripwithcar_boarding_time);
					parkingTime = context.getResources().getInteger(IntegerResources.specific_project_cartrip_plantripwithcar_parking_time);
					request.request(context.getString(StringRes.url_journey_planner_cartrip) + commonParams
							+ "&CalcMode=REALTIME" + "&Language=" + language + "&BoardingTime=" + boardingTime
							+ "&ParkTime=" + parkingTime + disruptionParams);
					return;
				case 2:
					request.request(context.getString(StringRes.url_journey_planner_biketrip) + commonParams
							+ "&BikeVelocity=" + bikeVelocity + "&secureBikeLevel=" + secureBikeLevel
							+ "&CalcMode=REALTIME" + "&Language=" + language + disruptionParams);
					return;
				case 3:
					request.request(context.getString(StringRes.url_journey_planner_bikesharingtrip) + commonParams
							+ "&CalcMode=REALTIME" + "&MaxWalkDist=" + maxWalkDist + "&BikeVelocity=" + bikeVelocity
							+ "&secureBikeLevel=" + secureBikeLevel + "&Language=" + language + disruptionParams);
					return;
				case 4:
					boardingTime = context.getResources().getInteger(IntegerResources.specific_project_cartrip_plantripwithcar_boarding_time);
					parkingTime = context.getResources().getInteger(IntegerResources.specific_project_cartrip_plantripwithcar_parking_time);
					request.request(context.getString(StringRes.url_journey_planner_plantripwithcar) + commonParams
							+ "&CalcMode=REALTIME" + "&MaxWalkDist=" + maxWalkDist + "&MaxRouteDist=" + maxRouteDist
							+ "&StopPark=1" + "&before=1" + "&Language=" + language + "&Modes=" + modes
							+ "&CategoryTypes=6" + "&BoardingTime=" + boardingTime + "&ParkTime=" + parkingTime
							+ disruptionParams);
					return;
				case 5:
					request.request(context.getString(StringRes.url_journey_planner_plantripwithbike) + commonParams
							+ "&CalcMode=REALTIME" + "&MaxWalkDist=" + maxWalkDist + "&MaxBikeDist=" + maxBikeDist
							+ "&StopPark=0" + "&before=1" + "&BikeVelocity=" + bikeVelocity
							+ "&secureBikeLevel=" + secureBikeLevel + "&Language=" + language + "&Modes=" + modes
							+ disruptionParams);
					return;
				case 6:
					request.request(context.getString(StringRes.url_journey_planner_plantripwithbikesharing) + commonParams
							+ "&CalcMode=REALTIME" + "&MaxWalkDist=" + maxWalkDist + "&MaxBikeDist=" + maxBikeDist
							+ "&bikeorder=1" + "&BikeVelocity=" + bikeVelocity + "&secureBikeLevel=" + secureBikeLevel
							+ "&Language=" + language + "&Modes=" + modes + disruptionParams);
					return;
				case 7:
					request.request(context.getString(StringRes.url_journey_planner_plantripwithbikesharing) + commonParams
							+ "&CalcMode=REALTIME" + "&MaxWalkDist=" + maxWalkDist + "&MaxBikeDist=" + maxBikeDist
							+ "&bikeorder=2" + "&BikeVelocity=" + bikeVelocity + "&secureBikeLevel=" + secureBikeLevel
							+ "&Language=" + language + "&Modes=" + modes + disruptionParams);
					return;
				case 8:
					request.request(context.getString(StringRes.url_journey_planner_walktrip) + commonParams
							+ "&WalkSpeed=" + walkSpeed + "&MaxWalkDist=" + maxWalkDist + "&CalcMode=REALTIME"
							+ "&Language=" + language + disruptionParams);
					return;
				case 9:
					request.request(context.getString(StringRes.url_journey_planner_carpoolingtrip) + commonParams
							+ "&MaxWalkDist=" + maxWalkDist + "&CalcMode=REALTIME" + "&Language=" + language
							+ "&Modes=" + modes + disruptionParams);
					return;
				default:
					return;
				}
			} catch (RuntimeException e) {
				requestManager.remove(sequence);
				throw e;
			}
		}
	}

    private void removeItem(Iterator<JourneySection> iter) {
        iter.remove();
    }

    /**
     * Exact, case-sensitive match on the mode string, which must be non-null. BICYCLE and TAXI are
     * counted in this set.
     */
    private boolean isPublicTransport(String type) {

        return type.equals("METRO")
                || type.equals("BUS")
                || type.equals("LOCAL_TRAIN")
                || type.equals("RAPID_TRANSIT")
                || type.equals("TRAMWAY")
                || type.equals("BICYCLE")
                || type.equals("COACH")
                || type.equals("FERRY")
                || type.equals("SHUTTLE")
                || type.equals("FUNICULAR")
                || type.equals("LONG_DISTANCE_TRAIN")
                || type.equals("TAXI")
                || type.equals("TRAIN");
    }

    private void setTimesVisible(boolean visible){
		if(visible)
			timesLayout.setVisibility(View.GONE);
		else
			timesLayout.setVisibility(View.VISIBLE);		
	}
	
	/**
	 * Returns true once the buffer reports this sequence as flushed. buildSteps and
	 * onJourneyReceived stop work on true.
	 */
	boolean isRequestPending(int sequence) {
		return requestManager.isFlushed(sequence);
	}
	
	/**
	 * Returns false before onCreateView has created trackingChecker, or when no offer is given.
	 * Otherwise it is true when the offer is tracked or is the current journey.
	 */
	boolean isTrackingActive(Offer journey) {
		return (journey != null) && (trackingChecker != null)
				&& (trackingChecker.isJourneyTracked(journey) || trackingChecker.isCurrentJourney(journey));
	}
	/**
	 * With true it shows the no-solution text. With false it shows the waiting text, prefixed by
	 * the selector's display text once the selector exists. Making emptyView the list's empty view
	 * means the text shows only while there are no rows.
	 */
	final void showNoSolution(boolean value) {
		setTimesVisible(value);
		String message = value 
			? activity.getString(StringRes.journeysynthesis_activity_no_solution_description) 
			: journeyDateTime != null 
				? journeyDateTime.getDisplayText() + " - " + getString(StringRes.journeydetailed_display_no_solution_description_please_wait)
				: getString(StringRes.journeydetailed_display_no_solution_description_please_wait);	
		emptyView.setText(message);
		emptyView.setTypeface(null, Typeface.BOLD);
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
		emptyView.setPadding(8, 0, 8, 0);
		stepsList.setEmptyView(emptyView);
	}
	/**
	 * Rereads the offer from the database before formatting, so the header shows stored values.
	 * The times are cut from the first space to the last colon: a value shaped like "<date>
	 * 08:15:00" gives " 08:15", leading space included.
	 */
	private void updateJourneyHeader() {
		String duree;
		if (selectedJourney != null) {
			setTimesVisible(false);
			duree = formatDuration();
			selectedJourney = journeyDb.getJourneyDetailedById(selectedJourney.getId());
			departureTimeView.setText(selectedJourney.getDepartureDate().substring(selectedJourney.getDepartureDate().indexOf(" "), selectedJourney.getDepartureDate().lastIndexOf(":")));
			arrivalTimeView.setText(selectedJourney.getArrivalDate().substring(selectedJourney.getArrivalDate().indexOf(" "), selectedJourney.getArrivalDate().lastIndexOf(":")));
			durationView.setText(duree);
		} else {
			setTimesVisible(true);
		}
	}
	/**
	 * The duration is in minutes, and whole days are dropped with % 1440. Examples: 45 gives
	 * "45'", 65 gives "1h05", 135 gives "2h15", and 1500 becomes 60, which gives "1h00".
	 */
	private String formatDuration() {
		String duree = "";
		if (selectedJourney != null) {
			int i = selectedJourney.getDuration();//toutes les données sont au format minute
			int min = i % 1440;
			if (min < 60) {
				duree = Integer.toString(min)+"'";
			} else if (min % 60 < 10){
				duree = Integer.toString(min / 60) + "h0" + Integer.toString(min % 60);
			} else {
				duree = Integer.toString(min / 60) + "h" + Integer.toString(min % 60);
			}	
		}
		return duree;
	}
	
	/**
	 * Counts the alert steps on the offer's lines. Disrupt and Warning both count as disruptions,
	 * and Information counts separately. The background takes the colour of the first matching
	 * step. For example, Information then Disrupt gives one of each with the blue background.
	 * Steps with other labels are ignored, and the banner hides when nothing matched.
	 */
	private void updateDisruptionBanner() {
		
		if (selectedJourney != null) {
			List<AlertLine> sections = disruptionHelper.getSections(selectedJourney.getId());
			List<JourneyStep> steps = disruptionHelper.getStopsOf(sections);
			int informations = 0;
			int disruptions = 0;
			
			int backgroundColor = -1;
			for (JourneyStep step : steps) {
				if (step.getLabel().equals("Disrupt")) {
					++disruptions;
					if (backgroundColor == -1) {
						backgroundColor = ColorResources.red12;
					}
				} else if(step.getLabel().equals("Warning")) {
					++disruptions;
					if (backgroundColor == -1) {
						backgroundColor = ColorResources.orange12;
					}
				} else if(step.getLabel().equals("Information")) {
					++informations;
					if (backgroundColor == -1) {
						backgroundColor = ColorResources.blue12;
					}
				}
			}
			if ((steps.size() > 0) && backgroundColor != -1) {
				StringBuffer message = new StringBuffer();
				// The quantity strings pick the plural form from the count and also take the count
				// as their format argument.
				message.append(getString(StringRes.Warning) + " :");
				if (disruptions > 0) {
					message.append(" " + getResources().getQuantityString(StringResourceIds.journey_synthesis__disrupt_disruptions, disruptions, disruptions));
				}
				if (informations > 0) {
					if (disruptions > 0) {
						message.append(" " + getString(StringRes.and) + " " + getResources().getQuantityString(StringResourceIds.journey_synthesis__information_disruptions, informations, informations));
					} else {
						message.append(" " + getResources().getQuantityString(StringResourceIds.journey_synthesis__information_disruptions, informations, informations));
					}
				}
				disruptionView.setVisibility(View.VISIBLE);
				disruptionView.setText(message.toString());
				disruptionView.setBackgroundColor(getResources().getColor(backgroundColor));
				// A banner click goes to onClick, which opens the disruption screen for these
				// lines.
				disruptionView.setOnClickListener(this);
			} else {
				disruptionView.setVisibility(View.GONE);
			}
		} else {
			disruptionView.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the live child when the index is on screen, and otherwise asks the adapter for a
	 * fresh view. Example: first visible 3 with 5 children gives last 7, so index 5 returns child
	 * 2 and index 9 builds a new view.
	 */
	public View getItemView(int listItemIndex, ListView listView) {
		int first = listView.getFirstVisiblePosition();
		int last = first + listView.getChildCount() - 1;
		return (listItemIndex >= first) && (listItemIndex <= last)
			? listView.getChildAt(listItemIndex - first)
			: listView.getAdapter().getView(listItemIndex, null, listView);
	}

	@Override
	public void onSubscriptionsChanged() {
	}
	/**
	 * The value must be an HttpAsync, because it is cast without a check before it is interrupted.
	 */
	@Override
	public void onValue(int key, Object value) {
		((HttpAsync) value).interrupt();
	}

	/**
	 * The message is built from resource fragments around the existing journey's initial departure
	 * date and time and the new journey's endpoints. Yes runs the caller's listener, and No runs
	 * HideTrackingListener.
	 */
	@Override
	public void showConflictDialog(DialogInterface.OnClickListener listener, Journey existingJourney, Journey2 newJourney){

		SimpleDateFormat formatDate = new SimpleDateFormat( getResources().getString(StringRes.date_format), Locale.getDefault() );
		SimpleDateFormat formatHour = new SimpleDateFormat( getResources().getString(StringRes.time_format), Locale.getDefault() );
		String date = formatDate.format(existingJourney.parseInitialDeparture());
		String hour = formatHour.format(existingJourney.parseInitialDeparture());
		String message =  getResources().getString(StringRes.tracking_scheduled_from) + newJourney.getStartName()
		 + getResources().getString(StringRes.tracking_scheduled_to) + newJourney.getArrivalName() 
		 + getResources().getString(StringRes.tracking_scheduled_scheduled) + date 
		 + context.getResources().getString(StringRes.tracking_scheduled_at) 
		 + hour;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(StringRes.Warning);
		builder.setMessage(getString(StringRes.journeydetailed_activity_already_tracking) + " :\n" + message + "\n"+ getString(StringRes.journeydetailed_activity_already_scheduled_tracking));
		builder.setPositiveButton(StringRes.yes, listener);
		builder.setNegativeButton(StringRes.no, new HideTrackingListener(this));
		builder.create().show();	
	}
	
	/**
	 * Switches to another offer. The adapter is cleared and detached so that refreshAdapter builds
	 * a new one, and the rows come from the database under a fresh sequence number.
	 */
	@Override
	public void onDetails(Offer journey) {
		carpoolingChecked = false;
		selectedJourney = journey;
		items.clear();
        ((JourneyDetailedAdapter) stepsList.getAdapter()).clear();
		stepsList.setAdapter(null);
		buildSteps(journeyDb.getJourneyDetailedSectionsCursorByJourney(selectedJourney.getId()), items, requestManager.nextSequence());
		refreshAdapter();
		setTimesVisible(isTrackingActive(selectedJourney));
	}
	/**
	 * Brings the favorite lines in line with the map: true adds a missing favorite, false removes
	 * an existing one, and anything else is left as it is.
	 */
	@Override
	public void onSubscriptionsLoaded(Map<Integer, Boolean> lines) {
		
		for (Integer lineId : lines.keySet()) {
			if (lines.get(lineId) && (journeyDb.getFavoriteLine(lineId.intValue()) == null)) {
				Line line = journeyDb.getLineById(lineId.intValue());
				LineInfo subscriptionLine = new LineInfo(line.getLineId(), line.getShortName(), line.getLongName());
				journeyDb.insertFavoriteLine(subscriptionLine);
			} else if (!lines.get(lineId) && (journeyDb.getFavoriteLine(lineId.intValue()) != null)) {
				journeyDb.deleteFavoriteLine(lineId.intValue());
			}
		}
	}
	/**
	 * The listener is detached around setChecked so that a change made in code does not reach the
	 * TrackingAlertController as a user toggle.
	 */
	@Override
	public void setTrackingSwitchChecked(boolean checked) {
		trackingSwitch.setOnCheckedChangeListener(null);
		trackingSwitch.setChecked(checked);
		trackingSwitch.setOnCheckedChangeListener(checkedChangeListener);
	}
	/**
	 * Clears the shown offer. The no-solution text appears only when an exception was passed. The
	 * finally block releases the sequence and ends the host's loading state even if refreshing
	 * throws.
	 */
	public void onJourneyError(String[] fromTo, final Exception jsonError, int header, int sequence) {
		try {
			selectedJourney = null;
			if (jsonError != null) {
				showNoSolution(true);
				LoggerFactory.createNullLogger().log("JourneyDetailedFragment", "jsonError " + jsonError.getMessage());
			}
			refreshAdapter();
		} finally {
			requestManager.remove(sequence);
			host.onLoadFinished();
            activity.invalidateOptionsMenu();
		}
	}

	/**
	 * Responses for a flushed sequence are dropped, but the finally block still releases the
	 * sequence and notifies the host. Parsing happens on a new JourneyLoader thread, and the plan
	 * type is taken from the shown offer's mode when there is one, otherwise from the header.
	 */
	public void onJourneyReceived(String[] fromTo, byte[] jsonString, int header, int sequence) {
		try {
			if (requestManager.isFlushed(sequence)) {
				return;
			}
			// Decodes the bytes with the platform default charset.
			String s = new String(jsonString);
			if ((s != null) && !isRequestPending(sequence)) {
				int type = (selectedJourney != null) ?  selectedJourney.getModeId() : header;
				(new Thread(new JourneyLoader(this, s, type, sequence))).start();
			}
		} finally {
            requestManager.remove(sequence);
            host.onLoadFinished();
            activity.invalidateOptionsMenu();
        }
	}
	
	/**
	 * Linear scan of the favorite lines by id.
	 */
	@Override
	public boolean isSubscribed(int lineId) {
		for (LineInfo line : journeyDb.getFavoriteLines()) {
			if (line.getId() == lineId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * getSSID reports the network name inside double quotes, so the literal includes them. A null
	 * connection info counts as not connected.
	 */
	public boolean isOpticitiesWifi(WifiManager manager) {

	   WifiInfo info = manager.getConnectionInfo();
	   boolean bool = false;

	   if (info != null) {
		   bool = "\"opticities\"".equals(info.getSSID());
	   }

	   LoggerFactory.createLogger().debug("JourneyDetailedFragment", "opticities connected? " + bool);

	   return bool;
	}

    public JourneyDateTime getTimeSelector() {
        return journeyDateTime;
    }

    /**
     * When the switch exists it is set off without triggering its listener.
     */
    public void refreshTracking() {
        isTrackingActive(selectedJourney);
        if(trackingSwitch != null)
            setTrackingSwitchChecked(false);
    }

	/**
	 * Requires journey to be non-null, which is the only case in which onActivityCreated calls it.
	 */
	public void fillAddresses() {
		String fromText = context.getString(StringRes.journeysynthesis_activity_from), toText = context.getString(StringRes.journeysynthesis_activity_to);
		JourneyStepViews.setStepLabel(startView, fromText, journey.getStartNumber(), journey.getStartName(), journey.getStartCityName());
		JourneyStepViews.setStepLabel(arrivalView, toText, journey.getArrivalNumber(), journey.getArrivalName(), journey.getArrivalCityName());
	}

	public void reloadPlan() {
		// The switch is turned off and the list is cleared before the new request, so stale legs are
		// never shown while it runs.
		setTrackingSwitchChecked(false);
		showNoSolution(false);
		items.clear();
		refreshAdapter();
		// Requires the time selector, which initTimeSelector creates only when journey was
		// non-null in onActivityCreated.
		requestJourney(getTimeSelector().getDateTime().getTime());
	}

	/**
	 * Rebuilds the rows from the database only while the shown offer is tracked.
	 */
	public void refreshIfTracked() {
		if (trackingChecker.isJourneyTracked(selectedJourney)) {
			items.clear();
			buildSteps(journeyDb.getJourneyDetailedSectionsCursorByJourney(selectedJourney.getId()), items, requestManager.nextSequence());
			refreshAdapter();
		}
	}
	
	/**
	 * Flushes the buffer whose isFlushed results gate onJourneyReceived and the buildSteps loop.
	 */
	public void stopRequests() {
		requestManager.flush();
	}
	
	@Override
	public void showTooLateDialog() {
		DialogUtils.showMessageDialog(activity, getString(StringRes.Warning),
				getString(StringRes.journeydetailed_activity_tracking_in_the_past),
				getString(StringRes.Ok), 0,
                new ConfirmCancelListener(this), true);
	}
	
	/**
	 * Turns the switch on, records the event and starts the transition. AdCompletedListener2 takes
	 * over once the ad finishes.
	 */
	@Override
	public void showNoJourneyDialog() {
        setTrackingSwitchChecked(true);
        host.getGAHelper().sendEvent("journey_tracking_enabled");
        host.onTransitionStart();
        new AdvertisementHelper(activity).showAd(new AdCompletedListener2(this), "tracking");
	}

	@Override
	public void showJourneyEnded() {
		DialogUtils.showMessageDialog(activity, getString(StringRes.Warning),
				getString(StringRes.journeydetailed_activity_already_tracking),
				getString(StringRes.Ok), 0,
                new DismissTrackingListener(this), true);
	}

    /**
     * Same event and transition as showNoJourneyDialog, but it does not touch the switch and
     * finishes through AdCompletedListener.
     */
    @Override
    public void showNotAvailable() {
        host.getGAHelper().sendEvent("journey_tracking_enabled");
        host.onTransitionStart();
        new AdvertisementHelper(context).showAd(new AdCompletedListener(this), "tracking");
    }

    @Override
	public void showMissingData() {
        DialogUtils.showMessageDialog(activity, getString(StringRes.Warning),
				getString(StringRes.journeydetailed_activity_already_tracking),
				getString(StringRes.Ok), 0,
                new CancelTrackingListener(this), true);
	}
	
	@Override
	public void onSwitchOff() {
		progressDialog = ProgressDialog.show(this.context, "", context.getString(StringRes.journeydetailed_activity_tracking_deactivation), true, true);
		dismissProgress();
	}

	public Switch getTrackingSwitch() {
		return trackingSwitch;
	}
	
	/**
	 * Acts only when the offer is unavailable for booking and has a CAR_POOL leg. It then asks for
	 * a booking and turns the switch off.
	 */
	@Override
	public void showNoAccountDialog() {
		LoggerFactory.createNullLogger().log("JourneyDetailedFragment", "je suis dans wait Carpooling book");
		if (selectedJourney != null && carpoolingBooker.isOfferUnavailable(selectedJourney)
				&& this.journeyDb.getJourneyDetailedSectionByMode(selectedJourney.getId(), "CAR_POOL") != null) {
            DialogHelper.showDialog(context, CarpoolingDialog.CARPOOLING_BOOKING_IS_NECESSARY, 0,
                    Listeners.noOpListener);
            setTrackingSwitchChecked(false);
		}
	}

	/**
	 * Runs after onCreateView, so the views and the tracking checker exist. The waiting text is
	 * set first. Rows are built at once only when no recomputation was requested; otherwise the
	 * list stays empty until a plan arrives.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (journey != null) {
			fillAddresses();
			journey.setOpened(true);
			initTimeSelector();
		}
		
		host.onJourneyLoaded(this);
		showNoSolution(false);
		
		if (!mustBeComputed && selectedJourney != null) {
			buildSteps(journeyDb.getJourneyDetailedSectionsCursorByJourney(selectedJourney.getId()), items, requestManager.nextSequence());
			refreshAdapter();
		}
	}
	/**
	 * The switch is resynchronised on every result. Request code 0 with RESULT_OK finishes the app
	 * through BaseActivity, and request code 203 shows a toast either way.
	 */
	@Override
	public void onActivityResult(int  requestCode, int resultCode, Intent intent) {
		setTrackingSwitchChecked(isTrackingActive(selectedJourney));
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK ) {
                ((BaseActivity) activity).finishApp(false);
            }
		} else if(requestCode == 203) {
			if (resultCode == Activity.RESULT_OK) {
				Toast.makeText(getActivity(), "BLUETOOTH ENABLE", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), "BLUETOOTH NOT ENABLE", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * The activity must implement JourneyListener, or the cast throws. onCreate relies on the
	 * context set here.
	 */
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.context = activity;
        host = (JourneyListener) activity;
    }
	@Override
	public void onClick(View v) {
		if (v.getId() == IdResources.journeydetailed_fragment_disruption_text_view) {
			LoggerFactory.createNullLogger().log("Disruption message clicked");
			List<AlertLine> lines = disruptionHelper.getSections(selectedJourney.getId());
			ArrayList<Integer> ids = new ArrayList<Integer>();
			for (AlertLine line : lines) {
				ids.add(line.getId());
			}
			Intent intent = new Intent(activity, DisruptionActivity.class);
			intent.setAction(DisruptionActivity.ACTION_LINES_FOR_JOURNEY);
			intent.putExtra(DisruptionActivity.EXTRA_LINES_FOR_JOURNEY, ids);
			startActivity(intent);
			ActivityTransitions.applySlideLeft(activity);
		}
	}

	/**
	 * Reads the arguments, loads the offer and its parent journey, and builds the booking and
	 * tracking presenters. If the offer is missing, the activity is finished and none of them is
	 * created. Tracking registration happens only with the vedecomTracking flag on and fragment id
	 * 5, the same condition onDestroy uses to unregister.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        int journeyId = 0;
		Bundle args = this.getArguments();
		if (args != null) {
			journeyId = args.getInt("journeydetailed_id");
			mustBeComputed = args.getBoolean("journey_must_be_computed");
            fragmentId = args.getInt("fragment_id");
            carpoolingChecked = args.getBoolean("is_carpooling_status_checked");

		}

		journeyDb = AppRegistry.main.getDatabase();
		profile = AppRegistry.main.getCurrentJourney();
		selectedJourney = journeyDb.getJourneyDetailedById(journeyId);
		if (selectedJourney == null) {
			activity.finish();
		} else {
			journey = journeyDb.getJourneyById(selectedJourney.getJourneyId());
            BookingManagerImpl manager = new BookingManagerImpl();
            vedecomTracking = context.getResources().getBoolean(BoolIds.specific_project_vedecom_tracking);
            carpoolingBooker = new JourneyPresenter(context, this, selectedJourney, journeyDb, journey, fragmentId, mustBeComputed, this, manager);
            trackingService = new TrackingPresenter(context, selectedJourney);
            trackingService.setView(this);
            if(vedecomTracking && fragmentId == 5) {
			    trackingService.register();
            }
        }
	}
	/**
	 * Binds the views and builds the first adapter. With carpoolingChecked set, the adapter starts
	 * in loading mode and the booker is told the booking was accepted. trackingChecker and
	 * trackingController are created here, so the tracking calls only work after this method.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(LayoutIds.journeydetailed_fragment, container, false);
	
		startView = (TextView) root.findViewById(IdResources.journeydetailed_fragment_tv_start);
		arrivalView = (TextView) root.findViewById(IdResources.journeydetailed_fragment_tv_arrival);
		stepsList = (ListView) root.findViewById(IdResources.journeydetailed_fragment_lv_steps);
		disruptionView = (TextView) root.findViewById(IdResources.journeydetailed_fragment_disruption_text_view);
		nearTrackingView = (TextView) root.findViewById(IdResources.journeydetailed_fragment_tv_neartrackingSwitch);
		trackingSwitch = (Switch) root.findViewById(IdResources.journeydetailed_fragment_sw_tracking_switch);
		emptyView = (TextView) root.findViewById(IdResources.journeydetailed_fragment_empty_list);
		timesLayout = (RelativeLayout) root.findViewById(IdResources.journeydetailed_fragment_display_rl_times);
		departureTimeView = (TextView) root.findViewById(IdResources.journeydetailed_fragment_display_tv_departuretime);
		arrivalTimeView = (TextView) root.findViewById(IdResources.journeydetailed_fragment_display_tv_arrivaltime);
		durationView = (TextView) root.findViewById(IdResources.journeydetailed_fragment_display_tv_durationtime);

        compactMode = TransportTools.isGpsLost(activity, compactMode);
        if(carpoolingChecked) {
            stepsAdapter = new JourneyDetailedAdapter(context,
                    LayoutIds.journeydetailed_display,
                    items,
                    !compactMode,
                    carpoolingBooker, true);
            carpoolingBooker.onBookingStatus(BookingStatus.BOOKINGDEMAND_ACCEPTED);
        }
        else
		    stepsAdapter = new JourneyDetailedAdapter(context,
				LayoutIds.journeydetailed_display,
				items,
				!compactMode,
                carpoolingBooker, false);
		stepsList.setAdapter(stepsAdapter);
        externalTracking = TransportTools.isVedecomTracked(selectedJourney);
        if(externalTracking) {
            nearTrackingView.setText(StringRes.journeydetailed_activity_vedecom_switch_message);
        }
		ImageButton rewindButton = (ImageButton) root.findViewById(IdResources.journeydetailed_fragment_ib_return_trip);
		rewindButton.setOnClickListener(new ShowMapClickListener(this));
		stepsList.setOnItemClickListener(new JourneySectionClickListener(this));
		trackingChecker = new DefaultJourneyScheduler(context, journeyDb);
		boolean active = isTrackingActive(selectedJourney);
		// The switch is set before its listener is attached, so the first state does not reach the
		// controller.
		trackingSwitch.setChecked(active);
		
		trackingController = new TrackingAlertController(activity, selectedJourney, this, trackingChecker, journey, mustBeComputed, fragmentId);
		checkedChangeListener = trackingController;
		trackingSwitch.setOnCheckedChangeListener(checkedChangeListener);
		updateDisruptionBanner();

        notificationHelper = new DialogListenerFactory(); //to create dialog listeners
		return root;
	}
	/**
	 * Mirrors the registration condition in onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
        if(vedecomTracking && fragmentId == 5) {
            trackingService.unregister();
        }
    }
	/**
	 * Cancelling and clearing the timer lets the next onResume schedule a new one.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	/**
	 * A timer is scheduled only for a realtime journey with a positive period and no timer already
	 * running. It first runs after 100 ms.
	 */
	@Override
	public void onResume() {
		super.onResume(); //remove new intent, test if we have a switch that should be checked
		AppRegistry.removeCached("new_intent");

        LoggerFactory.createNullLogger().log("JourneyDetailedFragment", "valeur fragment : " + fragmentId);
        setTrackingSwitchChecked(isTrackingActive(selectedJourney));
		if ((journey != null) && journey.isRealtime() && (refreshTimer == null) && (refreshPeriod > 0)) {
			refreshTimer = new Timer();
			refreshTimer.schedule(new RefreshTimerTask(this), 100, refreshPeriod);
		}
		updateButtonsState();
	}

    /**
     * Either stopping or restarting tracking is chosen through the two dialog listeners.
     */
    @Override
    public void showCarpoolingStopped() {
        DialogHelper.showDialogWithNegative(context, CarpoolingDialog.CARPOOLING_BOOKING_CANCELLED, 0, new StopTrackingClickListener(this), new StartTrackingClickListener(this));
    }

    /**
     * Shows that the trip is already tracked and turns the switch back off without calling the
     * controller.
     */
    @Override
    public void showCarpoolBusy() {
        DialogHelper.showDialog(context, CarpoolingDialog.CARPOOLING_TRIP_IS_ALREADY_TRACKED, 0,
                Listeners.noOpListener);
        setTrackingSwitchChecked(false);
    }

    /**
     * With Wi-Fi off, it watches for state changes and points the user to the settings. On the
     * expected network with no socket service, it starts the service. With the service already
     * running, it stops it, replans, rechecks the switch and reconnects after a delay. On any
     * other network, it starts a search and shows two toasts.
     */
    @Override
	public void showNearbyDialog() {
        //First we check WIFI connection
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        LoggerFactory.createLogger().debug("fragment journey", "après le switch");

        if (!wifiManager.isWifiEnabled()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            context.registerReceiver(new WifiStateReceiver(this), intentFilter);
            DialogHelper.showTrackingDialog(context, TrackingDialogEvent.NECESSITE_WIFI, 0, notificationHelper.createWifiSettingsListener(context));
        } else {

            Log.i("fragment journey", "après vérification, le wifi est actif");
            if (isOpticitiesWifi(wifiManager)) {
                LoggerFactory.createLogger().debug("fragment journey", "le système est déjà connecté à opticities");

                if (!isTrackingServiceRunning()) {
                    startTrackingService();
                    LoggerFactory.createLogger().debug("fragment journey", "connection à opticities (service WS non actif)");

                } else {
                    LoggerFactory.createLogger().debug("fragment journey", "Après switch, le service websocket est actif,le wifi opticities également");

                    trackingService.stopWebSocketService();

                    LoggerFactory.createLogger().debug("fragment journey", "recompute Journey");
                    reloadPlan();
                    trackingService.setJourneyDetailed(selectedJourney);

                    setTrackingSwitchChecked(true);

                    LoggerFactory.createLogger().debug("fragment journey", "rappel de on wifi connected");
                    waitAndReconnect();
                }
            } else {
                // Else we look for the Opticities connection and tell the user
                trackingService.startWifiSearch();
                Toast.makeText(context, "Recherche wifi opticities...", Toast.LENGTH_SHORT).show();

                LoggerFactory.createLogger().debug("fragment journey", "non connecté au wifi opticities, on lance sa recherche");
                Toast.makeText(context, "Recherche wifi opticities en cours...", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Starts the socket service, then records the tracking event and shows the ad through
     * showNotAvailable.
     */
    public void startTrackingService() {
        LoggerFactory.createLogger().debug("fragment journey", "lancement du tracking");
        trackingService.startWebSocketService();
        showNotAvailable();
        LoggerFactory.createLogger().debug("fragment journey", "création de la connection WS");
    }

    public void waitAndReconnect(){
        // Waits 2 s without blocking the calling thread. When connectionState is 1001 it waits
        // 2 s more after replanning.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // connectionState holds the last code stored by onTrackingEvent when the delay
                // runs out, not the code at the moment of posting.
                if(connectionState == 1001){
                    reloadPlan();
                    trackingService.setJourneyDetailed(selectedJourney);
                    setTrackingSwitchChecked(true);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startTrackingService();
                        }
                    }, 2000);
                } else {
                    startTrackingService();
                }
            }
        }, 2000);
    }

    @Override
    public void onTabletDetected() {
        startTrackingService();
    }

    /**
     * The code is stored even when no dialog is shown.
     */
    @Override
    public void onTrackingEvent(int eventCode, TrackingDialogEvent dialog) {
        connectionState = eventCode;
        if (dialog != null) {
            DialogHelper.showTrackingDialog(context, dialog, 0, Listeners.noOpListener);
        }
    }

    /**
     * For codes 12, 10 and 1001 nothing is shown. For any other code, the user is asked to confirm
     * stopping, and the two listeners handle stop and cancel.
     */
    @Override
    public void showCarpoolRemoval() {
        if (connectionState == 12 || connectionState == 10 || connectionState == 1001) {
        } else {
            DialogHelper.showTrackingDialogWithNegative(context, TrackingDialogEvent.USER_WANT_TO_STOP, 0, notificationHelper.createStopTrackingListener(this, trackingService), notificationHelper.createSwitchListener(trackingSwitch));
        }
    }

	/**
	 * A window brightness of -1 drops any override and goes back to the user's brightness setting.
	 */
	@Override
	public void onTrackingStopped() {
		WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
			layoutParams.screenBrightness = -1;
		activity.getWindow().setAttributes(layoutParams);
	}

    /**
     * Resets the booking, asks the booker to refresh its status, and turns the switch off without
     * calling the controller.
     */
    @Override
    public void refreshUi() {
        carpoolingBooker.setBooking(false);
        carpoolingBooker.onStatusRefresh();
        setTrackingSwitchChecked(false);
    }
}
