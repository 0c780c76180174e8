/*
 * Holds a row's two text views so that StreetAdapter can reuse them.
 */
package fr.ixsator.android_v3.wizardpager.wizard.ui;

import android.widget.TextView;

class ViewHolder {
    public TextView titleView;
    public TextView textView;
}
