/*
 * Cancels the clicked dialog whatever the button index, so its cancel listener fires too.
 */
package fr.ixsator.android_v3.tool;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        dialogInterface.cancel();
    }
}
