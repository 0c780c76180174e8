/*
 * Creates a new one-entry StatusBatch for each status string it is given.
 */
package fr.ixsator.android_v3.api.request;

import fr.ixsator.android_v3.api.model.StatusBatch;

public class BatchFactory {
	public StatusBatch createBatch(String status) {
		return new StatusBatch(status);
	}
}
