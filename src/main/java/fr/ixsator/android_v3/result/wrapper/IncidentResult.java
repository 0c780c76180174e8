/*
 * Immutable holder for a single incident, set once through the constructor.
 */
package fr.ixsator.android_v3.result.wrapper;

import fr.ixsator.android_v3.api.rest.model.Incident;

public class IncidentResult {

    public final Incident incident;

    public IncidentResult(Incident incident) {
        this.incident = incident;
    }

}
