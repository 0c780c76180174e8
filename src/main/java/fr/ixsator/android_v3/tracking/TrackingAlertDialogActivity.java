/*
 * Shows a tracking alert for a followed journey and lets the user recalculate, pursue or cancel
 * the tracking. In `vedecomMode` the choice arrives as an intent extra, the screen stays hidden,
 * and results go back through the `tracker` callback. onCreate loads the tracked journey and its
 * detailed offer from the database, registers the activity in AppRegistry's cache, and then either
 * acts on the passed choice or shows the buttons. A recalculation builds a journey planner URL
 * from a position, the tracked journey's destination and the itinerary settings, and hands it to a
 * TrackingAsyncCallback. onRecalculateResponse stores the parsed offer in place of the old one,
 * and the closing paths remove the cache entry before finishing.
 */
package fr.ixsator.android_v3.tracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.journey.JourneyDetailedV2Activity;
import fr.ixsator.android_v3.journey.JourneyMapActivity;
import fr.ixsator.android_v3.json.JourneyParser;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.Journey;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.MapArea;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.result.task.callback.ResultCallback;
import fr.ixsator.android_v3.service.ServiceMain;
import fr.ixsator.android_v3.settings.ItinerarySettings;
import fr.ixsator.android_v3.tool.ActivityTransitions;
import fr.ixsator.android_v3.tool.TransportTools;
import fr.ixsator.android_v3.tracking.userchoice.UserChoiceResponse;
import fr.ixsator.android_v3.tracking.userchoice.UserChoiceState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

public class TrackingAlertDialogActivity extends BaseActivity
{
	/**
	 * Each extra key is prefixed with this class's full name, which keeps it apart from other
	 * extras carried in the same intent.
	 */
	public final static String PROBLEM_TYPE_EXTRA = TrackingAlertDialogActivity.class.getName() + ".INTENT_EXTRA_PROBLEM_TYPE";
	public final static String PROBLEM_ID_EXTRA = TrackingAlertDialogActivity.class.getName() + ".INTENT_EXTRA_PROBLEM_ID";
	public final static String LATE_MINUTES_EXTRA = TrackingAlertDialogActivity.class.getName() + ".INTENT_EXTRA_LATE_MINUTES";
	public final static String JOURNEY_ID_EXTRA = TrackingAlertDialogActivity.class.getName() + ".INTENT_EXTRA_JOURNEY_ID";
    public final static String PROBLEM_DESCRIPTION_EXTRA = TrackingAlertDialogActivity.class.getName() + ".INTENT_EXTRA_PROBLEM_DESCRIPTION";
    /**
     * Selects one of the nine request variants, 0 to 8, built in sendRecalculateRequest; an absent
     * extra reads as 0.
     */
    public final static String RECALCULATE_MODE_EXTRA = TrackingAlertDialogActivity.class.getName() + ".INTENT_EXTRA_PROBLEM_RECALCULATE_MODE";// selon le mode de transport
    public final static String PROJECT_VEDECOM_MODE_EXTRA = TrackingAlertDialogActivity.class.getName() + ".INTENT_EXTRA_PROJECT_VEDECOM_MODE";
    /**
     * Read only in `vedecomMode`, where onCreate treats 0 as cancel, 1 as pursue and 2 as
     * recalculate.
     */
    public final static String USER_CHOICE_FROM_VEDECOM_TAB_EXTRA = TrackingAlertDialogActivity.class.getName() + ".INTENT_EXTRA_USER_CHOICE_FROM_VEDECOM_TAB";
    public final static String JOURNEY_DETAILED_ID_EXTRA = TrackingAlertDialogActivity.class.getName() + ".INTENT_EXTRA_JOURNEY_DETAILED_ID";
	/**
	 * problemType, problemId and lateMinutes default to Integer.MIN_VALUE when their extra is
	 * absent; problemType is the one that steers onCreate.
	 */
	private int problemType;
	private int problemId;
	private int lateMinutes;
	private int journeyId;
	private String problemDescription;
    private int recalculateMode;
    /**
     * Taken from AppRegistry.getProvider() in onCreate; UserChoiceResponse values are delivered to
     * it only on `vedecomMode` paths.
     */
    private ResultCallback tracker;
    private int requestIndex = -1;
    
    private Button recalculateButton;
    private Button cancelButton;
    private Button pursueButton;
    private TextView problemReasonView;
    private LinearLayout rootLayout;    
    
    /**
     * Loaded from the database in onCreate, which finishes early when it is null, so later methods
     * read it without a check.
     */
    private Journey2 journeyTracked = null;
    /**
     * Starts as the tracked journey's tracking journey; onRecalculateResponse replaces it with the
     * parsed result, which can be null.
     */
    Offer journeyDetailed = null;
    
	/**
	 * Both point at this activity once onCreate has run; finishing, transitions and intent
	 * building go through them.
	 */
	Activity activity = null;
	Context context = null;
	private boolean vedecomMode = false;//permet de savoir si appli standalone ou vedecom
    private int userChoice = 0;
    
    /**
	 * Cache le layout
	 */
    final void hideRootLayout() {
    	// INVISIBLE hides the buttons while the activity still exists, so dialogs and finish calls
    	// can still come from it.
    	rootLayout.setVisibility( View.INVISIBLE );
    }
    
    /**
	 * Recalcul d'itinéraire a partir de la position passé en param
	 * @param latitude
	 * @param longitude
	 */
	final void recalculateFrom(double latitude, double longitude) {
		// One Date supplies both the Date and the hour parameter of the request.
		Date date = new Date();
		sendRecalculateRequest(latitude, longitude, date);
	}
    private void sendRecalculateRequest(final double latitude, final double longitude, final Date date)
    {
		// Example: at 14:05 hourStr is "14-05", with a hyphen instead of a colon; both formats use
		// the default locale.
		final String dateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
		final String hourStr = new SimpleDateFormat("HH-mm", Locale.getDefault()).format(date);
		
        //lors de la demande de recalcul les donnée venant de journeyTracked et journeyDetaille
		String arrivalTypeStr = "";
		String timeOption = ""; 
		// Journey type 0 sends the hour as DepartureTime and type 1 as ArrivalTime; any other type
		// leaves timeOption empty, so the parameter is sent with an empty name.
		switch (journeyTracked.getType()){
		case 0: timeOption = "DepartureTime"; break;
		case 1: timeOption = "ArrivalTime"; break;
		}
		
		//le type d'arret d'ou va venir la destination
		switch (journeyTracked.getArrivalType()) {
		case 1:arrivalTypeStr = "BOARDING_POSITION";break;
		case 2:arrivalTypeStr = "POI";break;
		case 3:arrivalTypeStr = "ADDRESS";break;
		case 6:arrivalTypeStr = "STOP_PLACE";break;
		case 7:arrivalTypeStr = "ADDRESS";break;
		case 8:arrivalTypeStr = "POI";break;
		case 9:arrivalTypeStr = "POI";break;
		}
		
		// Holds only query parameters, each starting with "&", because it is appended after the
		// base URL and the uid string.
		String url = "";
		//position gps depart
		url += "&DepLat=" + latitude + "&DepLon=" + longitude;
		
		//position d'arrivée
		String params= "" ;
		// Types 1 to 3 and 6 to 9 send the stored id with its label, for example type 7 gives
		// "&ArrId=<id>&ArrType=ADDRESS"; types 4 and 5 send the stored latitude and longitude; any
		// other type adds no arrival parameter.
		switch (journeyTracked.getArrivalType()) {
		case 1:
		case 2:
		case 3:
		case 6:
		case 7:
		case 8:
		case 9:
			params+="&ArrId="+journeyTracked.getArrivalId()+"&ArrType="+arrivalTypeStr;
			break;
		case 4://latlon
		case 5:
			params+="&ArrLat="+journeyTracked.getArrivalLatitude()+"&ArrLon="+journeyTracked.getArrivalLongitude() ;
			break;
		}
		url += params;
		
		// Settings and resources in this method are read through AppRegistry.main.context, not
		// through the activity field of the same name.
		Context context = AppRegistry.main.context;
		
		// Only an exact match with the "fastest" settings value gives FASTEST; every other trip
		// option gives MINCHANGES.
		String algorithm = !ItinerarySettings.getTripOptions(context).equals(context.getString(StringRes.settings_value_itinerary_tripoptions_fastest)) ?"MINCHANGES" : "FASTEST";
        int walkDistance = ItinerarySettings.getWalkDistance(context);
        // Integer division turns the stored values into thousands: 5000 becomes 5, 1500 becomes 1,
        // and anything under 1000 becomes 0.
        int bikeDistance = ItinerarySettings.getBikeDistance(context) / 1000;
        int carJourneyDistance = ItinerarySettings.getCarJourneyDistance(context) / 1000;
        int bikingSpeed = ItinerarySettings.getBikeSpeed(context);
        int walkSpeed = ItinerarySettings.getWalkSpeed(context);
        
        // With bike type index 1 a stored 5000 becomes 5 and then 10; MaxBikeDist in modes 5, 6
        // and 7 sends this value.
        if (ItinerarySettings.getBikeTypeIndex(context) == 1)
        {
        	//multiplier le range par 2
            bikeDistance *= 2;
        }
        ItinerarySettings.getBikeLocationIndex(context);
        
        
        //tracée sécurisé
        String bikelevel = "";
        // With bike paths disabled, secureBikeLevel is still sent, but with no value.
        if (ItinerarySettings.isBikePathsEnabled(context)) {
        	bikelevel = "2";
        }
        
        //gestion de la langue
        Locale locale = Locale.getDefault();
        // The language code of the default locale, for example "fr", sent as Language in every
        // variant.
        String language = locale.getLanguage();
        
        String timeParams = "&" + timeOption + "=" + hourStr;
        String dateParam = "&Date=" + dateStr;
        String urlBase = "";
        // on récupère les modes
        int mode = 0;
        // The mode comes from getModeId() of the detailed offer when there is one, else from
        // getModeId() of the tracked journey. If both are null it stays 0.
        if(journeyDetailed != null)mode = journeyDetailed.getModeId();
        else if(journeyTracked != null)mode = journeyTracked.getModeId();
        // Every setting mode is followed by "|", and the fixed list ends without one: [BUS, TRAM]
        // gives "BUS|TRAM|TROLLEY_BUS|LONG_DISTANCE_TRAIN|SHUTTLE|TAXI|AIR|FUNICULAR". Only modes
        // 0 and 4 to 7 send it.
        String modeToAdd = "";
        List<String> modes;
        //si mode 9 on l'ajoute au calcul
        if(mode == 9)modes = ItinerarySettings.getTransportModes(context, true, true);
        else modes = ItinerarySettings.getTransportModes(context, true, false);
        ListIterator<String> li = modes.listIterator();
        
        while(li.hasNext()){
        	modeToAdd+=li.next()+"|";
        }
        
        modeToAdd+="TROLLEY_BUS|";
        modeToAdd+="LONG_DISTANCE_TRAIN|";
        modeToAdd+="SHUTTLE|";
        modeToAdd+="TAXI|";
        modeToAdd+="AIR|";
        modeToAdd+="FUNICULAR";
        
        int recalculateMode = this.recalculateMode;
        String requete = "" ;
        
        // The device identifier goes out as UserRequestRef in all nine variants.
        String uid = TransportTools.getDeviceIdentifier( context );
        
        Log.i("TrackingAlertDialogActivity", "recalcul en cours avant requette http" );
        
        // The helper receives this activity and the mode. No request leaves until rt.request runs
        // inside a matching case, so a mode outside 0 to 8 sends nothing.
        TrackingHttpAsync rt = new TrackingAsyncCallback(this, this, recalculateMode );
        // Appended last in every variant.
        String disruptionsParams = context.getString( StringRes.url_journey_planner_disruptions_params );

        // Each case picks its planner base URL resource and adds the parameters of that variant;
        // all of them send CalcMode=REALTIME and Language.
        switch (recalculateMode)
        {
            
        // General planner: walk limit and the joined mode list.
        case 0:
			requete = context.getString(StringRes.url_journey_planner);
			urlBase = requete + context.getString(StringRes.url_uid) + url + dateParam + timeParams + "&Algorithm=" + algorithm
	                + "&UserRequestRef=" + uid;
			urlBase += "&MaxWalkDist=" + walkDistance;
			urlBase += "&CalcMode="+"REALTIME";

			urlBase += "&Language=" + language;
			urlBase += "&Modes=" + modeToAdd;
			urlBase +=disruptionsParams;
			rt.request(urlBase);
			break;
        // Car trip: BoardingTime 0 and ParkTime from an integer resource; no walk limit and no
        // mode list.
        case 1:
			requete = context.getString(StringRes.url_journey_planner_cartrip);
			
			urlBase = requete + context.getString(StringRes.url_uid) + url + dateParam + timeParams + "&Algorithm=" + algorithm
	                + "&UserRequestRef=" + uid;
			urlBase += "&CalcMode="+"REALTIME";

			urlBase += "&Language=" + language;
			urlBase += "&BoardingTime=" + 0;
            urlBase += "&ParkTime=" + context.getResources().getInteger(
            		IntegerResources.specific_project_cartrip_plantripwithcar_parking_time);
            urlBase +=disruptionsParams;
			rt.request(urlBase);
			break;
			
        // Bike trip: bike speed and secure level only.
        case 2:
			requete = context.getString(StringRes.url_journey_planner_biketrip);
			
			urlBase = requete + context.getString(StringRes.url_uid) + url + dateParam + timeParams + "&Algorithm=" + algorithm
                    + "&UserRequestRef=" + uid;
			urlBase += "&BikeVelocity=" + bikingSpeed;
			urlBase += "&secureBikeLevel=" + bikelevel;
			urlBase += "&CalcMode="+"REALTIME";

			urlBase += "&Language=" + language;
			urlBase +=disruptionsParams;
			rt.request(urlBase);
			break;
		// Bike sharing trip: same as case 2 plus the walk limit.
		case 3:
			requete = context.getString(StringRes.url_journey_planner_bikesharingtrip);
			
			urlBase = requete + context.getString(StringRes.url_uid) + url + dateParam + timeParams + "&Algorithm=" + algorithm
                    + "&UserRequestRef=" + uid;
			urlBase += "&CalcMode="+"REALTIME";
			urlBase += "&MaxWalkDist=" + walkDistance;
			urlBase += "&BikeVelocity=" + bikingSpeed;
			urlBase += "&secureBikeLevel=" + bikelevel;

			urlBase += "&Language=" + language;
			urlBase +=disruptionsParams;
			rt.request(urlBase);
			break;
        // Car combined with the mode list: MaxRouteDist is the car distance in thousands, with
        // StopPark=1, CategoryTypes=6 and the parking time.
        case 4:
			requete = context.getString(StringRes.url_journey_planner_plantripwithcar);
			
			urlBase = requete + context.getString(StringRes.url_uid) + url + dateParam + timeParams + "&Algorithm=" + algorithm
	                + "&UserRequestRef=" + uid;
			urlBase += "&CalcMode="+"REALTIME";

			urlBase += "&MaxWalkDist=" + walkDistance;
			urlBase += "&MaxRouteDist=" + carJourneyDistance;
			urlBase += "&StopPark=" + "1";
			urlBase += "&before=" + "1";
			
			urlBase += "&Language=" + language;
			urlBase += "&Modes=" + modeToAdd;
			urlBase += "&CategoryTypes=" + "6";
			
			urlBase += "&BoardingTime=" + 0;
            urlBase += "&ParkTime=" + context.getResources().getInteger(
            		IntegerResources.specific_project_cartrip_plantripwithcar_parking_time);
            
            urlBase +=disruptionsParams;
			rt.request(urlBase);
			break;
		// Bike combined with the mode list: MaxBikeDist is the value that may have been doubled,
		// with StopPark=0.
		case 5:
			requete = context.getString(StringRes.url_journey_planner_plantripwithbike);
			
			urlBase = requete + context.getString(StringRes.url_uid) + url + dateParam + timeParams + "&Algorithm=" + algorithm
                    + "&UserRequestRef=" + uid;
			urlBase += "&CalcMode="+"REALTIME";

			urlBase += "&MaxWalkDist=" + walkDistance;
			urlBase += "&MaxBikeDist=" + bikeDistance;
			urlBase += "&StopPark=" + "0";
			urlBase += "&before=" + "1";
			urlBase += "&BikeVelocity=" + bikingSpeed;
			urlBase += "&secureBikeLevel=" + bikelevel;
			urlBase += "&Language=" + language;
			urlBase += "&Modes=" + modeToAdd;
			
			urlBase +=disruptionsParams;
			rt.request(urlBase);

			break;
		// Cases 6 and 7 use the same endpoint and parameters and differ only in bikeorder, 1 here
		// and 2 in case 7.
		case 6:
			requete = context.getString(StringRes.url_journey_planner_plantripwithbikesharing);
			
			urlBase = requete + context.getString(StringRes.url_uid) + url + dateParam + timeParams + "&Algorithm=" + algorithm
                    + "&UserRequestRef=" + uid;
			urlBase += "&CalcMode="+"REALTIME";

			urlBase += "&MaxWalkDist=" + walkDistance;
			urlBase += "&MaxBikeDist=" + bikeDistance;
			urlBase += "&bikeorder=" + "1";
			urlBase += "&BikeVelocity=" + bikingSpeed;
			urlBase += "&secureBikeLevel=" + bikelevel;
			urlBase += "&Language=" + language;
			urlBase += "&Modes=" + modeToAdd;
			urlBase +=disruptionsParams;
			rt.request(urlBase);
			break;
		case 7:
			requete = context.getString(StringRes.url_journey_planner_plantripwithbikesharing);
			
			urlBase = requete + context.getString(StringRes.url_uid) + url + dateParam + timeParams + "&Algorithm=" + algorithm
                    + "&UserRequestRef=" + uid;
			urlBase += "&CalcMode="+"REALTIME";

			urlBase += "&MaxWalkDist=" + walkDistance;
			urlBase += "&MaxBikeDist=" + bikeDistance;
			urlBase += "&bikeorder=" + "2";
			urlBase += "&BikeVelocity=" + bikingSpeed;
			urlBase += "&secureBikeLevel=" + bikelevel;
			urlBase += "&Language=" + language;
			urlBase += "&Modes=" + modeToAdd;
			
			urlBase +=disruptionsParams;
			rt.request(urlBase);
			break;
			
        // Walk trip: walk speed and walk limit, no mode list.
        case 8:
			requete = context.getString(StringRes.url_journey_planner_walktrip);
			
			urlBase = requete + context.getString(StringRes.url_uid) + url + dateParam + timeParams + "&Algorithm=" + algorithm
                    + "&UserRequestRef=" + uid;
			urlBase += "&WalkSpeed=" + walkSpeed;
			urlBase += "&MaxWalkDist=" + walkDistance;
			urlBase += "&CalcMode=" + "REALTIME";

			urlBase += "&Language=" + language;
			urlBase +=disruptionsParams;
			
			rt.request(urlBase);
			break;
        }
    }
  
    /**
     * On affiche la popup indiquant que le tracking a été stoppé
     * @param messageResId
     */
    final void showStoppedDialog( final int messageResId )
    {
    	// The title is wrapped in an HTML font tag whose color attribute is the int value of the
    	// color resource; the other dialogs in this class build their titles the same way.
    	AlertDialog.Builder builder = new AlertDialog.Builder( this );
        builder.setTitle( Html.fromHtml( "<font color=\"" + this.getResources().getColor( android.R.color.holo_blue_light ) + "\">" + this.getString( StringRes.tracking_stopped ) + "</font>" ) );
        builder.setMessage( messageResId );
        builder.setPositiveButton( StringRes.Ok, new CancelTrackingListener(this) );
        builder.show();
    	
        // show() returns at once, so tracking is stopped as soon as the dialog appears, before the
        // user presses OK.
        TrackingHelper.configureNotifications(this);
	    TrackingHelper.stopTracking(this.journeyTracked, null, null);
    	ServiceMain.cancelTracking();
    }
    
    /**
	 * Permet de lier les evenements avec les boutons
	 */
    private void bindButtons()
    {
    	// Needs findViews to have run first, since the buttons are null until then; onCreate calls
    	// the two in that order.
    	recalculateButton.setOnClickListener(new TrackingAlertOkListener(this));    	     
    	cancelButton.setOnClickListener(new TrackingAlertCancelListener(this));
    	pursueButton.setOnClickListener( new PursueTrackingClickListener(this) );
    }
    
    /**
	 * Arret du tracking
	 */
    private void cancelTracking()
    {
        // The same three stop calls as in showStoppedDialog, after which the activity leaves
        // instead of showing a dialog.
        TrackingHelper.configureNotifications( this );                
    	TrackingHelper.stopTracking(this.journeyTracked, null, null);
    	ServiceMain.cancelTracking();
    	
    	// A cached detail screen, if there is one, is told to refresh its current page after
    	// tracking stops.
    	JourneyDetailedV2Activity thisJourneyDetailed = (JourneyDetailedV2Activity)AppRegistry.getCached( JourneyDetailedV2Activity.class.getName() );
        if ( thisJourneyDetailed != null )
        	thisJourneyDetailed.notifyCurrentPage();

        // The home screen opens if needed, and the cache entry is removed before finish so
        // AppRegistry no longer returns this activity.
        TransportTools.openHomeIfNeeded( this.activity );
        ActivityTransitions.applySlideLeft( this.activity );
        AppRegistry.removeCached( this.getClass().getName() );
    	activity.finish();
    }
    
    /**
     * marque l'itineraire comme pursue
     */
    final void markJourneyDetailed(){
    	// Relies on journeyDetailed being set. onCreate ensures that, but a failed recalculation
    	// can leave it null. The tracking record is looked up by the offer's journey id, flagged
    	// as pursued and written back.
    	DatabaseManager databaseManager = AppRegistry.main.getDatabase();
    	Journey journey = databaseManager.getTrackingForJourney( this.journeyDetailed.getJourneyId() );
    	
    	journey.setPursued( true );
        AppRegistry.main.getDatabase().updateTracking( journey );      
    }
    /**
     * Récupération des element du layout
     */
    private void findViews()
    {
    	// The ids belong to the layout set in onCreate, so this has to run after setContentView.
    	this.recalculateButton = (Button)findViewById( IdResources.tracking_alert_dialog_activity_btn_recalculate );
    	this.cancelButton = (Button)findViewById( IdResources.tracking_alert_dialog_activity_btn_cancel );
    	this.pursueButton = (Button)findViewById( IdResources.tracking_alert_dialog_activity_btn_pursue );
    	this.problemReasonView = (TextView)findViewById( IdResources.tracking_alert_dialog_activity_tv_problem_reason );
    	this.rootLayout = (LinearLayout)findViewById( IdResources.tracking_alert_dialog_activity_ll_root );
    }
    
    /**
	 * affiche la popup de confirmation refresher
	 */
    final void showRecalculateConfirm() 
    {
		// There is no negative button: closing the dialog leaves the alert screen as it was, and
		// only OK starts the refresh listener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(Html.fromHtml("<font color=\"" + this.getResources().getColor(
				android.R.color.holo_blue_light) + "\">"
				+ this.getString(StringRes.tracking_recalculate) + "</font>"));
		builder.setMessage(StringRes.tracking_recalculate_from_your_position);
		builder.setPositiveButton(StringRes.Ok, new RefreshTrackingListener(this));
		builder.show();

	}
    /**
     * ferme les activity concernées par l'itineraire recalculé et rouvre la JourneyDetaillee
     */
    private void refreshTrackingActivity() {
    	
    	Log.i("TrackingAlertDialogActivity","refresh de la trackingActivity");
        // The cached detail and map screens are removed from the cache and finished before the new
        // detail screen starts.
        JourneyDetailedV2Activity trackingActivity = (JourneyDetailedV2Activity)AppRegistry.getCached( JourneyDetailedV2Activity.class.getName() );
        if ( trackingActivity != null ){
        	
        	AppRegistry.removeCached(JourneyDetailedV2Activity.class.getName());
        	trackingActivity.finish();
        }
        
        JourneyMapActivity trackingMapActivity = (JourneyMapActivity)AppRegistry.getCached( JourneyMapActivity.class.getName() );
        if ( trackingMapActivity != null ){
        	
        	AppRegistry.removeCached(JourneyMapActivity.class.getName());
        	trackingMapActivity.finish();
        }

        // The new detail screen gets request code 20 under the shown key and, when an offer
        // exists, its id as journeydetailed_id.
        Intent intent = TransportTools.buildComponentIntent(context, JourneyDetailedV2Activity.class);
        final Bundle b = new Bundle();
        b.putInt( "fr.ixsator.android_v3.app.Define.REQUEST_CODE", 20 );
        if ( journeyDetailed != null )
            b.putInt( "journeydetailed_id", journeyDetailed.getId() );
        intent.putExtras(b);
        
        // Puts null under "new_intent", the same key that onCreate removes on its early exits.
        AppRegistry.putCached( "new_intent", null );
        
        // Started for result with code 0, after which this activity removes its own cache entry
        // and finishes.
        activity.startActivityForResult(intent, 0);
        ActivityTransitions.applySlideLeft( activity );
		
        AppRegistry.removeCached( this.getClass().getName() );
		Log.i("TrackingAlertDialogActivity","finish de l'activity ");
		activity.finish();
    	
	}
    /**
	 * A la reception d'une erreur
	 */
    public void onRecalculateError( String[] responseHeaders, Exception exception, int reponseHttpCode )
    {
    	// In `vedecomMode` the screen is hidden, so the error goes to the tracker with the current
    	// offer and the activity finishes without a dialog; otherwise a yes/no dialog hands over
    	// to the refresh or close listener.
    	if(vedecomMode){
    		tracker.deliver(new UserChoiceResponse(UserChoiceState.RECALCULATE_ERROR,journeyDetailed));
    		LoggerFactory.createLogger().debug("TrackingAlertDialogActivity","recalcul error envoi de error vers service " );
    		
    		AppRegistry.removeCached( this.getClass().getName() );
    		LoggerFactory.createLogger().debug("TrackingAlertDialogActivity","finish de l'activity ");
    		activity.finish();
       	}
    	else{
    		
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setTitle(Html.fromHtml("<font color=\"" + this.getResources().getColor(
    				android.R.color.holo_blue_light) + "\">"
    				+ this.getString(StringRes.tracking_recalculate) + "</font>"));
    		builder.setMessage(StringRes.tracking_recalculate_error);
    		builder.setPositiveButton(StringRes.yes, new TrackingAlertRefreshListener(this));
    		builder.setNegativeButton(StringRes.no, new TrackingAlertCloseListener(this));
    		builder.show();
    	}
    	
    }
	/**
     * rappel de la callback venant du serveur suite a l'http async
     */
	public void onRecalculateResponse(final String[] responseHeaders, final byte[] response, final int reponseHttpCode) {
		Log.i("TrackingAlertDialogActivity", "recalcul en cours succès de la requete http" );
		// Stays false unless parsing yields an offer, so both a null response and a null parse
		// result reach the error branch.
		boolean isResponseOk = false;
		
		if (response != null )
		{
			// new String(byte[]) decodes the body with the platform default charset.
			String result = new String(response);
			DatabaseManager databaseManager = AppRegistry.main.getDatabase();
			
			// sans journeyDetailed, le mode vient du trajet suivi
			int mode = journeyTracked.getModeId();
	        if (journeyDetailed != null)
	        {
	        	mode = journeyDetailed.getModeId();
	        	// The old offer is deleted and the tracking journey cleared before parsing, so if
	        	// parsing fails the old offer is already gone, journeyDetailed is null, and the
	        	// error branch delivers null.
	        	databaseManager.deleteJourneyDetailedById(journeyDetailed.getId());//on supprime l'ancienne journeydetailed
	        	journeyTracked.clearTrackingJourney();
	        }
			// Only the second element of the loader's result, the offer, is kept.
			journeyDetailed = JourneyParser.loadJourney(5, databaseManager, journeyTracked, result,mode).second;
			if(journeyDetailed == null){
				LoggerFactory.createLogger().debug("TrackingAlertDialogActivity", "il n' y a pas de solutions, la journeyDetailed est null");
				isResponseOk = false;
			}else{
				// The new offer is marked as tracked and saved under its own id.
				journeyDetailed.setTracked( true );

			    databaseManager.updateJourneyDetailed(journeyDetailed, journeyDetailed.getId());//on la sauve sous le nouvel index
			    if(vedecomMode){
			    	
			    	// On the `vedecomMode` path success is delivered first, then
			    	// refreshTrackingActivity replaces the detail screens and finishes this one.
			    	tracker.deliver(new UserChoiceResponse(UserChoiceState.RECALCULATE_SUCCESS,journeyDetailed));
			    	LoggerFactory.createLogger().debug("TrackingAlertDialogActivity","recalcul succes envoie succes vers service " );
			    	
			    	refreshTrackingActivity();
			    	isResponseOk = true;
			    }
			    else{
					// On the standalone path the tracking notification is updated with the success
					// text, and the dialog's OK button runs ShowJourneyListener.
					TrackingHelper.notifyTracking(this.context, journeyTracked.getTrackingJourney(), this.context.getString( StringRes.tracking_recalculate_success ), false, false);
					
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(Html.fromHtml("<font color=\"" + this.getResources().getColor(
							android.R.color.holo_blue_light) + "\">"
							+ this.getString(StringRes.tracking_recalculate) + "</font>"));
					builder.setMessage(StringRes.tracking_recalculate_success);
					builder.setPositiveButton(StringRes.Ok, new ShowJourneyListener(this));
					builder.show();
					isResponseOk = true;
			}	
		}
	}
		
		// Matches onRecalculateError, except that the standalone dialog uses the retry and close
		// tracking listeners.
		if (!isResponseOk)//en cas d'erreur
		{
			if(vedecomMode){
				
				tracker.deliver(new UserChoiceResponse(UserChoiceState.RECALCULATE_ERROR,journeyDetailed));
				LoggerFactory.createLogger().debug("TrackingAlertDialogActivity","erreur détectées envoi de error vers service jouneyDetailed : "+ journeyDetailed );
				AppRegistry.removeCached( this.getClass().getName() );				
				LoggerFactory.createLogger().debug("TrackingAlertDialogActivity","finish de l'activity ");
				activity.finish();
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(Html.fromHtml("<font color=\"" + this.getResources().getColor(
						android.R.color.holo_blue_light) + "\">"
						+ this.getString(StringRes.tracking_recalculate) + "</font>"));
				builder.setMessage(StringRes.tracking_recalculate_error);
				builder.setPositiveButton(StringRes.yes, new RetryTrackingListener(this));
				builder.setNegativeButton(StringRes.no, new CloseTrackingListener(this));
				builder.show();
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.activity = this;
		this.context = this;
		
		tracker = AppRegistry.getProvider();
		
		
		Log.i("TrackingAlertDialogActivity", " je suis dans le onCreate" );
		
		// requestWindowFeature has to be called before setContentView, or Android throws.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( LayoutIds.tracking_alert_dialog_activity );
		
		DatabaseManager databaseManager = AppRegistry.main.getDatabase();
		/**récupération des parametres de l'intents**/
		Bundle extras = getIntent().getExtras();
		// Without extras the activity leaves before it registers itself, dropping only the
		// "new_intent" entry.
		if(extras == null){
			AppRegistry.removeCached( "new_intent");
			finish();
			return;
		}
		this.problemDescription = extras.getString( PROBLEM_DESCRIPTION_EXTRA);
		// Integer.MIN_VALUE makes a missing problem type match neither 6 nor 100, so the buttons
		// stay visible.
		this.problemType = extras.getInt( PROBLEM_TYPE_EXTRA, Integer.MIN_VALUE );
		this.problemId = extras.getInt( PROBLEM_ID_EXTRA, Integer.MIN_VALUE );
		this.lateMinutes = extras.getInt( LATE_MINUTES_EXTRA, Integer.MIN_VALUE );
		// These reads default to 0 or false. An absent user choice therefore reads as 0, which in
		// the `vedecomMode` branch cancels tracking.
		this.journeyId = extras.getInt( JOURNEY_ID_EXTRA);
		this.vedecomMode = extras.getBoolean( PROJECT_VEDECOM_MODE_EXTRA);
		this.recalculateMode = extras.getInt( RECALCULATE_MODE_EXTRA);
        this.userChoice = extras.getInt(USER_CHOICE_FROM_VEDECOM_TAB_EXTRA);
        
		
		// Both the tracked journey and its tracking journey must exist; if either is missing the
		// activity logs, drops "new_intent" and finishes.
		this.journeyTracked = databaseManager.getTrackedJourney();
        if(journeyTracked == null){
        	
        	LoggerFactory.createNullLogger().error("TrackingAlertDialogActivity", "Tracking problem, no journeyTracked");
			AppRegistry.removeCached( "new_intent");
			finish();
			return;
		}
        else{
        	journeyDetailed = journeyTracked.getTrackingJourney();//recuperation de la trackingJourney
        }
        
        if(journeyDetailed == null){
        	
        	LoggerFactory.createNullLogger().error("TrackingAlertDialogActivity", "Tracking problem, no journeyDetailedTracked");
			AppRegistry.removeCached( "new_intent");
			finish();
			return;
		}
		
		/**fin recup**/
        
        /**initialisation de l activité**/
        AppRegistry.putCached( this.getClass().getName(), this );

		this.findViews();
		this.bindButtons();
		
		

		// Without a description the TextView is set to GONE, so it takes no room in the layout.
		if ( this.problemDescription != null )
		{
			this.problemReasonView.setText( this.problemDescription );
		}
		else
		{
			this.problemReasonView.setVisibility( View.GONE );
		}
		
		//mode vedecom : l'intent vient du service
        if (vedecomMode) {
        	
            Log.i("TrackingAlertDialogActivity","intent from service: recalculatemode "+recalculateMode+" user choice "+userChoice);
            // The buttons are hidden and the choice from the extra is acted on at once; any value
            // other than 0, 1 or 2 leaves the hidden activity open.
            this.hideRootLayout();
            switch (this.userChoice)
            {
                
                case 2:
                    LoggerFactory.createLogger().debug("TrackingAlertDialogActivity","lancement  du recalcul");
                    // The recalculation starts from the position returned by getLastKnownPosition,
                    // used as it is.
                    MapArea mA = AppRegistry.main.getLastKnownPosition();
                    // The recalculation starts from the last known position.
                    this.recalculateFrom(mA.getLatitude(), mA.getLongitude());
                    break;
                case 1:
                	// Pursue delivers a response with no offer, then removes the cache entry and
                	// finishes without changing the database.
                	tracker.deliver(new UserChoiceResponse(UserChoiceState.TRACKING_PURSUED,null));
        			ActivityTransitions.applySlideLeft( activity );
        			AppRegistry.removeCached( this.getClass().getName() );
        			activity.finish();
                    break;
                case 0:
                    LoggerFactory.createLogger().debug("TrackingAlertDialogActivity","lancement abandon du recalcul");
                	// The cancellation is delivered before cancelTracking stops tracking and
                	// finishes the activity.
                	tracker.deliver(new UserChoiceResponse(UserChoiceState.TRACKING_CANCELLED,null));
                    this.cancelTracking();
                    break;
            }
        }
        
        else{
    		
        	    /**premiere initialisation**/
                if ( this.problemType == 6)
                {
                    /*si le voyage est fini on affiche le message et on annule le tracking*/
                    this.hideRootLayout();
                    // Problem types 6 and 100 both hide the buttons and show the stopped dialog,
                    // each with its own message; any other type leaves the buttons for the user.
                    this.showStoppedDialog( StringRes.tracking_finished_normally );
                }
                else if ( this.problemType == 100)
                {
                    this.hideRootLayout();
                    this.showStoppedDialog( StringRes.tracking_no_solution_tracking_stopped );
                }
            }
        }
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) 
	{
		// Back removes the cache entry and finishes; returning true consumes the key, so super
		// does not handle it again.
		if(keyCode ==KeyEvent.KEYCODE_BACK){
			AppRegistry.removeCached( this.getClass().getName());
			finish();
			return true;
		}
		else return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// The flag is set here and cleared in onStop.
		AppRegistry.main.setTrackingForeground(true);// servie d'information que l'activity du tracking est au premier plan
	}
	
	/**
	 * au onStop on indique que l'activity du tracking n'est plus au premier plan
	 */
	@Override
    public void onStop() 
    {
        super.onStop();
        // Paired with onStart. The activity is reported as no longer in the foreground as soon as
        // it stops.
        AppRegistry.main.setTrackingForeground(false);
    }
}
