/*
 * Reverse-geocoding result: a place name plus its locality, both under capitalised keys.
 */
package fr.ixsator.android_v3.api.rest.model;

public class LocationData {
    @com.google.gson.annotations.SerializedName("Name")
    public String name;

    @com.google.gson.annotations.SerializedName("Locality")
    public Locality locality;
}
