/*
 * Outcome of a taxi search. Each constant carries a numeric code, and the two failure codes are
 * negative.
 */
package fr.ixsator.android_v3.result.state;

public enum TaxiStatus {

	NETWORK_ISSUE(-2), NO_TAXIS_FOUND(-1), TAXIS_FOUND(0);

	@SuppressWarnings("unused")
	private final int code;

	private TaxiStatus(final int code) {
		this.code = code;
	}

}
