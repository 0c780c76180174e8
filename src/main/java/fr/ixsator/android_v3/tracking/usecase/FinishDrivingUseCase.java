/*
 * Reports the end of a drive by delivering DRIVING_FINISHED through the result callback. Any
 * follow-up work falls to whatever receives that event.
 */
package fr.ixsator.android_v3.tracking.usecase;

import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.result.task.Task;
import fr.ixsator.android_v3.result.task.callback.ResultCallback;
import fr.ixsator.android_v3.tracking.websocket.WebSocketController;
import fr.ixsator.android_v3.tracking.websocket.WebSocketEvent;

public class FinishDrivingUseCase implements Task
{
    private final ResultCallback resultCallback;
    private final WebSocketController tripStore;
    private final Offer trip;


    //===========================================================================================
    public FinishDrivingUseCase(ResultCallback resultCallback,
                                WebSocketController tripStore,
                                Offer trip) {

        // The controller and trip handed over by the factory are kept for the life of the task.
        this.resultCallback = resultCallback;
        this.tripStore = tripStore;
        this.trip = trip;
    }


    //===========================================================================================
    @Override
    public void run()
    {
        // The event is delivered without looking at the trip or the controller, and run does
        // nothing else.
        resultCallback.deliver(WebSocketEvent.DRIVING_FINISHED);
    }
}
