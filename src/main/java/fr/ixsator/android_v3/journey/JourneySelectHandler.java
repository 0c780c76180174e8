/*
 * Applies messages from the endpoint search on the thread it was created on: arg1 1 stops the
 * progress spinner, arg1 3 submits the result list for the current search text, and arg1 2 clears
 * the suggestion adapter.
 */
package fr.ixsator.android_v3.journey;

import android.os.Handler;
import android.os.Message;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.tool.TransportTools;

import java.util.ArrayList;

/**
 * Handler for journey endpoint search results.
 */
class JourneySelectHandler extends Handler {
	final JourneySelectActivity activity;

	JourneySelectHandler(JourneySelectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		long start = System.currentTimeMillis();
		if (message.arg1 == 1) {
			activity.setProgressBarIndeterminateVisibility(false);
			LoggerFactory.createNullLogger().log("JS__ Stop Progress");
		}

		String searchText = activity.searchEditText.getText().toString();
		searchText = TransportTools.normalizeSpaces(searchText);
		// Results are dropped when the message has no payload or the normalized search text is
		// empty.
		if (message.obj != null) {
			if (searchText.length() > 0) {
				switch (message.arg1) {
					case 3:
						ArrayList tmp = (ArrayList) message.obj;
						LoggerFactory.createNullLogger().log("JS__ initAndRun : "  + tmp.size()  );
						String strippedText = searchText;
						// When the app name contains this literal, stop words are removed before
						// matching; otherwise the normalized text is used as it is.
						if (activity.context.getResources().getString(StringRes.app_name).toLowerCase().contains("tueto")) strippedText = TransportTools.removeStopWords(searchText, activity.context);
						activity.resumeHelper.submit(activity.journeySearcher, activity.searchAdapter, tmp, strippedText) ;
						break;
				}
			}
		}
		if (message.arg1 == 2) {
			activity.searchAdapter.clear();
			LoggerFactory.createNullLogger().log("JS__ Clear adapter");
		}
	}

}
