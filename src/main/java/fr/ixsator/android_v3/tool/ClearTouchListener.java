/*
 * Touch listener for a ClearableEditText that empties the text when a touch lifts over the right
 * compound drawable. It then signals the optional clear handler and refreshes the icon, and it
 * never consumes the event.
 */
package fr.ixsator.android_v3.tool;

import android.view.MotionEvent;
import android.view.View;

class ClearTouchListener implements View.OnTouchListener {

    final ClearableEditText editText;

    ClearTouchListener(final ClearableEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {
        if (editText.getCompoundDrawables()[2] != null) {
            if (e.getAction() == MotionEvent.ACTION_UP) {
                // The hit zone is the drawable's width inside the right padding: with width 500,
                // padding 20 and a drawable 40 wide, any x above 440 clears.
                boolean isClearActionAvailable = (e.getX() > editText.getWidth() - editText.getPaddingRight() - editText.clearDrawable.getIntrinsicWidth());
                if (isClearActionAvailable) {
                    editText.setText("");
                    if (editText.clearHandler != null) {
                        editText.clearHandler.sendEmptyMessage(0);
                    }
                    editText.updateClearIcon();
                }
            }

        }
        return false;
    }
}
