/*
 * Maps an incoming WebSocketEvent to the Task that handles it, handing each task only the
 * dependencies it uses out of the many that are supplied. getInstance creates one shared factory
 * on first use. createUseCase tests the event against each known type in turn and returns null for
 * a null or unmatched event, so callers must check the result before running it. createGpsUseCase
 * builds the GPS detection task separately, because that task needs only a callback and a Context.
 */
package fr.ixsator.android_v3.tracking.usecase;

import android.content.Context;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.carpooling.session.store.StoreImpl;
import fr.ixsator.android_v3.carpooling.session.store.StoreTag;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.MapArea;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.result.task.Task;
import fr.ixsator.android_v3.result.task.callback.ResultCallback;
import fr.ixsator.android_v3.tracking.userchoice.TrackingAlertAction;
import fr.ixsator.android_v3.tracking.websocket.WebSocketController;
import fr.ixsator.android_v3.tracking.websocket.WebSocketEvent;
import fr.ixsator.android_v3.tracking.websocket.WebSocketMode;
import fr.ixsator.android_v3.tracking.websocket.WebSocketResponse;

public class UseCaseFactory
{
    /**
     * Created on the first call to getInstance and reused afterwards.
     */
    private static UseCaseFactory instance = null;
    private final StoreTag carpoolingHelper =  new StoreImpl();


    //===========================================================================================
    private UseCaseFactory()
    {
    }


    //===========================================================================================
    public static UseCaseFactory getInstance()
    {
        if(instance == null) instance = new UseCaseFactory();
        return instance;
    }


    //===========================================================================================
    public Task createGpsUseCase(ResultCallback resultCallback, Context context) {

        return new GpsDetectionUseCase(resultCallback, context);
    }


    //===========================================================================================
    public Task createUseCase(WebSocketEvent event, ResultCallback resultCallback, Context context, WebSocketController tripStore, DatabaseManager session, Offer trip, WebSocketMode mode, TrackingModeListener modeListener, WebSocketResponse response)
    {
        // Stays null for any event without a branch below. For example, CONNEXION_ERROR and
        // USER_POSITION_EVENT get no task here, even though DataErrorUseCase can report
        // CONNEXION_ERROR.
        Task useCase = null;

        // fromCode gives null for an unknown code; such a message has no use case.
        if(event == null) {
            return null;
        }
        else if(event.equals(WebSocketEvent.WAIT_RI)) {

            LoggerFactory.createLogger().log("usecase factory", "traietement d'un message de type 2");
            // The current mode is passed on because WaitRiUseCase picks the outgoing event code
            // from it.
            useCase = new WaitRiUseCase(resultCallback, tripStore, session, trip, mode, context);
        }

        else if(event.equals(WebSocketEvent.WELCOME)) {

            // The position is read from the app-wide registry when the task is created, not when
            // it runs. If it is null, the task sends nothing.
            MapArea mapArea = AppRegistry.main.getLastKnownPosition();
            useCase = new UserPositionUseCase(tripStore, mapArea);
        }

        else if(event.equals(WebSocketEvent.DRIVING_START)) {

            LoggerFactory.createLogger().log("usecase factory", "traietement d'un message de type 9");
            useCase = new StartDrivingUseCase(mode, resultCallback, modeListener);
        }

        else if(event.equals(WebSocketEvent.DRIVING_CANCEL)) {

            LoggerFactory.createLogger().log("usecase factory", "traietement d'un message de type 10");
            useCase = new CancelDrivingUseCase(modeListener, resultCallback);
        }

        else if(event.equals(WebSocketEvent.RETURN_BLOCKING_EVENT)) {

            LoggerFactory.createLogger().log("usecase factory", "traietement d'un message de type 16");
            // The server response and the trip go to the alert action, which is a Task defined in
            // another package.
            useCase = new TrackingAlertAction(context, response, trip);
        }

        else if(event.equals(WebSocketEvent.DRIVING_FINISHED)) {

            LoggerFactory.createLogger().log("usecase factory", "traietement d'un message de type 12");
            useCase = new FinishDrivingUseCase(resultCallback, tripStore, trip);
        }

        else if(event.equals(WebSocketEvent.DATA_ERROR)) {

            // The event is passed on as it stands. On this branch it is always DATA_ERROR, so the
            // task delivers DATA_ERROR.
            useCase = new DataErrorUseCase(event, resultCallback);
        }

        else if(event.equals(WebSocketEvent.GOODBYE)) {

            useCase = new GoodbyeUseCase(modeListener, resultCallback);
        }

        return useCase;
    }
}
