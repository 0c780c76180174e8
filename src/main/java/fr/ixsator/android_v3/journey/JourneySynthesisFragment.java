/*
 * Shows the journey offers found for one stored journey request and sends the planner requests
 * that fill that list. The Android lifecycle fixes the setup order: onAttach keeps the activity as
 * host and context, onCreate reads the arguments and loads journeyRequest from the database,
 * onCreateView binds the views and gives the journeys list to the adapter, and onActivityCreated
 * computes the departure time and sends the first request. requestJourneys builds a query URL from
 * the stored request, the user's itinerary settings and a mode id, and registers each HttpAsync
 * under a sequence number in requestTracker. Responses for flushed sequences are dropped, and
 * other successful responses are parsed on a new thread. refresh clears the shared journeys list
 * after deleting unsaved offers from the database.
 */
package fr.ixsator.android_v3.journey;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.MiscIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.journeydetail.JourneySynthesisAdapter;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.JourneySection2;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.net.HttpAsync;
import fr.ixsator.android_v3.settings.ItinerarySettings;
import fr.ixsator.android_v3.tool.ActivityTransitions;
import fr.ixsator.android_v3.tool.TransportTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * Implements ValueCallback, whose onValue interrupts the HttpAsync it is given; requestTracker is
 * built with this fragment as its callback.
 */
@SuppressLint("SimpleDateFormat")
public class JourneySynthesisFragment extends Fragment implements ValueCallback{
	private String title;
	
	@SuppressLint("HandlerLeak")
	Handler handler;
	/**
	 * Set in onAttach to the same Activity as context and host, so it is null before the fragment
	 * is attached.
	 */
	Activity activity;
	private Context context;


	private TextView startLabel;
	private TextView arrivalLabel;
	ListView resultsList;
	Button moreSolutionsButton;
	private TextView emptyView;
	
	/**
	 * The attached activity cast to JourneyView; it supplies the mode pairs, the loading
	 * indicator, step selection and the analytics helper.
	 */
	JourneyView host;
	/**
	 * Assigned from AppRegistry in onCreate; every reload of journeyRequest and every offer
	 * deletion goes through it.
	 */
	DatabaseManager journeyStore;
	
	/**
	 * In now mode, only fragments whose id is 1 or lower send a request from onActivityCreated.
	 */
	int fragmentId;
	
	/**
	 * Minutes added to the computed departure time, for example 30 adds 1,800,000 ms.
	 */
	private int timeOffset;
	/**
	 * Index into host.getPairs(); loadSolutions only sends a request while it is 0, onRequestError
	 * increments it and refresh resets it.
	 */
	int solutionIndex;
	/**
	 * Reset to 3 by refresh together with solutionIndex and requestCount.
	 */
	int searchRetries;
	int requestCount;
	/**
	 * When true, refreshAdapter scrolls the list towards its end after each update.
	 */
	boolean autoScroll;
	
	/**
	 * Current journey taken from AppRegistry; its direction becomes the request type and its
	 * departure time text may be rewritten by computeDepartureTime.
	 */
	private JourneySection2 lastSearch;
	/**
	 * Reloaded from the database by id before each request and each added offer, so values saved
	 * elsewhere are picked up.
	 */
	Journey2 journeyRequest;
	Offer selectedJourney;
	Date departureDate;
	
	private boolean nowMode;

	/**
	 * The same list instance is given to the adapter in onCreateView and again through
	 * setJourneys, so it is cleared in place rather than replaced.
	 */
	private ArrayList<Offer> journeys;
	
	/**
	 * Delay before LoadJourneyTask or StepLoadTask runs on the posting thread's Handler.
	 */
	private int refreshDelayMs;
	
	/**
	 * Mode actually used for the last URL, either the explicit mode id or the request's stored
	 * mode.
	 */
	int journeyMode;
	
	/**
	 * Device identifier sent as UserRequestRef, refreshed in onCreate and in refresh.
	 */
	private String userRequestRef;
	/**
	 * Associates sequence numbers with their HttpAsync; the success and retry paths check it first
	 * and skip flushed sequences.
	 */
	SequenceBuffer requestTracker;
	
	/**
	 * Public no-argument constructor as Fragment recreation needs; per-instance values arrive
	 * through the arguments set by newInstance.
	 */
	public JourneySynthesisFragment()
	{
		journeyStore = null;
		solutionIndex = 0;
		searchRetries = 3;
		requestCount = 0;
		autoScroll = false;
		lastSearch = null;
		journeyRequest = null;
		selectedJourney = null;
		departureDate = null;

		nowMode = false;
		journeys = new ArrayList<Offer>();
		refreshDelayMs = 50;
		journeyMode = 0;
		userRequestRef = "";
		requestTracker = new SequenceBuffer(this);
		handler = new ResultHandler(this);
	}

	
	/**
	 * Gives the analytics label for a mode id from 0 to 11, for example 4 gives "Voiture + TC";
	 * any other id returns null.
	 */
	static private String getModeLabel(int id) 
	{
		String mode = null;
		
		switch(id)
		{
			case 0:
				mode = "TC";
				break;
			
			case 1:
				mode = "Voiture";
				break;
				
			case 2:
				mode = "Velo";
				break;
				
			case 3:
				mode = "Station velo";
				break;
				
			case 4:
				mode = "Voiture + TC";
				break;
				
			case 5:
				mode = "Velo + TC";
				break;
				
			case 6:
				mode = "Station velo + TC";
				break;
				
			case 7:
				mode = "TC + Station velo";
				break;
				
			case 8:
				mode = "Marche";
				break;
			
			case 9:
				mode = "Covoiturage";
				break;
				
			case 10:
				mode = "Covoiturage + TC";
				break;
				
			case 11:
				mode = "TC + Covoiturage";
				break;
		}
		
		return mode;
	}

	/**
	 * Opens the detail activity for one offer with request code 0, which onActivityResult checks.
	 * It passes the offer id and now mode, clears the "new_intent" cache entry, plays a slide
	 * transition and records an analytics event labelled with the offer's mode.
	 */
	void openJourneyDetails(Offer offer)
	{
		Intent intent = TransportTools.buildComponentIntent(context, JourneyDetailedV2Activity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("journeydetailed_id", offer.getId());
		bundle.putBoolean("journey_now_mode", nowMode);
		intent.putExtras(bundle);
		AppRegistry.putCached("new_intent", null);

		startActivityForResult(intent, 0);
		
		ActivityTransitions.applySlideLeft((Activity) context);
		
		host.getGAHelper().sendEventWithLabel("journey_details_accessed", JourneySynthesisFragment.getModeLabel(offer.getModeId()));
	}
	
	/**
	 * A negative sequence marks a new search: the host is refreshed and a fresh sequence is drawn.
	 * A non-negative sequence reuses a retry's number so that its response is matched to the same
	 * tracker entry.
	 */
	void requestJourneys(Date date, int journeyModeId, int sequence)
	{
		// The host refresh has to be tested before sequence is replaced, because after the second
		// check it is no longer negative.
		if (sequence < 0)
			host.refresh();
		
		if (sequence < 0)
			sequence = requestTracker.nextSequence();

		String url;
		HttpAsync httpAsync = new JourneyHttpCallback(this, sequence);
		
		// Registered before the URL is built so that the catch block can remove the entry if
		// building or sending throws.
		requestTracker.add(sequence, httpAsync);
		
		try
		{	
			// Formats for the web service, for example 14:05 becomes "14-05" for the time
			// parameter.
			String wsDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
			String wsTime = new SimpleDateFormat("HH-mm").format(date);
			String timeMode = "";
			String depType = "";
			String arrType = "";
			
			//Rafraichissement des infos utiles depuis la bdd
			journeyRequest = journeyStore.getJourneyById(journeyRequest.getId());
			
			// The request type follows the search direction and is saved so that the reload in
			// addJourney sees it: 0 gives DepartureTime and 1 gives ArrivalTime. Any other value
			// leaves timeMode empty, and the URL then carries "&=" followed by the time.
			journeyRequest.setType(lastSearch.getDirection());
			journeyRequest.refreshCurrentPosition(false);
			journeyRequest.save();
			
			switch (journeyRequest.getType())
			{
			case 0:
				timeMode = "DepartureTime";
				break;
			case 1:
				timeMode = "ArrivalTime";
				break;
			}
			
			// Maps the start type to the DepType value; types 4 and 5 have no entry because they
			// are sent as coordinates.
			switch (journeyRequest.getStartType())
			{
			case 1:
				depType = "BOARDING_POSITION";
				break;
			case 2:
				depType = "POI";
				break;
			case 3:
			case 7:
				depType = "ADDRESS";
				break;
			case 6:
				depType = "STOP_PLACE";
				break;
			case 8:
				depType = "POI";
				break;
			case 9:
				depType = "POI";
				break;
			}
			
			// Same mapping as for the start, applied to the arrival type.
			switch (journeyRequest.getArrivalType())
			{
			case 1:
				arrType = "BOARDING_POSITION";
				break;
			case 2:
				arrType = "POI";
				break;
			case 3:
			case 7:
				arrType = "ADDRESS";
				break;
			case 6:
				arrType = "STOP_PLACE";
				break;
			case 8:
				arrType = "POI";
				break;
			case 9:
				arrType = "POI";
				break;
			}
			
			
			// Id-based types produce "&DepId=<id>", an optional "$<number>" and then "&DepType=".
			// For example, type 6 with number "12" gives "&DepId=<id>$12&DepType=STOP_PLACE".
			// Types 4 and 5 produce latitude and longitude instead, and any other type leaves the
			// clause empty.
			String departureClause = "";
			
			switch (journeyRequest.getStartType())
			{
			case 1:
			case 2:
			case 3:
				departureClause = "&DepId=" + journeyRequest.getStartId();
				if (journeyRequest.getStartNumber() != null && journeyRequest.getStartNumber().length() > 0)
					departureClause += "$" + journeyRequest.getStartNumber();
				departureClause += "&DepType=" + depType;
				break;
			case 4:
			case 5:
				departureClause = "&DepLat=" + journeyRequest.getStartLatitude() + "&DepLon=" + journeyRequest.getStartLongitude();
				break;
			case 6:
			case 7:
				departureClause = "&DepId=" + journeyRequest.getStartId();
				if (journeyRequest.getStartNumber() != null && journeyRequest.getStartNumber().length() > 0)
					departureClause += "$" + journeyRequest.getStartNumber();
				departureClause += "&DepType=" + depType;
				break;
				
			case 8:
			case 9:
				departureClause = "&DepId=" + journeyRequest.getStartId();
				if (journeyRequest.getStartNumber() != null && journeyRequest.getStartNumber().length() > 0)
					departureClause += "$" + journeyRequest.getStartNumber();
				departureClause += "&DepType=" + depType;
				break;

			}
			
			// Built the same way as departureClause, using the arrival fields and the Arr
			// prefixes.
			String arrivalClause = "";
			switch (journeyRequest.getArrivalType())
			{
			case 1:
			case 2:
			case 3:
				arrivalClause = "&ArrId=" + journeyRequest.getArrivalId();
				if (journeyRequest.getArrivalNumber() != null && journeyRequest.getArrivalNumber().length() > 0)
					arrivalClause += "$" + journeyRequest.getArrivalNumber();
				arrivalClause += "&ArrType=" + arrType;
				break;
			case 4:
			case 5:
				arrivalClause = "&ArrLat=" + journeyRequest.getArrivalLatitude() + "&ArrLon=" + journeyRequest.getArrivalLongitude();
				break;
			case 6:
			case 7:
				arrivalClause = "&ArrId=" + journeyRequest.getArrivalId();
				if (journeyRequest.getArrivalNumber() != null && journeyRequest.getArrivalNumber().length() > 0)
					arrivalClause += "$" + journeyRequest.getArrivalNumber();
				arrivalClause += "&ArrType=" + arrType;
				break;
			case 8:
			case 9:
				arrivalClause = "&ArrId=" + journeyRequest.getArrivalId();
				if (journeyRequest.getArrivalNumber() != null && journeyRequest.getArrivalNumber().length() > 0)
					arrivalClause += "$" + journeyRequest.getArrivalNumber();
				arrivalClause += "&ArrType=" + arrType;
				break;
				
				
			}
			
			
			String itineraryMode = "";
			// Any trip option other than the "fastest" setting value is sent as MINCHANGES.
			if(!ItinerarySettings.getTripOptions(context).equals(context.getString(StringRes.settings_value_itinerary_tripoptions_fastest)))
				itineraryMode = "MINCHANGES";
			else
				itineraryMode = "FASTEST";
			
			int walkDist = ItinerarySettings.getWalkDistance(context);
			// Integer division truncates, so 1500 m is sent as 1 km and anything under 1000 m as
			// 0.
			int bikeDist = ItinerarySettings.getBikeDistance(context) / 1000;			//Conversion de m vers km
			int carDist = ItinerarySettings.getCarJourneyDistance(context) / 1000;	//Conversion de m vers km
			int bikeSpeed = ItinerarySettings.getBikeSpeed(context);
			int walkSpeed = ItinerarySettings.getWalkSpeed(context);
			// Bike type index 1 replaces the configured speed with the first value of
			// bike_speed_value and doubles the distance, so 3 km becomes 6.
			if (ItinerarySettings.getBikeTypeIndex(context) == 1) {
				bikeSpeed = context.getResources().getIntArray(MiscIds.bike_speed_value)[0];
				bikeDist = bikeDist * 2;
			}
			
			int bikeStopPark = ItinerarySettings.getBikeLocationIndex(context);
			int carStopPark = ItinerarySettings.getCarLocationIndex(context);
			String bikeSecuLevel = "";
			// Sent as "2" when bike paths are enabled; otherwise the secureBikeLevel parameter is
			// sent empty.
			if(ItinerarySettings.isBikePathsEnabled(context))
				bikeSecuLevel = "2";
			
			String lang = Locale.getDefault().getLanguage();
			
			String modes = "";
			ArrayList<String> modesSet;
			
			// The second flag is true only when the carpooling resource is enabled and the
			// requested mode is 9.
			if (context.getResources().getBoolean(BoolIds.specific_project_userprofile_settings_carpoolingandme_actived) && journeyModeId == 9 ) {
				modesSet = ItinerarySettings.getTransportModes(context, true, true);
			}
			else	{
				modesSet = ItinerarySettings.getTransportModes(context, true, false);
			}
			
			Iterator<String> iterator = modesSet.iterator();
			
			// Each configured mode is followed by "|", then five fixed modes are appended, the
			// last without a separator; for example ["BUS"] gives
			// "BUS|TROLLEY_BUS|SHUTTLE|TAXI|AIR|FUNICULAR".
			while(iterator.hasNext())
			{
				String mode = iterator.next();
				modes += mode + "|";
			}
			modes += "TROLLEY_BUS" + "|";
			modes += "SHUTTLE" + "|";
			modes += "TAXI" + "|";
			modes += "AIR" + "|";
			modes += "FUNICULAR";

			// A negative mode id falls back to the mode stored on the journey request.
			if(journeyModeId >= 0)
				this.journeyMode = journeyModeId;
			else
				this.journeyMode = journeyRequest.getModeId();
			
			// Disruption parameters from resources, appended unchanged at the end of every URL.
			String disruption = context.getString(StringRes.url_journey_planner_disruptions_params);
			
			

			LoggerFactory.createNullLogger().log("test journeySynrhesisFragement", "journeyModeid" + journeyMode);
			
			
			// Each case picks an endpoint and its own set of parameters. A mode outside 0 to 9
			// builds no URL and sends no request.
			switch(this.journeyMode) 
 			{
				//GetJourneyPT
				case 0:
					url = context.getString(StringRes.url_journey_planner);
					url += context.getString(StringRes.url_uid);
					url += departureClause;
					url += arrivalClause;
					url += "&Date=" + wsDate;
					url += "&" + timeMode + "=" + wsTime;
					url += "&Algorithm=" + itineraryMode;
					url += "&UserRequestRef=" + userRequestRef;
					url += "&MaxWalkDist=" + walkDist;
					url += "&WalkSpeed=" + walkSpeed;
					url += "&CalcMode=" + "REALTIME";
					url += "&Language=" + lang;
					url += "&Modes=" + modes;
					url += disruption;
					httpAsync.request(url);
					break;
				//CarTrip	
				case 1:
					url = context.getString(StringRes.url_journey_planner_cartrip);
					url += context.getString(StringRes.url_uid);
					url += departureClause;
					url += arrivalClause;
					url += "&Date=" + wsDate;
					url += "&" + timeMode + "=" + wsTime;
					url += "&Algorithm=" + itineraryMode;
					url += "&UserRequestRef=" + userRequestRef;
					url += "&CalcMode=" + "REALTIME";
					url += "&Language=" + lang;
					url += "&BoardingTime=" + context.getResources().getInteger(IntegerResources.specific_project_cartrip_plantripwithcar_boarding_time);
					url += "&ParkTime=" + context.getResources().getInteger(IntegerResources.specific_project_cartrip_plantripwithcar_parking_time);
					url += disruption;
					httpAsync.request(url);
					break;
				//DgBikeTrip
				case 2:
					url = context.getString(StringRes.url_journey_planner_biketrip);
					url += context.getString(StringRes.url_uid);
					url += departureClause;
					url += arrivalClause;
					url += "&Date=" + wsDate;
					url += "&" + timeMode + "=" + wsTime;
					url += "&Algorithm=" + itineraryMode;
					url += "&UserRequestRef=" + userRequestRef;
					url += "&BikeVelocity=" + bikeSpeed;
					url += "&MaxBikeDist=" + bikeDist;
					url += "&secureBikeLevel=" + bikeSecuLevel;
					url += "&CalcMode=" + "REALTIME";
					url += "&Language=" + lang;
					url += disruption;
					httpAsync.request(url);
					break;
				//DgBikeSharingTrip
				case 3:
					url = context.getString(StringRes.url_journey_planner_bikesharingtrip);
					url += context.getString(StringRes.url_uid);
					url += departureClause;
					url += arrivalClause;
					url += "&Date=" + wsDate;
					url += "&" + timeMode + "=" + wsTime;
					url += "&Algorithm=" + itineraryMode;
					url += "&UserRequestRef=" + userRequestRef;
					url += "&CalcMode=" + "REALTIME";
					url += "&MaxWalkDist=" + walkDist;
					url += "&BikeVelocity=" + bikeSpeed;
					url += "&secureBikeLevel=" + bikeSecuLevel;
					url += "&Language=" + lang;
					url += disruption;
					httpAsync.request(url);
					break;
				//PlanTripWithCar
				case 4:
					url = context.getString(StringRes.url_journey_planner_plantripwithcar);
					url += context.getString(StringRes.url_uid);
					url += departureClause;
					url += arrivalClause;
					url += "&Date=" + wsDate;
					url += "&" + timeMode + "=" + wsTime;
					url += "&Algorithm=" + itineraryMode;
					url += "&UserRequestRef=" + userRequestRef;
					url += "&CalcMode=" + "REALTIME";
					url += "&MaxWalkDist=" + walkDist;
					url += "&MaxRouteDist=" + carDist;
					url += "&WalkSpeed=" + walkSpeed;
					url += "&StopPark=" + carStopPark;
					url += "&before=1";
					url += "&Language=" + lang;
					url += "&Modes=" + modes;
					url += "&CategoryTypes=" + 6;
					url += "&BoardingTime=" + context.getResources().getInteger(IntegerResources.specific_project_cartrip_plantripwithcar_boarding_time);
					url += "&ParkTime=" + context.getResources().getInteger(IntegerResources.specific_project_cartrip_plantripwithcar_parking_time);
					url += disruption;
					httpAsync.request(url);
					break;
				//PlanTripWithBike
				case 5:
					url = context.getString(StringRes.url_journey_planner_plantripwithbike);
					url += context.getString(StringRes.url_uid);
					url += departureClause;
					url += arrivalClause;
					url += "&Date=" + wsDate;
					url += "&" + timeMode + "=" + wsTime;
					url += "&Algorithm=" + itineraryMode;
					url += "&UserRequestRef=" + userRequestRef;
					url += "&CalcMode=" + "REALTIME";
					url += "&MaxWalkDist=" + walkDist;
					url += "&WalkSpeed=" + walkSpeed;
					url += "&MaxBikeDist=" + bikeDist;
					url += "&StopPark="+ bikeStopPark;
					url += "&before=1";
					url += "&BikeVelocity=" + bikeSpeed;
					url += "&secureBikeLevel=" + bikeSecuLevel;
					url += "&Language=" + lang;
					url += "&Modes=" + modes;
					url += disruption;
					httpAsync.request(url);
					break;
				//PlanTripWithBikeSharing
				case 6:
					url = context.getString(StringRes.url_journey_planner_plantripwithbikesharing);
					url += context.getString(StringRes.url_uid);
					url += departureClause;
					url += arrivalClause;
					url += "&Date=" + wsDate;
					url += "&" + timeMode + "=" + wsTime;
					url += "&Algorithm=" + itineraryMode;
					url += "&UserRequestRef=" + userRequestRef;
					url += "&CalcMode=" + "REALTIME";
					url += "&MaxWalkDist=" + walkDist;
					url += "&MaxBikeDist=" + bikeDist;
					//Voir l'utilité de cette donnée!!
					url += "&bikeorder=1";
					url += "&BikeVelocity=" + bikeSpeed;
					url += "&secureBikeLevel=" + bikeSecuLevel;
					url += "&Language=" + lang;
					url += "&Modes=" + modes;
					url += disruption;
					httpAsync.request(url);
					break;
				//PlanTripWithBikeVLS
				case 7:
					url = context.getString(StringRes.url_journey_planner_plantripwithbikesharing);
					url += context.getString(StringRes.url_uid);
					url += departureClause;
					url += arrivalClause;
					url += "&Date=" + wsDate;
					url += "&" + timeMode + "=" + wsTime;
					url += "&Algorithm=" + itineraryMode;
					url += "&UserRequestRef=" + userRequestRef;
					url += "&CalcMode=" + "REALTIME";
					url += "&MaxWalkDist=" + walkDist;
					url += "&MaxBikeDist=" + bikeDist;
					//Voir l'utilité de cette donnée!!
					url += "&bikeorder=2";
					url += "&BikeVelocity=" + bikeSpeed;
					url += "&WalkSpeed=" + walkSpeed;
					url += "&secureBikeLevel=" + bikeSecuLevel;
					url += "&Language=" + lang;
					url += "&Modes=" + modes;
					url += disruption;
					httpAsync.request(url);
					break;
				//WalkTrip
				case 8: 
					url = context.getString(StringRes.url_journey_planner_walktrip);
					url += context.getString(StringRes.url_uid);
					url += departureClause;
					url += arrivalClause;
					url += "&Date=" + wsDate;
					url += "&" + timeMode + "=" + wsTime;
					url += "&Algorithm=" + itineraryMode;
					url += "&UserRequestRef=" + userRequestRef;
					url += "&WalkSpeed=" + walkSpeed;
					url += "&MaxWalkDist=" + walkDist;
					url += "&CalcMode=" + "REALTIME";
					url += "&Language=" + lang;
					url += disruption;
					httpAsync.request(url);
					break;
				//GetCarPoolingPT
				case 9:
					url = context.getString(StringRes.url_journey_planner_carpoolingtrip);
					url += context.getString(StringRes.url_uid);
					url += departureClause;
					url += arrivalClause;
					url += "&Date=" + wsDate;
					url += "&" + timeMode + "=" + wsTime;
					url += "&Algorithm=" + itineraryMode;
					url += "&UserRequestRef=" + userRequestRef;	
					url += "&MaxWalkDist=" + walkDist;
					url += "&WalkSpeed=" + walkSpeed;
					url += "&CalcMode=" + "REALTIME";
					url += "&Language=" + lang;
					url += "&Modes=" + modes;
					url += disruption;
					httpAsync.request(url);
					break;
			}
			
			// The loading indicator shown here is hidden again in onRequestError and
			// onRequestSuccess.
			host.showLoading();
		}
		catch(RuntimeException ex)
		{
			requestTracker.remove(sequence);
		}
	}

	/**
	 * withLocation picks the "no position" message; the text view becomes the list's empty view,
	 * shown while the adapter holds no rows.
	 */
	void showNoSolution(boolean withLocation)
	{
		String msg;

			if (withLocation)
			{
				msg = activity.getString(StringRes.journeysynthesis_activity_no_solution_no_position);
			}
			else
			{
				msg = activity.getString(StringRes.journeysynthesis_activity_no_solution_description);
			}
			emptyView.setText(msg);
			resultsList.setEmptyView(emptyView);
	}

	/**
	 * The argument keys written here are the ones onCreate reads back; arguments are kept across
	 * fragment recreation.
	 */
	public static JourneySynthesisFragment newInstance(int fragmentId, int journeyId, int startTime, String title, boolean nowMode) {
		JourneySynthesisFragment f = new JourneySynthesisFragment();

		// Supply index input as an argument.
		Bundle args = new Bundle();
		args.putInt("journey_id", journeyId);
		args.putInt("time_offset", startTime);
		args.putString("title", title);
		args.putBoolean("journey_now_mode", nowMode);
		args.putInt("fragment_id", fragmentId);
		f.setArguments(args);
		return f;
	}
	
	/**
	 * Refreshes the request reference and departure time, then deletes unsaved offers from the
	 * database and clears the list. It resets the counters and then either posts a new search or
	 * adds the given itinerary directly. The deletion loop must run before journeys.clear(),
	 * because it walks that same list.
	 */
	private void refresh(boolean startNewRequest, Offer itinerary)
	{
		userRequestRef = TransportTools.getDeviceIdentifier(context);

		computeDepartureTime();

		
		
		
		//On supprime les itarray non enregistrées 
		Iterator<Offer> journeysToDelete = journeys.iterator();
		
		while(journeysToDelete.hasNext())
		{
			Offer journeyTmp = journeysToDelete.next();
			// An offer is kept in the store if it is planned, tracked or booked. The others
			// lose their steps and sections first, then their detailed row.
			if ((!journeyTmp.isPlanned()) && (!journeyTmp.isTracked()) && (!journeyTmp.isBooked())) 
			{
				journeyStore.deleteJourneySteps(journeyTmp.getId());
				journeyStore.deleteJourneyDetailedSectionsByJourney(journeyTmp.getId());
				journeyStore.deleteJourneyDetailedById(journeyTmp.getId());
			}
		}
		
		
		
		journeys.clear();
		refreshAdapter();
		
		solutionIndex = 0;
		searchRetries = 3;
		requestCount = 0;
		
		if (startNewRequest)
		{
			// This local Handler hides the field and uses the calling thread's Looper, so refresh
			// must run on a thread that has one.
			Handler handler = new Handler();
			handler.postDelayed(new LoadJourneyTask(this), refreshDelayMs);
		}
		else
		{
			addJourney(itinerary);
		}
	}
	
	/**
	 * Adds one offer to the list and returns its time in milliseconds, taken from the departure
	 * date when the request type is 0 and the arrival date when it is 1. If parsing fails or the
	 * type is another value, the current time is returned; a null itinerary returns -1 and adds
	 * nothing.
	 */
	long addJourney(Offer itinerary)
	{
		Date dateTime = new Date();
		
		SimpleDateFormat wsDateFormat = new SimpleDateFormat(context.getString(StringRes.datetimeall_format));
	
		long dateTimeId = -1;
		
		//Rafraichissement des infos utiles depuis la bdd
		journeyRequest = journeyStore.getJourneyById(journeyRequest.getId());
		
		if (itinerary != null)
		{
			
			
			try 
			{
				switch (journeyRequest.getType())
				{
				case 0:
					dateTime = wsDateFormat.parse(itinerary.getDepartureDate()); 
					break;
				case 1:
					dateTime = wsDateFormat.parse(itinerary.getArrivalDate());
					break;
				}
			} 
			catch (ParseException ex)
			{
				LoggerFactory.createNullLogger().log(getClass().getSimpleName(), "An error occurs", ex);
			}
			
			
			
			journeys.add(itinerary);
			
			refreshAdapter();
			
			dateTimeId = dateTime.getTime();
		}

		return dateTimeId;
	}
	
	/**
	 * A flushed sequence is left alone; otherwise StepLoadTask runs after refreshDelayMs with the
	 * same sequence number.
	 */
	void retryRequest(int sequence)
	{
		if (requestTracker.isFlushed(sequence))
			return;
		
		Handler handler = new Handler();
		handler.postDelayed(new StepLoadTask(this, sequence), refreshDelayMs);
	}
	
	/**
	 * The result is now, or the last searched time if that is later, shifted by timeOffset
	 * minutes. A past time is replaced in lastSearch's departureTimeText by the current time.
	 */
	@SuppressLint("SimpleDateFormat")
	private void computeDepartureTime() 
	{
		
		//Date et heure courante
		departureDate = new Date();
		
		// Read again on each call, so changes saved through AppRegistry are taken into account.
		lastSearch = AppRegistry.main.getCurrentJourney();
		
		
		if (lastSearch != null && lastSearch.getDepartureTimeText() != null && lastSearch.getDepartureTimeText().length() > 0)
		{	
			SimpleDateFormat wsDateFormat;
			
			// Before onAttach, context is null, so the registry's application context supplies the
			// time format.
			if (context != null)
				wsDateFormat = new SimpleDateFormat(context.getString(StringRes.time_format_dialog));
			else
				wsDateFormat = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.time_format_dialog));
				
	
			//Creation de la date correspondante
			Date dateTmp = null;
			
			try
			{
				dateTmp = wsDateFormat.parse(lastSearch.getDepartureTimeText());
			}
			catch (ParseException ex)
			{
				LoggerFactory.createNullLogger().log(getClass().getSimpleName(), "An error occurs", ex);
			}
			
			
			//Si la date saisi est supérieure la date courante
			if (dateTmp != null)
			{
				// A parsed time later than now is kept as the departure; an earlier one is
				// replaced by now and saved back, so the next search also starts from now.
				if (dateTmp.after(departureDate))
					departureDate = dateTmp;
				else
				{
					//Heure choisie dans le passé, on passe à l'heure courante
					//enregistré dans lastSearch
					lastSearch.setDepartureTimeText(wsDateFormat.format(departureDate));
					AppRegistry.main.saveCurrentJourney(lastSearch);
				}
			}
		}

		//Saisi du décalage en minutes (conversion ms)
		departureDate.setTime(departureDate.getTime() + timeOffset * 60 * 1000);
	} 
	

	/**
	 * Full refresh that discards unsaved offers and starts a new delayed search.
	 */
	final void reload()
	{
		refresh(true, null);
	}
	
	/**
	 * With no adapter, the method only invalidates the rows. When autoScroll is set, it scrolls to
	 * position journeys.size(), one past the last row.
	 */
	private void refreshAdapter()
	{
		JourneySynthesisAdapter adapter = (JourneySynthesisAdapter) resultsList.getAdapter();
		
		if (adapter != null)
		{
			adapter.setJourneys(journeys);
			adapter.notifyDataSetChanged();
		}
		
		resultsList.invalidateViews();

		if (autoScroll && journeys != null)
			resultsList.smoothScrollToPosition(journeys.size());
	}
	
	/**
	 * Saves a copy of the request and switches journeyRequest to it, so later reloads by id go
	 * through the copy.
	 */
	final void renewRequest()
	{
		if(journeyRequest != null)
		{
			Journey2 journeyTmp = journeyRequest.copy();
			journeyTmp.save();
			journeyRequest = journeyTmp;
		}
	}

	public String getTitle() {
		return title;
	}


	/**
	 * The value is cast to HttpAsync, so any other type throws ClassCastException.
	 */
	@Override
	public void onValue(int index, Object value) {
		HttpAsync http = (HttpAsync) value;
		
		http.interrupt();
	}


    /**
     * Hides the loading indicator, logs the error and moves solutionIndex forward, which stops
     * loadSolutions from searching until refresh resets it. It then retries the same sequence
     * unless that sequence was flushed. A RuntimeException removes the sequence and is rethrown.
     */
    public void onRequestError(String[] tags, Exception error, int sequence)
    {
		try
		{
	    	host.hideLoading();
	    	
	    	if (error != null)
				LoggerFactory.createNullLogger().log("JourneySynthesisFragment", "xmlError " + error.getMessage(), error);

	    	solutionIndex++;
	    	
	    	retryRequest(sequence);
	    		
	    	activity.invalidateOptionsMenu();
		}
		catch(RuntimeException ex)
		{
			requestTracker.remove(sequence);
			throw ex;
		}
    }

	/**
	 * The loading indicator is hidden before the flushed check, so it also disappears for
	 * cancelled requests. Bytes are decoded with the platform default charset and parsed on a new
	 * thread that carries the sequence number. A RuntimeException removes the sequence and is
	 * rethrown.
	 */
	public void onRequestSuccess(String[] tags, byte[] response, int sequence)
	{		
		try
		{
	    	host.hideLoading();
	    	
			if (requestTracker.isFlushed(sequence))
				return;
			
			String xml = new String(response);
			
			// A String built from a byte array is never null, so the parse task is always started
			// at this point.
			if (xml != null)
			{			
				JsonParseTask parseTask = new JsonParseTask(this, xml, sequence);

				(new Thread(parseTask)).start();
			}
			
			activity.invalidateOptionsMenu();
			
		}
		catch(RuntimeException ex)
		{
			requestTracker.remove(sequence);
			throw ex;
		}
	}
	
	/**
	 * Both labels come from the stored request fields, so journeyRequest must already be loaded.
	 */
	public void updateStopLabels()
	{
		String startLabelText = context.getString(StringRes.journeysynthesis_activity_from);
		String arrivalLabelText = context.getString(StringRes.journeysynthesis_activity_to);
		
		JourneyStepViews.setStepLabel(startLabel, startLabelText, journeyRequest.getStartNumber(), journeyRequest.getStartName(), journeyRequest.getStartCityName());
		JourneyStepViews.setStepLabel(arrivalLabel, arrivalLabelText, journeyRequest.getArrivalNumber(), journeyRequest.getArrivalName(), journeyRequest.getArrivalCityName());
	}

	/**
	 * When an activity is attached, DelayedRefreshTask runs on its UI thread; a
	 * NullPointerException on either path is caught and logged.
	 */
	public void showAlert()
	{
		try
		{
			if (activity != null)
			{
				activity.runOnUiThread(new DelayedRefreshTask(this));
			}
			else
			{
				AlertDialog.Builder d = new AlertDialog.Builder(activity);
				d.setIcon(android.R.drawable.ic_dialog_alert);
				d.setTitle(AppRegistry.main.context.getString(StringRes.journey_alert_title));
				d.setMessage(AppRegistry.main.context.getString(StringRes.journey_alert_message));
				d.setNeutralButton(StringRes.Ok, new ReturnHomeClickListener(this));
				d.create().show();
			}
		}
		catch (NullPointerException ex)
		{
			LoggerFactory.createNullLogger().log(getClass().getSimpleName(), "An error occurs", ex);
		}
	}
	
	/**
	 * After a flush, the isFlushed checks make the success and retry paths ignore those sequences.
	 */
	public void cancelRequests()
	{
		requestTracker.flush();
	}
	
	/**
	 * Searches only while solutionIndex is 0, using the mode of the first host pair. Without a
	 * host it shows an alert whose button uses CancelReturnHomeClickListener.
	 */
	public void loadSolutions()
	{
		if (solutionIndex == 0)
		{
			computeDepartureTime();
			
			try
			{
				if (host != null)
				{
					int journeyModeId = host.getPairs().get(solutionIndex).first;
					
					requestJourneys(departureDate, journeyModeId, -1);
				}
				else
				{
					AlertDialog.Builder d = new AlertDialog.Builder(activity);
					d.setIcon(android.R.drawable.ic_dialog_alert);
					d.setTitle(AppRegistry.main.context.getString(StringRes.journey_alert_title));
					d.setMessage(AppRegistry.main.context.getString(StringRes.journey_alert_message));
					d.setNeutralButton(StringRes.Ok, new CancelReturnHomeClickListener(this));
					d.create().show();
				}
			}
			catch (NullPointerException ex)
			{
				LoggerFactory.createNullLogger().log(getClass().getSimpleName(), "An error occurs", ex);
			}
		}
	}
	
	/*
	 * 
	 * Events
	 * 
	 */

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
        // Updates the current position and stop labels, then sends the first request unless the
        // fragment is in now mode with an id above 1. For example, now mode with fragmentId 2
        // sends nothing here.
        super.onActivityCreated(savedInstanceState);
        
        if (journeyRequest != null)
        {
        	journeyRequest.refreshCurrentPosition(true);
    		updateStopLabels();
        }
        
        if (!nowMode || (nowMode && fragmentId <= 1))
        {
        	computeDepartureTime();
        	
        	int journeyModeId = host.getPairs().get(solutionIndex).first;
        	requestJourneys(departureDate, journeyModeId, -1);
        }
    }
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 0 is the one used by openJourneyDetails: RESULT_OK ends the app through
		// BaseActivity, and code 140 selects the step whose id is in the extra, or -1 when that
		// extra is absent.
		if (requestCode == 0)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				((BaseActivity) activity).finishApp(false);
			}
			else if (resultCode == 140)
			{
				int id = data.getIntExtra("fr.ixsator.android_v3.api.IJourneySelector.EXTRA_JOURNEY_ID", -1);
				host.selectStep(id);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) 
	{
		// host, activity and context all refer to the same Activity; the cast throws
		// ClassCastException if it does not implement JourneyView.
		super.onAttach(activity);
		
		this.host = (JourneyView) activity;
		this.activity = activity;
		this.context = activity;
	}
	
	/**
	 * Rebinds the adapter and redraws the rows after a configuration change handled without
	 * recreating the fragment.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		refreshAdapter();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Without arguments, journeyId stays 0 and the other fields keep their constructor values.
		// context is already set here because onAttach runs before onCreate.
		super.onCreate(savedInstanceState);
		
		int journeyId = 0;
		
        Bundle args = getArguments();
        
        if (args != null)
        {
	        journeyId = args.getInt("journey_id");
	        timeOffset = args.getInt("time_offset");
	        title = args.getString("title");
	        nowMode = args.getBoolean("journey_now_mode");
	        fragmentId = args.getInt("fragment_id");
        }

		journeyStore = AppRegistry.main.getDatabase();
		userRequestRef = TransportTools.getDeviceIdentifier(context);
        lastSearch = AppRegistry.main.getCurrentJourney();
        journeyRequest = journeyStore.getJourneyById(journeyId);
}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Binds the views and gives the adapter the shared journeys list. It wires the
		// more-solutions button, list item clicks and the return-trip button to their listener
		// classes.
		final View view = inflater.inflate(LayoutIds.journeysynthesis_fragment, container, false);
		
		startLabel = (TextView) view.findViewById(IdResources.journeysynthesis_fragment_tv_start);
		arrivalLabel = (TextView) view.findViewById(IdResources.journeysynthesis_fragment_tv_arrival);
		resultsList = (ListView) view.findViewById(IdResources.journeysynthesis_fragment_lv_results);
		moreSolutionsButton = (Button) view.findViewById(IdResources.journeysynthesis_fragment_btn_moresolutions);
		emptyView = (TextView) view.findViewById(IdResources.journeysynthesis_fragment_empty_list);

		moreSolutionsButton.setOnClickListener(new HideClickListener(this));

		// Initialisation des données dans la liste des itinéraires
		JourneySynthesisAdapter adapter = new JourneySynthesisAdapter(context,	LayoutIds.journeysynthesis_fragment_display,	journeys);

		resultsList.setAdapter(adapter);
		resultsList.setOnItemClickListener(new ItemClickListener2(this));

		ImageButton btnReturnTrip = (ImageButton) view.findViewById(IdResources.journeysynthesis_fragment_ib_return_trip);
		btnReturnTrip.setOnClickListener(new RefreshClickListener(this));
		
		return view;
	}

}
