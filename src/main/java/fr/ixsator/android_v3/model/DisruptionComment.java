/*
 * Holds one disruption comment: its text, a language string and two long ids. Each getter reads
 * the field its own setter writes, for example getId and setId both use order.
 */
package fr.ixsator.android_v3.model;

import java.io.Serializable;

public class DisruptionComment implements Serializable {
	private String text;
	private String translation;
	private long timestamp;
	/**
	 * Stays Integer.MIN_VALUE, widened to long, until setId is called.
	 */
	private long order = Integer.MIN_VALUE;

	public String getComment() {
		return text;
	}

	public void setId(long order) {
		this.order = order;
	}

	public void setComment(String text) {
		this.text = text;
	}

	public long getId() {
		return order;
	}

	public void setEventId(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setLang(String translation) {
		this.translation = translation;
	}

	public String getLang() {
		return translation;
	}

	public long getEventId() {
		return timestamp;
	}

	@Override
	public String toString() {
		// Returns only the text, so an unset comment prints as null.
		return this.text;
	}
}
