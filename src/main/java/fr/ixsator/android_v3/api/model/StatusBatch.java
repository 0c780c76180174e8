/*
 * Wraps one status string in a single-entry list under "data"; the entry keeps a back reference to
 * this batch, which serialization skips.
 */
package fr.ixsator.android_v3.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StatusBatch {
	@SerializedName("data")
	public ArrayList<StatusEntry> data;

	public StatusBatch(String status) {
		StatusEntry statusEntry = new StatusEntry(this, status);
		this.data = new ArrayList<StatusEntry>();
		this.data.add(statusEntry);
	}
}
