/*
 * Stores each switch toggle in the dialog's subscription map under the switch's tag, which must be
 * the Integer line id set when the row was bound.
 */
package fr.ixsator.android_v3.journey;

import android.widget.CompoundButton;

class AlertSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final AlertLineAdapter adapter;

    AlertSwitchListener(AlertLineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.alertDialog.subscriptions.put((Integer) buttonView.getTag(), isChecked);
    }
}
