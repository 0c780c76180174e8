// Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common.ConnectionResult):
// plain behaviour so the app's code runs here; the real library isn't served.
package com.google.android.gms.common;

public final class ConnectionResult {
	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}
}
