/*
 * Starts another activity of the app for a result through an explicit component intent, clears the
 * cached "new_intent" entry in AppRegistry before each start, and plays a slide transition on the
 * source after the start call. The variants differ in flags, extras, request code, slide direction
 * and whether the source finishes.
 */
package fr.ixsator.android_v3.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import fr.ixsator.android_v3.app.AppRegistry;

public class ActivityStarter{
	public static void startActivity(Activity source,Class<?> target,int flags, Bundle extras) {
		// Delegates with 0 as the request code.
		startActivityWithFlags(source,target,flags,extras,0);
	}
	
	public static void startActivityWithFlags(Activity source,Class<?> target,int flags, Bundle extras,int resultCode) {
		Intent intent = TransportTools.buildComponentIntent(source,target);
		AppRegistry.putCached("new_intent", null);
		// A negative flags value, such as -1, keeps the intent's own flags instead of replacing
		// them.
		if (flags>=0) intent.setFlags(flags);
		intent.putExtras(extras);
		source.startActivityForResult(intent,resultCode);
		ActivityTransitions.applySlideLeft(source);
	}
	
	public static void startActivityForResult(Activity source,Class<?> target,int resultID,boolean slideRight) {
		Intent intent = TransportTools.buildComponentIntent(source,target);
		AppRegistry.putCached("new_intent", null);
		source.startActivityForResult(intent, resultID);
		
		if (slideRight) ActivityTransitions.applySlideRight(source);
		else ActivityTransitions.applySlideLeft(source);
	}
	
	public static void startActivityAndFinish(Activity source, Class<?> target, boolean slideRight) {
		// Request code 0; finish() runs only after the new activity was asked to start.
		startActivityForResult(source,target,0,slideRight);
		source.finish();
	}
}
