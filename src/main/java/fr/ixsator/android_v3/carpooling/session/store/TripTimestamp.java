/*
 * Holds a single Date given at construction, in a private field.
 */
package fr.ixsator.android_v3.carpooling.session.store;

import java.util.Date;

public class TripTimestamp {

    private Date date;

    public TripTimestamp(Date date) {
        this.date = date;
    }

}
