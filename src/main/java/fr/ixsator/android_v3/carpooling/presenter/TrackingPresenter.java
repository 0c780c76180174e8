package fr.ixsator.android_v3.carpooling.presenter;

/**
 * Implemented by SettingPresenter; onSettingChoice may call back the SettingView with a dialog.
 */
public interface TrackingPresenter {

    /***
     * used to show the trip registration page
     */
    public void showRegistrationPage();

    /***
     * Handles a carpooling setting choice.
     * @param type : type of the setting choice
     */
    public void onSettingChoice(int type);

    /***
     * used to show the booking page.
     */
    public void showBookingPage();

}
