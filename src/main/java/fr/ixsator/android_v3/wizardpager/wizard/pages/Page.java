/*
 * Base of every wizard step: it holds the step's answers in a Bundle, builds the fragment that
 * edits them, and reports each change to its PageChangeListener through notifyChanged. Pages are
 * found and saved by their full key, which is the key prefixed with keyPrefix and a colon when a
 * prefix is set. collectReviewItems adds a step's summary through addReviewItem only when
 * showInReview is set.
 */
package fr.ixsator.android_v3.wizardpager.wizard.pages;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public abstract class Page {
	protected PageChangeListener listener;
	protected String key;
	protected boolean completed = false;
	protected Bundle data = new Bundle();
	protected Context context;
	protected String keyPrefix;
	protected boolean showInReview;
	protected boolean required = false;

	protected Page(PageChangeListener callbacks, String key, Context context,
			boolean showInReview) {
		this.listener = callbacks;
		this.key = key;
		this.context = context;
		this.showInReview = showInReview;
	}

	public abstract Fragment createFragment();

	public Page findPage(String key) {
		// Matches the full key, not the bare key: with prefix "a" and key "b", only "a:b" finds
		// this page.
		return getFullKey().equals(key) ? this : null;
	}

	public abstract void addReviewItem(ArrayList<ReviewItem> dest);

	public Page setCompleted(boolean completed) {
		this.completed = completed;
		return this;
	}

	public Page setRequired(boolean required) {
		this.required = required;
		return this;
	}

	public void setData(Bundle data) {
		// Replacing the bundle notifies the listener, so restoring saved state also fires change
		// callbacks.
		this.data = data;
		notifyChanged();
	}

	public void collectReviewItems(ArrayList<ReviewItem> items) {
		if (showInReview)
			addReviewItem(items);
	}

	public boolean isValid() {
		return true;
	}

	public Bundle getData() {
		return data;
	}

	public void collectPages(ArrayList<Page> pages) {
		pages.add(this);
	}

	public String getKey() {
		return key;
	}

	public boolean isCompleted() {
		return completed;
	}

	public String getFullKey() {
		return (keyPrefix != null) ? keyPrefix + ":" + key : key;
	}

	public void notifyChanged() {
		listener.onPageChanged(this);
	}
}
