/*
 * Reacts to any button of the stop-tracking dialog, ignoring which one was pressed.
 */
package fr.ixsator.android_v3.tracking.vedecom.dialog;

import android.content.DialogInterface;

import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.tracking.live.presentation.TrackingPresenter;

public class StopTrackingClickListener implements DialogInterface.OnClickListener {
	private final TrackingStopCallback	view;
	private final TrackingPresenter	presenter;

	public StopTrackingClickListener(TrackingStopCallback view, TrackingPresenter presenter) {
		this.view = view;
		this.presenter = presenter;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		LoggerFactory.createLogger().debug("fragment journey", "Arrêt du service websoket");
		// The service stop is requested first, so the view is told of the stop only afterwards,
		// and the dialog is dismissed last.
		this.presenter.stopWebSocketService();
		this.view.onTrackingStopped();
		dialog.dismiss();
	}
}
