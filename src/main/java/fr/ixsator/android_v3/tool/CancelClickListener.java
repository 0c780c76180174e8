/*
 * Cancels the dialog on any button press, which also runs its cancel listener.
 */
package fr.ixsator.android_v3.tool;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
