/*
 * Handles a goodbye event the same way the cancel path does. It puts the tracking into CANCEL_MODE
 * through the listener and only then delivers GOODBYE to the callback. A goodbye and a driving
 * cancel therefore leave the same mode behind and differ only in the event the receiver gets.
 */
package fr.ixsator.android_v3.tracking.usecase;

import fr.ixsator.android_v3.result.task.Task;
import fr.ixsator.android_v3.result.task.callback.ResultCallback;
import fr.ixsator.android_v3.tracking.websocket.WebSocketEvent;
import fr.ixsator.android_v3.tracking.websocket.WebSocketMode;

public class GoodbyeUseCase implements Task
{
    private final TrackingModeListener modeListener;
    private final ResultCallback resultCallback;


    //===========================================================================================
    public GoodbyeUseCase(TrackingModeListener modeListener, ResultCallback resultCallback)
    {
        this.modeListener = modeListener;
        this.resultCallback = resultCallback;
    }


    //===========================================================================================
    @Override
    public void run()
    {
        modeListener.onModeChanged(WebSocketMode.CANCEL_MODE);
        resultCallback.deliver(WebSocketEvent.GOODBYE);
    }
}
