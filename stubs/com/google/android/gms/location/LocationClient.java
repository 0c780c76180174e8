// Stand-in for Google Play services' location client (com.google.android.gms.location.LocationClient):
// plain behaviour so the app's code runs here; the real library isn't served. It hands on to
// Android's LocationManager: connect() reports onConnected on the main thread, and
// getLastLocation() is the newest last-known location of the enabled providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

/**
 * Unlike the real client, which reports a failed connection to Google Play services through the
 * failure listener, this one never calls that listener, so connect() always ends in onConnected
 * unless disconnect() comes first.
 */
public class LocationClient implements GooglePlayServicesClient {
	private final Context context;
	private final ConnectionCallbacks connectionCallbacks;
	private final OnConnectionFailedListener connectionFailedListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean connecting;
	private boolean connected;

	public LocationClient(Context context, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
		this.context = context;
		this.connectionCallbacks = connectionCallbacks;
		this.connectionFailedListener = connectionFailedListener;
	}

	@Override
	public void connect() {
		if (connected || connecting) {
			return;
		}
		connecting = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!connecting) {
					return;
				}
				connecting = false;
				connected = true;
				connectionCallbacks.onConnected(null);
			}
		});
	}

	@Override
	public void disconnect() {
		boolean wasConnected = connected;
		connecting = false;
		connected = false;
		if (wasConnected) {
			connectionCallbacks.onDisconnected();
		}
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	@Override
	public boolean isConnecting() {
		return connecting;
	}

	public Location getLastLocation() {
		if (!connected) {
			throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException e) {
			return null;
		}
		return best;
	}
}
