/*
 * Loads one journey through JourneyParser on the thread running this task and stores the returned
 * offer in the fragment's selectedJourney. It then sends the parser's status code as what, with
 * the request id as arg1, so the fragment's handler can match the reply to its request.
 */
package fr.ixsator.android_v3.journey;

import android.os.Message;
import android.util.Pair;

import fr.ixsator.android_v3.json.JourneyParser;
import fr.ixsator.android_v3.model.Offer;

class JsonParseTask implements Runnable
{
	final JourneySynthesisFragment owner;
	private final int requestId;
	private final String query;
	
	JsonParseTask(JourneySynthesisFragment owner, String query, int requestId)
	{
		this.owner = owner;
		this.query = query;
		this.requestId = requestId;
	}
	@Override
	public void run()
	{
		Pair<Integer, Offer> returnMessage = JourneyParser.loadJourney(this.owner.fragmentId, this.owner.journeyStore, this.owner.journeyRequest, this.query, this.owner.journeyMode);
		this.owner.selectedJourney = (returnMessage.second);
		Message resultMessage = new Message();
		resultMessage.what = (returnMessage.first);
		resultMessage.arg1 = this.requestId;
		this.owner.handler.sendMessage(resultMessage);

	}
}
