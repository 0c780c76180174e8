/*
 * Incident plus a code: update_ok, update_ko, or network_issu with a null incident.
 */
package fr.ixsator.android_v3.result.wrapper;

import fr.ixsator.android_v3.api.rest.model.Incident;

public class TaxiUpdateResult {

    public String status;
    public Incident incident;

    public TaxiUpdateResult(Incident incident, String code){
        this.status = code;
        this.incident = incident;
    }

}
