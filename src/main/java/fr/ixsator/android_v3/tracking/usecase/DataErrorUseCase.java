/*
 * Turns an incoming error event into one of two results, which it delivers through the result
 * callback.
 */
package fr.ixsator.android_v3.tracking.usecase;

import fr.ixsator.android_v3.result.task.Task;
import fr.ixsator.android_v3.result.task.callback.ResultCallback;
import fr.ixsator.android_v3.tracking.websocket.WebSocketEvent;

public class DataErrorUseCase implements Task
{
    private final WebSocketEvent event;
    private final ResultCallback resultCallback;


    //===========================================================================================
    public DataErrorUseCase(WebSocketEvent event, ResultCallback resultCallback)
    {
        this.event = event;
        this.resultCallback = resultCallback;
    }


    //===========================================================================================
    @Override
    public void run()
    {
        // Only DATA_ERROR is passed on as itself. Any other event given to this task is reported
        // as CONNEXION_ERROR, and the factory builds this task only for DATA_ERROR.
        if(event.equals(WebSocketEvent.DATA_ERROR)) {

            resultCallback.deliver(WebSocketEvent.DATA_ERROR);
        }
        else {

            resultCallback.deliver(WebSocketEvent.CONNEXION_ERROR);
        }
    }
}
