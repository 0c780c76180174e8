/*
 * Plain holder for one notification action button: an icon resource id, a title and the
 * PendingIntent fired on tap; the empty constructor leaves all three at their defaults.
 */
package fr.ixsator.android_v3.tool;

import android.app.PendingIntent;

public class NotificationAction {

	public int icon;
	
	public CharSequence title;
	
	public PendingIntent actionIntent;
	
	public NotificationAction(){
		
	}
	
	public NotificationAction(int icon, CharSequence title, PendingIntent intent){
		this.icon = icon;
		this.title = title;
		this.actionIntent = intent;
	}
}
