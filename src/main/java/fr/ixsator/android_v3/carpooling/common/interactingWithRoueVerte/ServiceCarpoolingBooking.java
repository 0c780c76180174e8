package fr.ixsator.android_v3.carpooling.common.interactingWithRoueVerte;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.tool.TransportTools;

/**
 * IntentService that opens the bookings screen of the external carpooling app when it is
 * installed, and otherwise shows an info dialog.
 */
public class ServiceCarpoolingBooking extends IntentService {

    public ServiceCarpoolingBooking() {
        // IntentService uses this name for its worker thread.
        super("fr.ixsator.android_v3.carpooling.common.interactingWithRoueVerte.ServiceCarpoolingBooking");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        //vérifier que OptiWiz est installed
        if (TransportTools.isOptiwizInstalled()) {

            Intent intentOptiwiz = getPackageManager().getLaunchIntentForPackage("com.lrv.optiwiz.webview");
            intentOptiwiz.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            // The launch intent already carries FLAG_ACTIVITY_NEW_TASK, which CLEAR_TASK needs;
            // together they drop any existing task of that app.
            intentOptiwiz.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intentOptiwiz.addCategory(Intent.CATEGORY_LAUNCHER);
            // "screen" selects which page the other app opens.
            intentOptiwiz.putExtra("screen", "display_bookings");
            startActivity(intentOptiwiz);

        } else {
            //ouvrir une boite de dialogue
            // A dialog needs an activity window and the UI thread, so it goes to the top activity.
            Activity activity = AppRegistry.main.getTopActivity();
            if (activity != null) {
                activity.runOnUiThread(new NotInstalledDialogRunnable(activity));
            }
        }
    }
}
