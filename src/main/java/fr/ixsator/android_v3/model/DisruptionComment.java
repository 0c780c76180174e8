package fr.ixsator.android_v3.model;

import java.io.Serializable;

/**
 * One text comment on a disruption, with a translation, a timestamp and a sort order.
 */
public class DisruptionComment implements Serializable {
	private String text;
	private String translation;
	private long timestamp;
	/**
	 * Starts at Integer.MIN_VALUE, not Long.MIN_VALUE, to mark an order that has not been set.
	 */
	private long order = Integer.MIN_VALUE;

	public String getText() {
		return text;
	}

	public void setOrder(long order) {
		this.order = order;
	}

	public void setText(String text) {
		this.text = text;
	}

	public long getOrder() {
		return order;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTranslation(String translation) {
		this.translation = translation;
	}

	public String getTranslation() {
		return translation;
	}

	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Returns only the text, which may be null.
	 */
	@Override
	public String toString() {
		return this.text;
	}
}
