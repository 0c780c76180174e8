/*
 * Builds Android AlertDialogs from the CarpoolingDialog and TrackingDialog presets. Each method
 * wraps the context in StyleIds.DialogTheme, copies the preset's title, message, cancel flag and
 * button labels into a builder, and adds an icon only for a positive drawable id. createDialog
 * returns the dialog for the caller to show, and the other methods show it at once. The
 * message-argument variants format the message resource with one string; the rest use the resource
 * text unchanged.
 */
package fr.ixsator.android_v3.carpooling.common.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import fr.ixsator.android_v3.StyleIds;
import fr.ixsator.android_v3.tracking.common.dialogs.TrackingDialog;

public class DialogHelper {

	/**
	 * Returns the dialog without showing it, so the caller decides when to show or dismiss it. The
	 * message resource is used as a format string with message as its single argument: for
	 * example, a text "Trip to %s" with "Lyon" displays "Trip to Lyon".
	 */
	public static AlertDialog createDialog(Context context, CarpoolingDialog dialog, String message, int drawableIcon, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		// The wrapper themes only the builder. The caller's own context still resolves the
		// formatted message.
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, StyleIds.DialogTheme));
		localBuilder.setTitle(dialog.getTitleRes())
		.setMessage(context.getString(dialog.getMessageRes(), message))
		.setCancelable(dialog.isCancelable())
		.setPositiveButton(dialog.getPositiveButtonRes(), positiveListener)
		.setNegativeButton(dialog.getNegativeButtonRes(), negativeListener);
		// An icon id of 0 or below means no icon, so callers pass 0 to leave it out.
		if (drawableIcon > 0) {
			localBuilder.setIcon(drawableIcon);
		}
		return localBuilder.create();
	}

	/**
	 * Sets only the positive button, so any negative label the preset holds is ignored here.
	 */
	public static void showDialog(Context context, CarpoolingDialog dialog, int drawableIcon, DialogInterface.OnClickListener positiveListener) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, StyleIds.DialogTheme));
		localBuilder.setTitle(dialog.getTitleRes())
		.setMessage(dialog.getMessageRes())
		.setCancelable(dialog.isCancelable())
		.setPositiveButton(dialog.getPositiveButtonRes(), positiveListener);
		if (drawableIcon > 0) {
			localBuilder.setIcon(drawableIcon);
		}
		localBuilder.create().show();
	}

	/**
	 * Adds both buttons from the preset, matching the entries built with a negative label.
	 */
	public static void showDialogWithNegative(Context context, CarpoolingDialog dialog, int drawableIcon, 
			DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, StyleIds.DialogTheme));
		localBuilder.setTitle(dialog.getTitleRes())
		.setMessage(dialog.getMessageRes())
		.setCancelable(dialog.isCancelable())
		.setPositiveButton(dialog.getPositiveButtonRes(), positiveListener)
		.setNegativeButton(dialog.getNegativeButtonRes(), negativeListener);
		if (drawableIcon > 0) {
			localBuilder.setIcon(drawableIcon);
		}
		localBuilder.create().show();
	}


	/**
	 * Same flow for TrackingDialog, except that the cancel flag comes from isConfirmable and the
	 * button label from getPositiveRes.
	 */
	public static void showTrackingDialog(Context context, TrackingDialog dialog, int drawableIcon, DialogInterface.OnClickListener positiveListener) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, StyleIds.DialogTheme));
		localBuilder.setTitle(dialog.getTitleRes())
		.setMessage(dialog.getMessageRes())
		.setCancelable(dialog.isConfirmable())
		.setPositiveButton(dialog.getPositiveRes(), positiveListener);
		if (drawableIcon > 0) {
			localBuilder.setIcon(drawableIcon);
		}
		localBuilder.create().show();
	}

	public static void showTrackingDialogWithNegative(Context context, TrackingDialog dialog, int drawableIcon, 
			DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, StyleIds.DialogTheme));
		localBuilder.setTitle(dialog.getTitleRes())
		.setMessage(dialog.getMessageRes())
		.setCancelable(dialog.isConfirmable())
		.setPositiveButton(dialog.getPositiveRes(), positiveListener)
		.setNegativeButton(dialog.getNegativeRes(), negativeListener);
		if (drawableIcon > 0) {
			localBuilder.setIcon(drawableIcon);
		}
		localBuilder.create().show();
	}

	/**
	 * Shows right away the dialog that createDialog would return for the same arguments.
	 */
	public static void showDialogWithMessageArg(Context context, CarpoolingDialog dialog, String message,int drawableIcon,
		DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, StyleIds.DialogTheme));
		localBuilder.setTitle(dialog.getTitleRes())
		.setMessage(context.getString(dialog.getMessageRes(), message))
		.setCancelable(dialog.isCancelable())
		.setPositiveButton(dialog.getPositiveButtonRes(), positiveListener)
		.setNegativeButton(dialog.getNegativeButtonRes(), negativeListener);
		if (drawableIcon > 0) {
			localBuilder.setIcon(drawableIcon);
		}
		localBuilder.create().show();
	}
}
