/*
 * Holds one shared dialog click listener that does nothing when pressed.
 */
package fr.ixsator.android_v3.tool;

import android.content.DialogInterface;

public class Listeners {
    public static DialogInterface.OnClickListener noOpListener = new NoOpClickListener();
}
