/*
 * Click handler that only dismisses the dialog it was given; onClick does not read the stored
 * holder.
 */
package fr.ixsator.android_v3.journey.dialog;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final DateTimeChooserDialog holder;

    DismissClickListener(DateTimeChooserDialog holder_, Dialog dialog) {
        this.holder = holder_;
        this.dialog = dialog;
    }

    private final Dialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
