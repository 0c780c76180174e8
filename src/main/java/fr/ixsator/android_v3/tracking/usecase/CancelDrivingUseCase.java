/*
 * Reacts to a driving-cancel event by switching the tracking mode to CANCEL_MODE through the
 * listener, then reporting DRIVING_CANCEL through the result callback. The listener is told first,
 * so the mode has already changed by the time the callback's receiver sees the event.
 */
package fr.ixsator.android_v3.tracking.usecase;

import fr.ixsator.android_v3.result.task.Task;
import fr.ixsator.android_v3.result.task.callback.ResultCallback;
import fr.ixsator.android_v3.tracking.websocket.WebSocketEvent;
import fr.ixsator.android_v3.tracking.websocket.WebSocketMode;

public class CancelDrivingUseCase implements Task
{
    private final TrackingModeListener modeListener;
    private final ResultCallback resultCallback;


    //===========================================================================================
    public CancelDrivingUseCase(TrackingModeListener modeListener, ResultCallback resultCallback)
    {
        this.modeListener = modeListener;
        this.resultCallback = resultCallback;
    }


    //===========================================================================================
    @Override
    public void run()
    {
        modeListener.onModeChanged(WebSocketMode.CANCEL_MODE);
        resultCallback.deliver(WebSocketEvent.DRIVING_CANCEL);
    }
}
