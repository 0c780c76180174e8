/*
 * Named segment with an id and start and end stop indexes. Nothing here checks that the start
 * index comes before the end.
 */
package fr.ixsator.android_v3.model;

public class TransportSegment {
	private int id;
	private String name;
	private int startStopIndex;
	private int endStopIndex;
	
	public int getId() {
		return id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getStartStopIndex() {
		return startStopIndex;
	}
	public void setStartStopIndex(int startStopIndex) {
		this.startStopIndex = startStopIndex;
	}
	public int getEndStopIndex() {
		return endStopIndex;
	}
	public void setEndStopIndex(int endStopIndex) {
		this.endStopIndex = endStopIndex;
	}
	public String getName() {
		return name;
	}
}
