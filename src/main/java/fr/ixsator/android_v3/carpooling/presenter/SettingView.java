package fr.ixsator.android_v3.carpooling.presenter;

import fr.ixsator.android_v3.carpooling.common.dialogs.CarpoolingDialog;

/**
 * Givinig a callback on click list item.
 *
 */
public interface SettingView {

    /**
     * Receives the dialog to show and the chosen index from SettingPresenter.
     */
    public void onChoice(CarpoolingDialog dialog,int choiceType);

}
