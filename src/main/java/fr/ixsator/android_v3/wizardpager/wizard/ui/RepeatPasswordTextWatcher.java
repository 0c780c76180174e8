package fr.ixsator.android_v3.wizardpager.wizard.ui;

/**
 * Stores the typed text in the page data under "repeatPassword".
 */
class RepeatPasswordTextWatcher extends PageTextWatcher {

	RepeatPasswordTextWatcher(CustomerInfoFragment fragment) {
		super(fragment.page, "repeatPassword");
	}
}
