/*
 * Dialog button listener that dismisses the dialog, then runs an optional confirm callback; each
 * step is skipped on null.
 */
package fr.ixsator.android_v3.tracking;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	private final Runnable onConfirm;
	
	ConfirmClickListener(Runnable runnable) {
		onConfirm = runnable;
	}
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
		if (dialog != null)
			dialog.dismiss();
		if (onConfirm != null)
			onConfirm.run();
    }
}
