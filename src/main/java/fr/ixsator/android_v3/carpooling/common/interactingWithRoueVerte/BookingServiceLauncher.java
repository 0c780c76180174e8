/*
 * Starts the booking service from the context given at construction. When that context is null,
 * launch does nothing and no service starts.
 */
package fr.ixsator.android_v3.carpooling.common.interactingWithRoueVerte;

import android.content.Context;
import android.content.Intent;

public class BookingServiceLauncher implements CarpoolingLauncher {

    private final Context context;

    public BookingServiceLauncher(Context context) {
        this.context = context;
    }

    @Override
    public void launch () {
        if(context!=null) {
            Intent intent = new Intent(context, ServiceCarpoolingBooking.class);
            context.startService(intent);
        }
    }
}
