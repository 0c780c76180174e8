/*
 * Handles a driving-start event. It logs the event, delivers DRIVING_START to the callback, then
 * switches the tracking mode to NAVIGATE_MODE through the listener. Unlike the cancel path, the
 * callback's receiver gets the event before the mode change is announced.
 */
package fr.ixsator.android_v3.tracking.usecase;

import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.result.task.Task;
import fr.ixsator.android_v3.result.task.callback.ResultCallback;
import fr.ixsator.android_v3.tracking.websocket.WebSocketEvent;
import fr.ixsator.android_v3.tracking.websocket.WebSocketMode;

public class StartDrivingUseCase implements Task
{
    /**
     * Not final because run replaces it.
     */
    private WebSocketMode mode;
    private final ResultCallback resultCallback;
    private final TrackingModeListener modeListener;


    //===========================================================================================
    public StartDrivingUseCase(WebSocketMode mode, ResultCallback resultCallback, TrackingModeListener modeListener)
    {
        this.mode = mode;
        this.resultCallback = resultCallback;
        this.modeListener = modeListener;
    }


    //===========================================================================================
    @Override
    public void run()
    {
        LoggerFactory.createLogger().log("StartDrivingUseCase", "gestion l'event 9 dans le usecase");
        //switch to navigateMode and send response
        resultCallback.deliver(WebSocketEvent.DRIVING_START);
        // The mode passed in by the factory is overwritten whatever its value, so the listener is
        // always given NAVIGATE_MODE.
        mode = WebSocketMode.NAVIGATE_MODE;
        modeListener.onModeChanged(mode);
    }
}
