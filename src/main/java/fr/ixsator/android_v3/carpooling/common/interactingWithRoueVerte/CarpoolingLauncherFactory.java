/*
 * Maps a carpooling page to the launcher that starts its service, passing the context through.
 * Callers then call launch on the result. A null page makes the switch throw NullPointerException.
 */
package fr.ixsator.android_v3.carpooling.common.interactingWithRoueVerte;

import android.content.Context;

public class CarpoolingLauncherFactory {

    /**
     * Instantiate a CarpoolingLauncher regarding the <code>CarpoolingPage</code>
     * @param page
     * @return Concrete Service Launcher
     */
    public static CarpoolingLauncher createLauncher(CarpoolingPage page, Context context){
        // Stays null for UNREGISTRATION_PAGE and MYPROFIL_PAGE, which no case handles, so callers
        // must check the result before calling launch.
        CarpoolingLauncher launcher = null;

        switch(page){
            case REGISTRATION_PAGE:
                launcher = new RegistrationServiceLauncher(context);
                break;
            case BOOKING_PAGE:
                launcher = new BookingServiceLauncher(context);
                break;
            case DRIVER_PROFIL_PAGE:
                launcher = new ProfilServiceLauncher(context);
                break;
        }

        return launcher;
    }
}
