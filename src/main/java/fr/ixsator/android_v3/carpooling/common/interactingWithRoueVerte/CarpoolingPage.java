/*
 * Names the carpooling pages a launcher may target, each with a fixed integer code from 0 to 4.
 */
package fr.ixsator.android_v3.carpooling.common.interactingWithRoueVerte;

public enum CarpoolingPage {

    REGISTRATION_PAGE(0),

    UNREGISTRATION_PAGE(1),

    MYPROFIL_PAGE(2),

    BOOKING_PAGE(3),

    DRIVER_PROFIL_PAGE(4);

    private final int code;

    private CarpoolingPage(int code){
        this.code = code;
    }
}
