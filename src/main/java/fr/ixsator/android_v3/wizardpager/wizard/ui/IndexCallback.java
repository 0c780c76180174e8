/*
 * Single-method listener that receives a selected position as an int.
 */
package fr.ixsator.android_v3.wizardpager.wizard.ui;

public interface IndexCallback {
	void onIndexSelected(int position);
}
