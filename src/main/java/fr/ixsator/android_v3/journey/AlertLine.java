package fr.ixsator.android_v3.journey;

/**
 * A line of a journey offered for disruption alerts: line id, transport mode name and long name.
 */
public class AlertLine {
	private final int lineId;
	private final String mode;
	private final String longName;

	public AlertLine(int lineId, String mode, String longName) {
		this.lineId = lineId;
		this.mode = mode;
		this.longName = longName;
	}

	public int getId() {
		return lineId;
	}

	public int getLineId() {
		return lineId;
	}

	public String getMode() {
		return mode;
	}

	public String getName() {
		return longName;
	}

	public String getLongName() {
		return longName;
	}
}
