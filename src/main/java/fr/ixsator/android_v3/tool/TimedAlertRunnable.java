/*
 * Shows an alert with a title, message and OK button on the app's top activity, then closes it on
 * its own after delayMillis milliseconds; with no top activity nothing is shown.
 */
package fr.ixsator.android_v3.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;

class TimedAlertRunnable implements Runnable {
    private final String title;
    private final String message;
    private final int delayMillis;

    TimedAlertRunnable(String title, String message, int delayMillis) {
        this.title = title;
        this.message = message;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        Activity activity = AppRegistry.main.getTopActivity();
        if (null != activity) {
            AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(activity);
            dlgBuilder.setTitle(title);
            dlgBuilder.setMessage(message);
            dlgBuilder.setPositiveButton(activity.getString(StringRes.Ok), new DismissClickListener(this));

            AlertDialog dlg = dlgBuilder.create();
            dlg.show();

            // new Handler() binds to the calling thread's Looper, so run must execute on a looper
            // thread such as the main thread; with delayMillis 3000 the dialog closes about 3 s
            // later unless OK closed it first.
            Handler timeoutHandler = new Handler();
            timeoutHandler.postDelayed(new DismissDialogRunnable(this, dlg), delayMillis);
        }
    }
}
