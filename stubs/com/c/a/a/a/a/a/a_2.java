/*
 * Stand-in for an outside library class that the profile wizard holds as its phone-number helper
 * (UserWizardPagerActivity.phoneUtil). Its real package can't be told from the tree (the name is a
 * shrinker's, and the app only constructs it), so it keeps that name and has just the constructor the
 * app calls.
 */
package com.c.a.a.a.a.a;

import android.content.Context;

public class a_2 {

	public a_2(Context context) {
	}
}
