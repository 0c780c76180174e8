/*
 * Read-only stop reference: a one-byte type, a stop id and an index, each exposed through a
 * getter.
 */
package fr.ixsator.android_v3.json;

public class PointRef {
	
	private byte type;
	private int stopId;
	private int index;
	
	public int getStopId() {
		return stopId;
	}

	public int getIndex() {
		return index;
	}

	public byte getType() {
		return type;
	}
	
	
}
