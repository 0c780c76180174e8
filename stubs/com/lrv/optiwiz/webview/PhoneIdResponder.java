/*
 * Stand-in for the carpooling companion app (Flexicov, package com.lrv.optiwiz.webview), which can't be
 * installed here: its phone-id service. It answers the broadcast "com.lrv.optiwiz.webview.phoneid_request"
 * with the broadcast "com.flexicov-app.send_phoneid" carrying the passenger's phone id in the String extra
 * "PHONEID", as the companion app does (the app's receivers take it only from a sender holding
 * com.laroueverte.permission.SEND_PHONEID). Plain Android API; tests register it and install the package
 * (packageInfo()) in the package manager.
 */
package com.lrv.optiwiz.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.UUID;

public class PhoneIdResponder extends BroadcastReceiver {

	public static final String PACKAGE = "com.lrv.optiwiz.webview";
	public static final String REQUEST = "com.lrv.optiwiz.webview.phoneid_request";
	public static final String ANSWER = "com.flexicov-app.send_phoneid";
	public static final String EXTRA_PHONEID = "PHONEID";
	public static final String PERMISSION = "com.laroueverte.permission.SEND_PHONEID";

	private final String phoneId;

	/** A companion app with a phone id of its own, made on first start as the real app does. */
	public PhoneIdResponder() {
		this(UUID.randomUUID().toString());
	}

	/** A companion app answering with phoneId (null, "" or "UNKNOWN" play an app without a known passenger). */
	public PhoneIdResponder(String phoneId) {
		this.phoneId = phoneId;
	}

	public String getPhoneId() {
		return phoneId;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (REQUEST.equals(intent.getAction())) {
			Intent answer = new Intent(ANSWER);
			if (phoneId != null) {
				answer.putExtra(EXTRA_PHONEID, phoneId);
			}
			context.sendBroadcast(answer);
		}
	}

	/** Registers a responder for the phone-id request on context and returns it. */
	public static PhoneIdResponder register(Context context, PhoneIdResponder responder) {
		context.registerReceiver(responder, new IntentFilter(REQUEST), Context.RECEIVER_EXPORTED);
		return responder;
	}

	/** The companion app's package as the app checks it: installed, versionName "1.1". */
	public static PackageInfo packageInfo() {
		PackageInfo info = new PackageInfo();
		info.packageName = PACKAGE;
		info.versionName = "1.1";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = PACKAGE;
		info.applicationInfo.name = "Flexicov";
		return info;
	}
}
