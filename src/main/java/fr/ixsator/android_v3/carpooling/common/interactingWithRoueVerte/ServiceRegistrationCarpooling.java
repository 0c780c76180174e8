/*
 * On any incoming intent, opens OptiWiz's booking screen with a fixed query string that is the
 * same on every call. When OptiWiz has no launch intent, it sends the user to its store page
 * instead.
 */
package fr.ixsator.android_v3.carpooling.common.interactingWithRoueVerte;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

public class ServiceRegistrationCarpooling extends IntentService {

    public ServiceRegistrationCarpooling() {
        super("fr.ixsator.android_v3.carpooling.common.interactingWithRoueVerte.ServiceRegistrationCarpooling");
    }

    private void openRegistrationPage () {
        Intent intentOptiwiz = getPackageManager().getLaunchIntentForPackage("com.lrv.optiwiz.webview");
        // A null launch intent means the package is absent or has no launcher activity, which
        // selects the store fallback.
        if (intentOptiwiz != null){
            intentOptiwiz.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intentOptiwiz.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intentOptiwiz.addCategory(Intent.CATEGORY_LAUNCHER);

            intentOptiwiz.putExtra("screen","display_ad_for_booking");
            intentOptiwiz.putExtra("queryString","tripId=user1_ad222_FRI&bookingDate=2015-08-27&boardingOptiStopId=optistop285&boardingTime=12:20&unboardingOptiStopId=optistop274&unboardingTime=12:47");
            startActivity(intentOptiwiz);
        } else{
            // OptiWiz not installed: open its store page
            Intent intentLink = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because a service has no activity task to start the store page
            // into.
            intentLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentLink.setData(Uri.parse("market://details?id=com.lrv.optiwiz.webview"));
            startActivity(intentLink);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        openRegistrationPage();
    }
}
