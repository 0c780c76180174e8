package fr.ixsator.android_v3.journey;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
    final JourneySelectActivity activity;

    EnterKeyListener(JourneySelectActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the Enter key-down is consumed. Every other key returns false, so the field still
     * handles it.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // If the event is a key-down event on the "enter" button
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            // Perform action on key press
            new Handler().postDelayed(new HideKeyboardTask(this), 300);
            return true;
        }
        return false;
    }
}
