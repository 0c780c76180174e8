/*
 * One status item of a StatusBatch, serialized as a single "status" field.
 */
package fr.ixsator.android_v3.api.model;

import com.google.gson.annotations.SerializedName;

class StatusEntry {
	/**
	 * Marking this transient keeps Gson from following the reference back to the batch.
	 */
	final transient StatusBatch batch;
	@SerializedName("status")
	public String status;

	public StatusEntry(StatusBatch batch, String status) {
		this.batch = batch;
		this.status = status;
	}
}
