/*
 * Waits, through a WifiController built from the given Context, for its target to be found, then
 * reports a ConnectionState through the callback. The state starts at DEFAULT and becomes DETECTED
 * only when the wait returns true, so run delivers one of those two values.
 */
package fr.ixsator.android_v3.tracking.usecase;

import android.content.Context;

import fr.ixsator.android_v3.result.task.Task;
import fr.ixsator.android_v3.result.task.callback.ResultCallback;
import fr.ixsator.android_v3.tracking.connection.ConnectionState;
import fr.ixsator.android_v3.tracking.connection.WifiController;

public class GpsDetectionUseCase implements Task
{
    /**
     * Kept across calls to run and never reset. Once it is DETECTED, running the same task again
     * still reports DETECTED, even if the second wait returns false.
     */
    private ConnectionState detectionState;
    private final ResultCallback resultCallback;
    private final Context context;
    private final WifiController detector;


    //===========================================================================================
    public GpsDetectionUseCase(ResultCallback resultCallback, Context context) {
        this.resultCallback = resultCallback;
        this.context = context;

        this.detectionState = ConnectionState.DEFAULT;

        this.detector = new WifiController(context);
    }

    //============================================================================================
    @Override
    public void run()
    {
        // The wait runs on the thread executing this task, so delivery happens only after it
        // returns. A false result leaves DEFAULT in place.
        if(detector.waitUntilTargetFound()) {

            this.detectionState = ConnectionState.DETECTED;
        }

        resultCallback.deliver(detectionState);
    }
}
