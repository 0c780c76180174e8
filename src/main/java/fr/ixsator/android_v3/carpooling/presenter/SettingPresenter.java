package fr.ixsator.android_v3.carpooling.presenter;

import android.content.Context;

import fr.ixsator.android_v3.app.AppMain;
import fr.ixsator.android_v3.carpooling.common.dialogs.CarpoolingDialog;
import fr.ixsator.android_v3.carpooling.common.interactingWithRoueVerte.CarpoolingLauncherFactory;
import fr.ixsator.android_v3.carpooling.common.interactingWithRoueVerte.CarpoolingPage;
import fr.ixsator.android_v3.carpooling.common.transfer.TransferStatusNotifier;
import fr.ixsator.android_v3.carpooling.session.SessionHolder;
import fr.ixsator.android_v3.carpooling.session.SessionTag;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.JourneySection2;

/**
 *
 *
 * display registration page
 *
 */
public class SettingPresenter implements TrackingPresenter {

    private SettingView view;
    private Context context;
    private SessionTag session;
    private TransferStatusNotifier notifier;
    private final JourneySection2 section;

    /**
     * Each presenter creates a new SessionHolder, which reads AppRegistry.main.
     */
    public SettingPresenter(SettingView view, Context context, JourneySection2 section){
        this.view = view;
        this.context = context;
        this.session = new SessionHolder();
        this.notifier = AppMain.getCarpoolingEntities();
        this.section = section;
    }

    /***
     *  Used to direct the callback of click choice in Setting View
     * @param choiceType : index of the choice
     */
    private void notifyChoice(CarpoolingDialog dialog, int choiceType){

        view.onChoice(dialog, choiceType);

    }

    @Override
    public void showRegistrationPage() {
        LoggerFactory.createLogger().debug("SettingPresenterImpl", "je suis dans registrationPage");
        CarpoolingLauncherFactory.createLauncher(CarpoolingPage.REGISTRATION_PAGE,context).launch();
    }

    /**
     * Shows a dialog only when the choice crosses value 2 relative to the section's
     * carpooling-and-me type. A non-empty carpooling partner id gives NEVER when switching to 2
     * and NOT_NEVER when leaving 2; an empty one gives registration when leaving 2. Other
     * combinations do nothing, for example type 1 with choice 3.
     */
    @Override
    public void onSettingChoice(int type) {
        String arr = section.getCarpoolingPartnerId();
        int initialType = section.getCarpoolingAndMeType();
        LoggerFactory.createLogger().debug("SettingPresenterImpl", "uuid : " + arr + " choice : " + type + " initialtype  : "+ initialType);
        if(!arr.equals("") && initialType != 2 && type == 2){
            notifyChoice(CarpoolingDialog.CARPOOLING_SETTINGS_CHOICE_NEVER, type);
        }
        else if(!arr.equals("") && initialType == 2 && type != 2){
            notifyChoice(CarpoolingDialog.CARPOOLING_SETTINGS_CHOICE_NOT_NEVER, type);
        }
        else if(arr.equals("") && initialType == 2 && type != 2){
            notifyChoice(CarpoolingDialog.MY_CARPOOLING_REGISTRATION, type);
        }
    }

    @Override
    public void showBookingPage() {
        CarpoolingLauncherFactory.createLauncher(CarpoolingPage.BOOKING_PAGE,context).launch();
    }

}
