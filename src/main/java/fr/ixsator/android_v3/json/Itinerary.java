package fr.ixsator.android_v3.json;

/**
 * Outbound and inbound KeyValue entries; either may be null.
 */
public class Itinerary {

	private KeyValue outbound;
	private KeyValue inbound;

	/**
	 * 
	 * @return
	 *     The outbound
	 */
	public KeyValue getOutbound() {
		return outbound;
	}


	/**
	 * 
	 * @return
	 *     The inbound
	 */
	public KeyValue getInbound() {
		return inbound;
	}
}
