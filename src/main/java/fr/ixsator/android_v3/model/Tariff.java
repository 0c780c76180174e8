/*
 * Plain record of a tariff: an int code, long and short labels, a min and max value, and a unit
 * string, with one getter and one setter per field.
 */
package fr.ixsator.android_v3.model;

public class Tariff {
	private int code;
	private String label;
	private String shortLabel;
	private int minValue;
	private int maxValue;
	private String unit;
	
	public void setCode(int code) {
		this.code = code;
	}
	public int getCode() {
		return code;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getLabel() {
		return label;
	}
	public void setShortLabel(String shortLabel) {
		this.shortLabel = shortLabel;
	}
	public String getShortLabel() {
		return shortLabel;
	}
	/**
	 * Nothing here checks that minValue stays at or below maxValue.
	 */
	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}
	public int getMinValue() {
		return minValue;
	}
	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}
	public int getMaxValue() {
		return maxValue;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
}
