/*
 * HTTP request for the stop times of a line. It forwards its tag, with either the response bytes
 * or the exception, to the handlers of the owning fragment.
 */
package fr.ixsator.android_v3.around.publictransport;

import fr.ixsator.android_v3.net.HttpAsync;

class StopTimesRequest extends HttpAsync
{
final PublicTransportLinesStopsFragment owner;
	StopTimesRequest(final PublicTransportLinesStopsFragment owner) 
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onError() 
	{
		owner.handleFailure(tag, exception);
	}

	@Override
	public void onSuccess()
	{	
		owner.handleResponse(tag,response);
	}
}
