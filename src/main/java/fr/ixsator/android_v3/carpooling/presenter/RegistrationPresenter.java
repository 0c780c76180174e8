/*
 * Saves the wizard state as a booking, then launches the registration page, and passes messages on
 * to a listener. Only the three-argument constructor sets the context, the booking saver and the
 * listener. With the no-argument constructor the context stays null, so showPage does nothing.
 */
package fr.ixsator.android_v3.carpooling.presenter;

import android.content.Context;

import fr.ixsator.android_v3.app.AppMain;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.carpooling.common.interactingWithRoueVerte.CarpoolingLauncherFactory;
import fr.ixsator.android_v3.carpooling.common.interactingWithRoueVerte.CarpoolingPage;
import fr.ixsator.android_v3.carpooling.common.transfer.TransferStatusNotifier;
import fr.ixsator.android_v3.wizardpager.wizard.BookingSaver;

/**
 * display registration page
 *
 */
public class RegistrationPresenter implements JourneyView{

    private TransferStatusNotifier notifier;
    private Context context;
    private BookingSaver bookingSaver;
    private MessageListener listener;


    public RegistrationPresenter(){
        this.notifier = AppMain.getCarpoolingEntities();
    }

    public RegistrationPresenter(MessageListener l,Context context,BookingSaver b){
        this.listener = l;
        this.context = context;
        this.notifier = AppMain.getCarpoolingEntities();
        this.bookingSaver = b;

    }

    @Override
    public void showPage() {
        //Enregistrement d'une booking
        if ( this.context != null ) {
            // Saving happens before the launch, so the booking is stored when the registration
            // page opens.
            bookingSaver.saveBooking(AppRegistry.main.getWizardState());
            CarpoolingLauncherFactory.createLauncher(CarpoolingPage.REGISTRATION_PAGE,context).launch();
        }

    }

    @Override
    public void showMessage(String message) {
        // Needs the listener set by the three-argument constructor.
        listener.onMessage(message);
    }

}
