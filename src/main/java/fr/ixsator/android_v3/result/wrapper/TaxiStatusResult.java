/*
 * Holds the first returned taxi's status, or the string error on failure.
 */
package fr.ixsator.android_v3.result.wrapper;

public class TaxiStatusResult {

    public String status;

    public TaxiStatusResult(String code){
        this.status = code;
    }
}
