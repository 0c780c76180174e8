/*
 * Starts the registration carpooling service from the stored context, or does nothing when the
 * context given at construction is null.
 */
package fr.ixsator.android_v3.carpooling.common.interactingWithRoueVerte;

import android.content.Context;
import android.content.Intent;

public class RegistrationServiceLauncher implements CarpoolingLauncher {

    private Context context;

    public RegistrationServiceLauncher(Context context) {
        this.context = context;
    }

    @Override
    public void launch () {
        if(context!=null) {
            Intent intent = new Intent(context, ServiceRegistrationCarpooling.class);
            context.startService(intent);
        }
    }
}
