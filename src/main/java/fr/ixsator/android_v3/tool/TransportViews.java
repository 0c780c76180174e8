/*
 * Static helpers that put a transport line's mode icon and label into views. The icon methods turn
 * the transport name into a mode code, resolve a drawable ID through TransportIconUtils, load it,
 * and size the ImageView to 22 dp high with the bitmap's aspect ratio. IDs of 0 or less, and
 * drawables that are not BitmapDrawable, leave the views untouched. bindTransportInfo ties label
 * and icon together for one line, and swapViews and removeFromParent move views between parents.
 */
package fr.ixsator.android_v3.tool;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.Line;

public class TransportViews {

    public static ViewGroup getParentGroup(View view) {
        // Casts the ViewParent, so a parent that is not a ViewGroup throws ClassCastException; a
        // detached view gives null.
        return (ViewGroup) view.getParent();
    }

    public static void setScaledIcon(final Context context, final int drawableId, final ImageView iv, final BitmapDrawable drawable) {
        int originalHeight = drawable.getBitmap().getHeight();
        int originalWidth = drawable.getBitmap().getWidth();

        int dstHeight = TransportTools.dpToPx(context, 22);
        // Width keeps the bitmap's aspect ratio, multiplying before dividing: if 22 dp is 66 px, a
        // 120x40 bitmap gets width 120*66/40 = 198; a zero-height bitmap throws
        // ArithmeticException.
        int dstWidth = originalWidth * dstHeight / originalHeight;

        LinearLayout.LayoutParams lLparams = new LinearLayout.LayoutParams(dstWidth, dstHeight);
        // Margins are raw pixels, so the 4 px right gap does not scale with density.
        lLparams.setMargins(0, 0, 4, 0);

        iv.setLayoutParams(lLparams);
        // The bitmap only supplies the size; the image shown comes from drawableId.
        iv.setImageResource(drawableId);
    }

    public static void addIconView(final Context context, final ViewGroup viewGroup, final int modeIcon, final ImageView iv, final String s) {
        BitmapDrawable d = null;
        try {
            // modeIcon must name an existing drawable, since Resources.getDrawable throws
            // Resources.NotFoundException otherwise and no check comes first here.
            d = (BitmapDrawable) context.getResources().getDrawable(modeIcon);
        } catch (ClassCastException e) {
            LoggerFactory.createNullLogger().log("ERROR", "ClassCastException BitmapDrawable", e);
        }

        if (d != null) {
            setScaledIcon(context, modeIcon, iv, d);

            // iv must not have a parent yet, or addView throws IllegalStateException.
            viewGroup.addView(iv);
        }
    }

    public static void addTransportIcon(final Context context, final ViewGroup viewGroup, final Line line, final ImageView iv, final TextView textView
            , final String transportName, final boolean displayNetworkLibelle, final LinearLayout.LayoutParams transportNameParam) {
        final String modeCode = TransportTools.toModeCode(transportName);

        int modeIcon = TransportIconUtils.getModeDrawableResolved(context, modeCode, true, line, displayNetworkLibelle);
        // 0 or less means no icon was resolved, so neither the icon nor the label is touched.
        if (modeIcon > 0) {
            BitmapDrawable d = null;
            try {
                d = (BitmapDrawable) context.getResources().getDrawable(modeIcon);
            } catch (ClassCastException e) {
                LoggerFactory.createNullLogger().log("ERROR", "ClassCastException BitmapDrawable", e);
            }

            if (d != null) {

                setScaledIcon(context, modeIcon, iv, d);

                // The label is styled only when the icon is set.
                styleLabel(textView, transportNameParam);

                viewGroup.addView(iv);
            }
        }
    }

    /**
     * Unlike addTransportIcon, iv is not added to any parent, so it must already be in the layout;
     * textViewA only gets its layout params while textView is fully styled.
     */
    public static void setTransportIconAndLabels(final Context context, final Line line, final ImageView iv, final TextView textView
            , final TextView textViewA, final String transportName, final boolean displayNetworkLibelle
            , final LinearLayout.LayoutParams transportNameParamView, final LinearLayout.LayoutParams transportNameParamA) {
        final String modeCode = TransportTools.toModeCode(transportName);

        int modeIcon = TransportIconUtils.getModeDrawableResolved(context, modeCode, true, line, displayNetworkLibelle);
        if (modeIcon > 0) {
            BitmapDrawable d = null;
            try {
                d = (BitmapDrawable) context.getResources().getDrawable(modeIcon);
            } catch (ClassCastException e) {
                LoggerFactory.createNullLogger().log("ERROR", "ClassCastException BitmapDrawable", e);
            }

            if (d != null) {

                setScaledIcon(context, modeIcon, iv, d);

                textViewA.setLayoutParams(transportNameParamA);
                styleLabel(textView, transportNameParamView);

            }
        }
    }

    /**
     * Same as setTransportIconAndLabels, but with one label.
     */
    public static void setTransportIconAndLabel(final Context context, final Line line, final ImageView iv, final TextView textView, final String transportName
            , final boolean displayNetworkLibelle, final LinearLayout.LayoutParams transportNameParam) {
        final String modeCode = TransportTools.toModeCode(transportName);

        int modeIcon = TransportIconUtils.getModeDrawableResolved(context, modeCode, true, line, displayNetworkLibelle);
        if (modeIcon > 0) {
            BitmapDrawable d = null;
            try {
                d = (BitmapDrawable) context.getResources().getDrawable(modeIcon);
            } catch (ClassCastException e) {
                LoggerFactory.createNullLogger().log("ERROR", "ClassCastException BitmapDrawable", e);
            }

            if (d != null) {

                setScaledIcon(context, modeIcon, iv, d);

                styleLabel(textView, transportNameParam);

            }
        }
    }

    public static void bindTransportInfo(final Context context, final TransportIconResolver iconResolver, final LinearLayout specificModeDataContainer, final Line line) {
        final ImageView modeSpecificIcon = (ImageView) specificModeDataContainer.findViewById(IdResources.iv_line_mode_specific_data);
        final TextView modeSpecificTextView = (TextView) specificModeDataContainer.findViewById(IdResources.tv_line_mode_specific_data);
        // line must not be null here, since its transport mode is read directly.
        final String transportName = line.getTransportMode().getName();
        final String transportIconName = iconResolver.transportIconName(line);

        // One zero-margin params object is shared: bindModeLabel sets it on the label, and
        // styleLabel sets it again with padding when an icon is found.
        final LinearLayout.LayoutParams transportNameParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        transportNameParam.setMargins(0, 0, 0, 0);
        bindModeLabel(line, modeSpecificTextView, transportName, transportIconName, Typeface.BOLD
                , transportNameParam, Gravity.CENTER);
        setTransportIconAndLabel(context, line, modeSpecificIcon, modeSpecificTextView, transportName, true
                , transportNameParam);
    }

    /**
     * Puts destination in source's slot: with children [A, S, B], S at index 1 is removed,
     * destination leaves its own parent and lands at index 1, giving [A, destination, B].
     */
    public static void swapViews(final View source, final View destination) {
        if (source != null) {
            final ViewGroup parent = getParentGroup(source);
            if (parent != null) {
                int index = parent.indexOfChild(source);
                removeFromParent(source);
                removeFromParent(destination);
                // Math.min covers destination sharing the parent before source: [D, S] gives index
                // 1, both removals leave [], and D is added at min(1, 0) = 0.
                parent.addView(destination, Math.min(index, parent.getChildCount()));
                // Wakes any thread waiting on the parent's monitor; notifyAll needs the lock,
                // hence the synchronized block.
                synchronized (parent) {
                    parent.notifyAll();
                }
            }
        }
    }

    public static void styleLabel(final TextView textView, final LinearLayout.LayoutParams transportNameParam) {
        textView.setLayoutParams(transportNameParam);
        // Padding is in pixels; the -1 top and the dropped font padding pull the text up.
        textView.setPadding(6, -1, 6, 0);
        textView.setIncludeFontPadding(false);
    }

    public static void bindModeLabel(final Line line, final TextView tv, final String transportName, final String title, final int typeface
            , final LinearLayout.LayoutParams layoutParams, final int gravity) {
        tv.setTypeface(null, typeface);
        tv.setTextColor(TransportTools.getNetworkTextColor(line));
        // compareTo is case-sensitive, so only exactly CAR_POOL gets the fixed text, the 15 sp
        // size and the transparent background.
        if (transportName.compareTo("CAR_POOL") == 0) {
            tv.setText("FLEXICOV");
        } else {
            tv.setText(title);
        }

        // With a line, the background is transparent for an empty long name, empty text or car
        // pool, and the mode color otherwise; a null line leaves the background as it was.
        if (line != null && (line.getLongName().length() <= 0 || tv.getText().length() <= 0 || transportName.compareTo("CAR_POOL") == 0)) {
            tv.setBackgroundColor(Color.TRANSPARENT);
        } else if (line != null) {
            tv.setBackgroundColor(TransportTools.getModeColor(transportName, line));
        }
        tv.setLayoutParams(layoutParams);
        if (transportName.compareTo("CAR_POOL") == 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }

        tv.setGravity(gravity);
    }

    /**
     * Does nothing for a view with no parent.
     */
    public static void removeFromParent(View child) {
        ViewGroup removeFromViewGroup = getParentGroup(child);

        if (removeFromViewGroup != null) {
            removeFromViewGroup.removeView(child);
        }
    }

}
