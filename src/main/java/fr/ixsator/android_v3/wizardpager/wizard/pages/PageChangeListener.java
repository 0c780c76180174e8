/*
 * Callback that a page calls through notifyChanged after its data changes.
 */
package fr.ixsator.android_v3.wizardpager.wizard.pages;

public interface PageChangeListener {
	void onPageChanged(Page page);
}
