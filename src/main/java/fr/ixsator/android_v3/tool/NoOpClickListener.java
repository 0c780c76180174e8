/*
 * Dialog click listener whose click handler is empty, so a press does nothing extra.
 */
package fr.ixsator.android_v3.tool;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
