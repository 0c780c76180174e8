package fr.ixsator.android_v3.wizardpager.wizard.ui;

/**
 * Stores the typed text in the page data under "phoneNumber".
 */
class PhoneNumberTextWatcher extends PageTextWatcher {

	PhoneNumberTextWatcher(PhoneNumberFragment fragment) {
		super(fragment.page, "phoneNumber");
	}
}
