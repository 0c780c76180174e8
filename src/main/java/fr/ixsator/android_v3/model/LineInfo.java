package fr.ixsator.android_v3.model;

import fr.ixsator.android_v3.app.AppRegistry;

/**
 * A favorite line (FavoriteLine row): the line id with its number and name.
 */
public class LineInfo {

	private int id;
	private String number;
	private String name;

	public LineInfo(int id, String name, String number) {
		this.id = id;
		this.number = number;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public int getLineId() {
		return id;
	}

	public String getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	public String getLineName() {
		return name;
	}

	/**
	 * The favorite row holds no mode: it is the transport mode of the line with this id.
	 */
	public int getModeId() {
		return AppRegistry.main.getDatabase().getLineById(id).getTransportModeId();
	}
}
