/*
 * Text field that shows a clear icon at its right edge only while it holds text. Each constructor
 * loads the icon before calling setupClearButton. That method sizes the icon, sets its first
 * state, and registers a touch listener and a text watcher that are both given this field.
 */
package fr.ixsator.android_v3.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.EditText;

import fr.ixsator.android_v3.DrawableResources;

public class ClearableEditText extends EditText {
    Drawable clearDrawable;
    /**
     * Set only through setHandlerClearText, and null until then.
     */
    Handler clearHandler = null;

    public ClearableEditText(Context context) {
        super(context);
        this.clearDrawable = getResources().getDrawable(DrawableResources.clearable_edit_text_selector);
        setupClearButton();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.clearDrawable = getResources().getDrawable(DrawableResources.clearable_edit_text_selector);
        setupClearButton();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.clearDrawable = getResources().getDrawable(DrawableResources.clearable_edit_text_selector);
        setupClearButton();
    }

    private void setupClearButton() {
        // setCompoundDrawables draws with each drawable's own bounds, so bounds must be set; here
        // they are half the intrinsic width and height.
        this.clearDrawable.setBounds(0, 0, this.clearDrawable.getIntrinsicWidth() / 2, this.clearDrawable.getIntrinsicHeight() / 2);
        updateClearIcon();
        setOnTouchListener(new ClearTouchListener(this));
        addTextChangedListener(new ClearTextWatcher(this));
    }

    final void updateClearIcon() {
        // Index 2 is the right slot; the left, top and bottom drawables are passed back unchanged.
        if (getText().toString().equals("")) {
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
        } else {
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], this.clearDrawable, getCompoundDrawables()[3]);
        }
    }

    public void setHandlerClearText(Handler handler) {
        clearHandler = handler;
    }
}
