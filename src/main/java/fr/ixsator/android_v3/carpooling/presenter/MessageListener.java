package fr.ixsator.android_v3.carpooling.presenter;

/**
 * Listener to specify a message to display
 *
 */
public interface MessageListener {

    /***
     * Used to display a message in the view.
     * @param message the message to display in the view.
     */
    public void onMessage(String message);

}
