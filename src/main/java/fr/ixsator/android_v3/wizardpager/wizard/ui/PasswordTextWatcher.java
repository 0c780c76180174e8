package fr.ixsator.android_v3.wizardpager.wizard.ui;

/**
 * Stores the typed text in the page data under "password".
 */
class PasswordTextWatcher extends PageTextWatcher {

	PasswordTextWatcher(CustomerInfoFragment fragment) {
		super(fragment.page, "password");
	}
}
