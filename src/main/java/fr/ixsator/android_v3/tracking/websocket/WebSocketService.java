/*
 * Android service that owns one WebSocketController and acts as both its response listener and its
 * mode listener. A start intent with a positive journey id loads that journey and starts the
 * connection. Each tablet response becomes a Task that UseCaseFactory builds from the event code,
 * the journey and the current mode, and the task runs at once. Event-bus posts for positions,
 * tracking notifications and recalculation results are forwarded to the tablet through the
 * controller. websocketMode is updated both by the controller's callbacks and by the service
 * itself.
 */
package fr.ixsator.android_v3.tracking.websocket;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.MapArea;
import fr.ixsator.android_v3.model.Notification2;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.result.task.Task;
import fr.ixsator.android_v3.result.task.callback.ResultCallback;
import fr.ixsator.android_v3.tracking.gps.GpsStatus2;
import fr.ixsator.android_v3.tracking.usecase.TrackingModeListener;
import fr.ixsator.android_v3.tracking.usecase.UseCaseFactory;
import fr.ixsator.android_v3.tracking.usecase.UserPositionUseCase;
import fr.ixsator.android_v3.tracking.usecase.WaitRiUseCase;
import fr.ixsator.android_v3.tracking.userchoice.UserChoiceResponse;
import fr.ixsator.android_v3.tracking.userchoice.UserChoiceState;

import com.squareup.otto.Subscribe;

import java.util.HashMap;

/**
 * 
 * WebSocketService is the class which is the service to handle Web Socket
 * 
 *
 */
public class WebSocketService extends Service implements WebSocketListener,TrackingModeListener {

	private WebSocketController controller;
	private WebSocketMode websocketMode;
	private GpsStatus2 trackingState = GpsStatus2.AVAILABLE;
	private DatabaseManager database;
	private ResultCallback eventBus;
	private Context context;
	private Offer journey;
	private UseCaseFactory useCaseFactory;
	private long lastEventTime;
	private long lastPositionTime;
	public final String journeyIdKey = "journeydetailed_id";
	public final String defaultValue = "";
	public final long defaultId = 0;
	/**
	 * Never assigned here, so onBind returns null.
	 */
	IBinder binder;


	@Override
	public IBinder onBind(Intent intent) {

		return binder;
	}

	/**
	 * Constructor of WebSocketService
	 */
	public WebSocketService() {
		// Stays DISCONNECTED until the controller or onStartCommand reports another mode.
		this.websocketMode =  WebSocketMode.DISCONNECTED;

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Both listeners are attached before any start, because the controller calls both on its
		// first connection.
		this.controller = new WebSocketController();
		controller.setListener(this);
		controller.setModeListener(this);
		database = AppRegistry.main.getDatabase();
		useCaseFactory = UseCaseFactory.getInstance();
		eventBus = AppRegistry.getProvider();
		eventBus.publish(this);
		context = this;
		lastEventTime = 0;
		lastPositionTime = 0;

	}
	/**
	 * Stores the current mode of the Web Socket and logs it
	 */
	@Override
	public void onModeChanged(WebSocketMode mode) {
			this.websocketMode = mode;
			LoggerFactory.createLogger().log("Service WS", "websocketMode " + this.websocketMode);
	}



	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, or a missing or zero id, leaves the socket untouched. START_NOT_STICKY
		// keeps the system from recreating the service with a null intent after killing it.
		if (intent != null) {

			int detailedId = intent.getIntExtra(journeyIdKey, 0);

			if (detailedId>0){
				journey = database.getJourneyDetailedById(detailedId);
				controller.start();
				// The mode becomes WELCOME_MODE right after start, before the socket has
				// connected. If a socket already existed, start goes through reconnect, which
				// first sleeps 3 seconds on this thread.
				onModeChanged(WebSocketMode.WELCOME_MODE);
			}
		}
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		controller.stop();
		// Clears the same preference that setConnected writes, so the flag is false once the
		// service is gone even if no onDisconnect arrives.
		SharedPreferences prefs = getSharedPreferences("vedecom_preferences", MODE_PRIVATE);
		prefs.edit().putBoolean("is_websocket_connected", false).commit();
		LoggerFactory.createLogger().log("Service WS", "Méthode on Destroy,destruction du service websocket");
		eventBus.publishMain(this);
		super.onDestroy();
	}

	@Override
	public void onResponse(WebSocketResponse response) {
		if (response != null) {
		   int eventId = response.getIdEvent();
		   // fromCode gives null for an unknown code, and that null is passed on to the factory.
		   // When no task comes back, nothing runs. A code of 1000 from a failed parse maps to
		   // DATA_ERROR.
		   Task task = useCaseFactory.createUseCase(WebSocketEvent.fromCode(eventId), eventBus, context,controller,
					 database, journey, websocketMode, this,response);
		   if (task != null)
			   task.run();

	   }


	}

	/**
	 * Sends each new user position to the tablet (type 19).
	 */
	@Subscribe
	public void onUserPosition(MapArea position) {
		new UserPositionUseCase(controller, position).run();
	}

	/**
	 * Sends each tracking notification to the tablet (type 15).
	 */
	@Subscribe
	public void onTrackingNotification(Notification2 notification) {
		// sendEventWithArgs puts these keys both at the top level and under "args", e.g. {type:
		// 15, message, notification_type, delay, args: {...}}.
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("message", notification.getMessage());
		args.put("notification_type", notification.getNotificationType());
		args.put("delay", notification.getDelay());
		controller.sendEventWithArgs(WebSocketEvent.SEND_TRACKING_EVENT.getCode(), args);
	}

	/**
	 * Answers the tablet's blocking-event choice: the recalculated trip (type 17) or the
	 * recalculation error (type 18).
	 */
	@Subscribe
	public void onUserChoice(UserChoiceResponse response) {
		// On success the stored journey is replaced first, so later tablet responses build their
		// use cases from the new trip. States other than RECALCULATE_ERROR are ignored.
		if (response.getUserChoiceState() == UserChoiceState.RECALCULATE_SUCCESS && response.getJourneyDetailed() != null) {
			journey = response.getJourneyDetailed();
			new WaitRiUseCase(eventBus, controller, database, journey, WebSocketMode.NAVIGATE_MODE, context).run();
		} else if (response.getUserChoiceState() == UserChoiceState.RECALCULATE_ERROR) {
			controller.sendEventWithArgs(WebSocketEvent.RECALCULATE_ROAD_ERROR.getCode(), null);
		}
	}

	@Override
	public void onError(Exception ex) {
		LoggerFactory.createLogger().log("Service WS", "exception : " + ex.getMessage());
		// A socket error reaches the event bus as CONNEXION_ERROR, code 1001.
		eventBus.deliver(WebSocketEvent.CONNEXION_ERROR);
	}

}
