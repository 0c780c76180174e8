/*
 * Immutable street search result holding an id, a name, a locality and a house number, with
 * display strings built from them.
 */
package fr.ixsator.android_v3.wizardpager.wizard.pages.data;

public class StreetItem {
	private final int id;
	private final String name;
	private final String locality;
	private final int number;

	public StreetItem(int id, String number, String name, String locality) {
		this.id = id;
		this.name = name;
		this.locality = locality;
		// An empty number string becomes 0, meaning no number; any other string must parse as an
		// integer.
		this.number = number.equals("") ? 0 : Integer.valueOf(number);
	}

	private boolean hasNumber() {
		return getNumber() > 0;
	}

	public int getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public String getLocality() {
		return this.locality;
	}

	public String getDisplayName() {
		String address = getName() + " (" + getLocality() + ")";
		if (hasNumber()) {
			// With number 12, name "Main" and locality "Town", the result is "12 Main (Town)";
			// with number 0 it is "Main (Town)".
			address = getNumber() + " " + address;
		}
		return address;
	}

	/**
	 * The number (when there is one) and the name, e.g. "12 Main"; the locality is shown apart.
	 */
	public String getTitle() {
		return hasNumber() ? getNumber() + " " + getName() : getName();
	}

	public int getNumber() {
		return this.number;
	}
}
