/*
 * Wraps one RideReport in a list serialized under "data", the body that ReportRequest sends when
 * creating or updating a hail.
 */
package fr.ixsator.android_v3.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReportBatch {
	@SerializedName("data")
    public ArrayList<RideReport> data = new ArrayList<RideReport>();

	public ReportBatch(RideReport report) {
		data.add(report);
	}
}
