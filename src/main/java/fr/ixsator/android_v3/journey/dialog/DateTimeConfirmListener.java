/*
 * Click handler that resets the holder's shared request to an outbound departure at the current
 * time in now mode, then has the holder refresh the dialog widgets. The constructor captures the
 * holder and the picker, dialog and radio widgets. onClick first changes holder.request, then
 * calls holder.refreshDialog with the date and time change listeners detached, and reattaches the
 * holder's listeners afterwards.
 */
package fr.ixsator.android_v3.journey.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;

import fr.ixsator.android_v3.home.IntervalTimePicker;
import fr.ixsator.android_v3.home.JourneyDirection;

import java.util.Calendar;

class DateTimeConfirmListener implements View.OnClickListener {

    final DateTimeChooserDialog holder;

    DateTimeConfirmListener(DateTimeChooserDialog holder_, DatePicker picker, IntervalTimePicker timePicker, Dialog dialog, RadioButton firstRadio, RadioButton secondRadio) {
        this.holder = holder_;
        this.picker = picker;
        this.timePicker = timePicker;
        this.dialog = dialog;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
    }

    private final DatePicker picker;
    private final Dialog dialog;
    private final IntervalTimePicker timePicker;
    private final RadioButton firstRadio, secondRadio;


    @Override
    public void onClick(View view) {

        // The request is reset before the refresh, so anything refreshDialog reads from the holder
        // already reflects outbound direction, the present instant and now mode.
        holder.request.setDirection(JourneyDirection.GO);
        holder.request.setDateTime(Calendar.getInstance());
        holder.request.setNowMode(true);

        // Re-init with the same date but no listener, and drop the time listener, so the changes
        // refreshDialog makes fire no change callbacks.
        picker.init(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), null);
        timePicker.setOnTimeChangedListener(null);

        holder.refreshDialog(dialog, picker, timePicker, firstRadio, secondRadio);


        // Reattach the holder's listeners, keeping the picker values refreshDialog left.
        picker.init(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), holder.dateListener);
        timePicker.setOnTimeChangedListener(holder.timeListener);
    }

}
