package fr.ixsator.android_v3.wizardpager.wizard.ui;

/**
 * Stores the typed text in the page data under "email".
 */
class EmailTextWatcher extends PageTextWatcher {

	EmailTextWatcher(CustomerInfoFragment fragment) {
		super(fragment.page, "email");
	}
}
