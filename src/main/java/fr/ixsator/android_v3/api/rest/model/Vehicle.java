/*
 * Vehicle details of a taxi, decoded by Gson from snake_case keys.
 */
package fr.ixsator.android_v3.api.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Vehicle {

    @SerializedName("color")
    public String color;

    /**
     * Bound to the JSON key constructor, though the field is named manufacturer.
     */
    @SerializedName("constructor")
    public String manufacturer;
    @SerializedName("model")
    public String model;
    @SerializedName("licence_plate")
    public String licencePlate;
    /**
     * The seat count is held as a string, not a number.
     */
    @SerializedName("nb_seats")
    public String nbSeats;

    @SerializedName("characteristics")
    public ArrayList<String> characteristics;

}
