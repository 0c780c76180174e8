/*
 * Background task that loads a journey through the parser and reports back on the fragment's
 * handler. The loaded offer is written to the fragment's selectedJourney before the message is
 * sent, so the handler can read it. The message carries the parser's status code in what and the
 * request type in arg1.
 */
package fr.ixsator.android_v3.journey;

import android.os.Message;
import android.util.Pair;

import fr.ixsator.android_v3.json.JourneyParser;
import fr.ixsator.android_v3.model.Offer;

class JourneyLoader implements Runnable {
	final JourneyDetailedFragment journey;

	private final int requestType;
	private final String label;
	private final int sectionId;

	JourneyLoader(JourneyDetailedFragment journeyDetailedFragment, String label, int sectionId, int requestType) {
		this.journey = journeyDetailedFragment;
		this.label = label;
		this.sectionId = sectionId;
		this.requestType = requestType;
	}

	@Override
	public void run() {
		Pair<Integer, Offer> result = JourneyParser.loadJourney(journey.fragmentId, this.journey.journeyDb, this.journey.journey, label, sectionId);
		journey.selectedJourney = result.second;
		Message msg = new Message();
		msg.what = result.first;
		msg.arg1 = requestType;
		journey.handler.sendMessage(msg);
	}
}
