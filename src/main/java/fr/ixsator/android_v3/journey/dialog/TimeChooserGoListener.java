/*
 * Sets the owner's working request to GO once the go radio button becomes checked; unlike the
 * arrive listener it leaves now mode and the dialog title untouched.
 */
package fr.ixsator.android_v3.journey.dialog;

import android.widget.CompoundButton;

import fr.ixsator.android_v3.home.JourneyDirection;

class TimeChooserGoListener implements CompoundButton.OnCheckedChangeListener {
	final TimeChooserDialog owner;
		
	TimeChooserGoListener(TimeChooserDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked) {
			this.owner.request.setDirection(JourneyDirection.GO);
		}
	}
}
