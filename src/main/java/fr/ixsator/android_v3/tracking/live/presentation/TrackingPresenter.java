/*
 * Bridges the tracking screen to the in-car tablet. It starts the search task and the websocket
 * service, and its @Subscribe handlers turn ConnectionState and WebSocketEvent messages into
 * spoken text and view callbacks. The view is set after construction and may be null. Each view
 * call is guarded, so events that arrive while it is null are still spoken but never shown.
 */
package fr.ixsator.android_v3.tracking.live.presentation;

import android.content.Context;
import android.content.Intent;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.result.task.Task;
import fr.ixsator.android_v3.result.task.TaskExecutor;
import fr.ixsator.android_v3.result.task.callback.ResultCallback;
import fr.ixsator.android_v3.tool.TransportTools;
import fr.ixsator.android_v3.tracking.TextToSpeechManager;
import fr.ixsator.android_v3.tracking.connection.ConnectionState;
import fr.ixsator.android_v3.tracking.usecase.UseCaseFactory;
import fr.ixsator.android_v3.tracking.websocket.WebSocketEvent;
import fr.ixsator.android_v3.tracking.websocket.WebSocketService;

import com.squareup.otto.Subscribe;

public class TrackingPresenter {

	private TrackingView						view;
	private final ResultCallback	eventBus;
	private final TaskExecutor		dispatcher;
	private final UseCaseFactory	builder;

	private final Context					context;

	private Offer							journeyDetailed;


	/**
	 * The bus provider, task executor, use case factory and speech manager all come from shared
	 * singletons, so every presenter works with the same instances.
	 */
	public TrackingPresenter(Context context, Offer journeyDetailed) {
		this.eventBus = AppRegistry.getProvider();
		this.dispatcher = TaskExecutor.getInstance();
		this.builder = UseCaseFactory.getInstance();
		this.context = context;
		this.journeyDetailed = journeyDetailed;
		

		manager = TextToSpeechManager.getInstance();
	}
	final TextToSpeechManager manager;

	/**
	 * Hands this presenter to the provider's publish method; unregister passes it to publishMain
	 * instead.
	 */
	public void register() {
		this.eventBus.publish(this);
	}

	public void setJourneyDetailed(Offer journeyDetailed) {
		this.journeyDetailed = journeyDetailed;
	}

	public void setView(TrackingView view) {
		this.view = view;
	}

	public void unregister() {
		this.eventBus.publishMain(this);
	}
	

	/**
	 * The Wi-Fi detection use case receives the same eventBus provider that register publishes to.
	 */
	public void startWifiSearch() {
		// A new task is built on each call and handed to the shared executor's runOnForeground.
		Task task = this.builder.createGpsUseCase(this.eventBus, this.context);

		dispatcher.runOnForeground(task);
	}

	
	public void startWebSocketService() {
		Intent intent = new Intent(context, WebSocketService.class);
		// journeyDetailed must be set before this call, because a null offer throws here before
		// the service is started. The offer id travels under the extra key journeydetailed_id.
		intent.putExtra("journeydetailed_id", journeyDetailed.getId());
		context.startService(intent);
		
		LoggerFactory.createLogger().debug("trackingPresenter", "lancement du websocketservice");
	}
	
	public void stopWebSocketService() {

		Intent intent = new Intent(context, WebSocketService.class);
		// stopService targets the service class, so it stops the service whichever presenter
		// started it.
		context.stopService(intent);
		LoggerFactory.createLogger().debug("trackingPresenter", "Arrêt du service websoket");
	}

	/**
	 * Speaks the connection state; a detected tablet Wi-Fi starts the websocket service.
	 */
	@Subscribe
	public void onConnectionState(ConnectionState state) {
		// DEFAULT and RECONNECTED carry 0 instead of a resource, so they are skipped rather than
		// passed to getString.
		if (state.getSpeechResId() != 0) {
			TransportTools.speakMessage(manager, context.getString(state.getSpeechResId()));
		}
		// Of all the states, only DETECTED reaches the view.
		if (state == ConnectionState.DETECTED && view != null) {
			view.onTabletDetected();
		}
	}

	/**
	 * Passes the tablet's event code to the view with the dialog that tells of it, if any.
	 */
	@Subscribe
	public void onWebSocketEvent(WebSocketEvent event) {
		TrackingDialogEvent dialog = null;
		switch (event) {
			case WAIT_RI: dialog = TrackingDialogEvent.USER_NEAR_HIS_CAR; break;
			case DRIVING_CANCEL: dialog = TrackingDialogEvent.DRIVING_CANCEL; break;
			// A journey with mode id 1 gets the car-trip-only message. Any other mode, or a null
			// journey, gets the section message.
			case DRIVING_FINISHED: dialog = journeyDetailed != null && journeyDetailed.getModeId() == 1 ? TrackingDialogEvent.CAR_TRIP_ONLY_FINISHED : TrackingDialogEvent.CAR_TRIP_SECTION_FINISHED; break;
			case CONNEXION_ERROR: dialog = TrackingDialogEvent.CONNEXION_ERROR; break;
			case DATA_ERROR: dialog = TrackingDialogEvent.DATA_ERROR; break;
			// Other events leave dialog null but are still forwarded with their code, so the view
			// must accept a null dialog.
			default: break;
		}
		if (view != null) {
			view.onTrackingEvent(event.getCode(), dialog);
		}
	}

	
}
