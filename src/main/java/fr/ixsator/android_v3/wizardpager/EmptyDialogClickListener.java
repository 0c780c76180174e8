/*
 * Dialog click listener holding a NextClickListener reference; its onClick takes no action for any
 * button.
 */
package fr.ixsator.android_v3.wizardpager;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener
{
	final NextClickListener callback;
	EmptyDialogClickListener(NextClickListener callback)
	{
		this.callback = callback;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
