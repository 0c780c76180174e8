/*
 * Sends a broadcast with a fixed action asking for a phone identifier; a null context is rejected
 * with NullPointerException before anything is sent.
 */
package fr.ixsator.android_v3.interapp.client.request;

import android.content.Context;
import android.content.Intent;

public class PhoneIdRequester {
	public static void sendPhoneIdRequest(Context context) {
		if (context == null)
			throw new NullPointerException("context is null");
		Intent intent = new Intent("com.lrv.optiwiz.webview.phoneid_request");
		intent.addFlags(0x20);
		context.sendBroadcast(intent);
	}
}
