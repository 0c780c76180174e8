package fr.ixsator.android_v3.json;

/**
 * Pair of ids, from fromId to toId, with getters only.
 */
public class Link {

	private int fromId;
	private int toId;
	
	
	/**
	 * 
	 * @return
	 *     The fromId
	 */
	public int getFromId() {
		return fromId;
	}

	
	/**
	 * 
	 * @return
	 *     The toId
	 */
	public int getToId() {
		return toId;
	}

	
}
