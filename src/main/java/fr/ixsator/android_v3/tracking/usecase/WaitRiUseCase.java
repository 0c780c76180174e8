/*
 * Sends the trip payload to the server and chooses the event code from the current tracking mode.
 * In WELCOME_MODE it first delivers WAIT_RI to the callback and then sends code 3. In
 * NAVIGATE_MODE it sends code 17 and delivers nothing, and in any other mode it neither sends nor
 * delivers. Both sends use the one-entry map built by buildTripParams.
 */
package fr.ixsator.android_v3.tracking.usecase;

import android.content.Context;

import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.result.task.Task;
import fr.ixsator.android_v3.result.task.callback.ResultCallback;
import fr.ixsator.android_v3.tracking.websocket.WebSocketController;
import fr.ixsator.android_v3.tracking.websocket.WebSocketEvent;
import fr.ixsator.android_v3.tracking.websocket.WebSocketMode;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class WaitRiUseCase implements Task
{
    private ResultCallback resultCallback;
    private WebSocketController tripStore;
    private DatabaseManager session;
    private Offer trip;
    private WebSocketMode mode;
    private Context context;
    /**
     * Set only inside run, where it holds the code just sent.
     */
    private int eventCode;
    public final String tripId = "";


    //===========================================================================================
    public WaitRiUseCase(ResultCallback resultCallback, WebSocketController tripStore, DatabaseManager session, Offer trip, WebSocketMode mode, Context context)
    {
        this.resultCallback = resultCallback;
        this.tripStore = tripStore;
        this.session = session;
        this.trip = trip;
        this.mode = mode;
        this.context = context;
    }



    // Builds the event arguments holding the trip payload
    //===========================================================================================
    private HashMap<String, Object> buildTripParams(Offer trip) {

        HashMap<String, Object> tripDataMap = new HashMap<>();
        // Empty text is the fallback, so the map still gets a trip entry when the payload can't be
        // read.
        String tripText = "";

        try
        {
            // Catching NullPointerException here covers a null trip, which yields an empty payload
            // instead of stopping the task.
            tripText = trip.getPayloadText();
        }

        catch (UnsupportedEncodingException | NullPointerException ex)
        {
            LoggerFactory.createLogger().log("ERROR", "An error occurs : " + ex);
        }

        tripDataMap.put("trip", tripText);

        return tripDataMap;
    }


    //===========================================================================================
    @Override
    public void run()
    {

        // Built before the mode check, even for modes that end up sending nothing.
        HashMap<String, Object> tripDataMap = buildTripParams(trip);

        // mode must not be null, because equals is called on it.
        if(mode.equals(WebSocketMode.WELCOME_MODE)) {

            // send event 3 when in welcomeMode
            resultCallback.deliver(WebSocketEvent.WAIT_RI);
            eventCode = 3;
            tripStore.sendEventWithArgs(eventCode, tripDataMap);
        }
        else if(mode.equals(WebSocketMode.NAVIGATE_MODE)) {

            // send event 17 when in navigateMode
            eventCode = 17;
            tripStore.sendEventWithArgs(eventCode, tripDataMap);
        }
    }
}
