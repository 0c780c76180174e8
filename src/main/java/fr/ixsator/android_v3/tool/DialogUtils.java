/*
 * Builds and shows a one-button alert dialog styled with the app's dialog theme by wrapping the
 * context; the listener receives the positive button press and cancelable controls whether back
 * can close it.
 */
package fr.ixsator.android_v3.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import fr.ixsator.android_v3.StyleIds;

public class DialogUtils {

    public static void showMessageDialog(Context context, String title, String message, String positiveButtonText, int iconRes, DialogInterface.OnClickListener listener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, StyleIds.DialogTheme));
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(positiveButtonText, listener);
        // An icon resource of 0 or less leaves the dialog without an icon.
        if(iconRes > 0){
            builder.setIcon(iconRes);
        }
        AlertDialog alert = builder.create();
        alert.show();
    }
}
