/*
 * On any dialog button, turns the given switch on and dismisses the dialog. setChecked fires the
 * switch's change listener when the switch was off.
 */
package fr.ixsator.android_v3.tracking.vedecom.dialog;

import android.content.DialogInterface;
import android.widget.Switch;

 public class SwitchCheckListener implements DialogInterface.OnClickListener {
	private Switch	switchControl;

	public SwitchCheckListener(Switch switchCtrl) {
		this.switchControl = switchCtrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		this.switchControl.setChecked(true);
		dialog.dismiss();
	}
}
