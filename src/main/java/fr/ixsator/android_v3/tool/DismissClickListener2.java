/*
 * Dialog button listener that dismisses the clicked dialog when it is not null, holding a
 * reference to the PlaceGeocodeTask that created it.
 */
package fr.ixsator.android_v3.tool;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener
{
	
	final PlaceGeocodeTask owner;

	DismissClickListener2(PlaceGeocodeTask task)
	{
		owner = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (dialog != null) 
		{
			dialog.dismiss();
		}
	}
	
}
