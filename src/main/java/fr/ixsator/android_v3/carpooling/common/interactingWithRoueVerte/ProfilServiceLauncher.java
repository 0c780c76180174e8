/*
 * Starts the profile carpooling service with no sectionId extra, so that service sends an empty
 * query string. A null context makes launch do nothing.
 */
package fr.ixsator.android_v3.carpooling.common.interactingWithRoueVerte;

import android.content.Context;
import android.content.Intent;

public class ProfilServiceLauncher implements CarpoolingLauncher {

    private final Context context;

    public ProfilServiceLauncher(Context context) {
        this.context = context;
    }

    @Override
    public void launch () {
        if(context!=null) {
            Intent intent = new Intent(context, ServiceProfilCarpooling.class);
            context.startService(intent);
        }
    }
}
