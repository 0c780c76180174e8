/*
 * Envelope for hail replies; the repository reads only data's first entry.
 */
package fr.ixsator.android_v3.api.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class IncidentListResponse {
    @SerializedName("data")
    public ArrayList<Incident> data;
}
