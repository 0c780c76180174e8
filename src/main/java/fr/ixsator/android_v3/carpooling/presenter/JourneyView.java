/*
 * Presenter contract that shows a page and forwards a message.
 */
package fr.ixsator.android_v3.carpooling.presenter;

public interface JourneyView {

    public void showPage();
    public void showMessage(String message);

}
