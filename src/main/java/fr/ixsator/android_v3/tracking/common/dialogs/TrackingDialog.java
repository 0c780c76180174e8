package fr.ixsator.android_v3.tracking.common.dialogs;

/**
 * A tracking dialog's texts and buttons, as DialogHelper.showTrackingDialog[WithNegative] reads
 * them. TrackingDialogEvent lists the dialogs.
 */
public interface TrackingDialog {

	int getTitleRes();

	int getMessageRes();

	boolean isConfirmable();

	int getPositiveRes();

	int getNegativeRes();
}
