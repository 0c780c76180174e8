/*
 * Pairs a label with a StatusResult reference in public final fields. The getters return those
 * same fields.
 */
package fr.ixsator.android_v3.carpooling.session.store;

public class TripEntry {

    public final String label;
    public final StatusResult reference;

    public TripEntry(String label, StatusResult reference) {
        this.label = label;
        this.reference = reference;
    }

    public StatusResult getReference() {
        return reference;
    }

    public String getLabel() {
        return label;
    }

}
