package fr.ixsator.android_v3.tracking.gps;

/**
 * Each constant pairs a numeric code with a user-facing message. The code falls from 2 to 0 as GPS
 * data becomes less available.
 */
public enum GpsStatus2
{
    AVAILABLE(2, "Vous avez perdu le GPS pendant plus de 30 secondes, il est préférable de recalculer le trajet" ), // gps disponible, dernier update gps depuis plus de 30s
    TEMPORARILY_UNAVAILABLE(1, "Les données gps sont temporairement indisponibles" ), // gps temporairement indisponible
    OUT_OF_SERVICE(0, "Aucune donnée gps détectée" ); // no data gps


    //===========================================================================================
    private int code;
    private String message;


    //===========================================================================================
    GpsStatus2(int code, String message)
    {
        // assign
        this.code = code;
        this.message = message;
    }
}
