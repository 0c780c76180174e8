/*
 * Gson target for the capitalised Name key of a locality.
 */
package fr.ixsator.android_v3.api.rest.model;

public class Locality {
    @com.google.gson.annotations.SerializedName("Name")
    public String name;
}
