/*
 * Holds one selectable entry: an index, a count, a label, a description and two further strings.
 * Each value is set through its own setter after the no-argument constructor runs. It does no
 * lookups and shares no state.
 */
package fr.ixsator.android_v3.model;

public class Choice {
	
	private int index;
	private String name;
	private int count;
	private String label;
	private String locality;
	private String description;

	public Choice() {
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setLocality(String locality) {
		this.locality = locality;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
