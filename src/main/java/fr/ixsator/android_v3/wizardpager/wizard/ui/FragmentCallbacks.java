/*
 * Host contract for the review screen: reports a chosen page key and supplies the wizard model.
 */
package fr.ixsator.android_v3.wizardpager.wizard.ui;

import fr.ixsator.android_v3.wizardpager.wizard.pages.WizardPageBase;

public interface FragmentCallbacks {
    void onItemSelected(String pageKey);
    WizardPageBase getWizardModel();
}
