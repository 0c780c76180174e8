/*
 * Receives the outcome of the stop-hour request started by StopHourRequestTask and passes the
 * response or the exception, with the request tag, to the fragment. It then turns off the progress
 * indicator the fragment showed before the request.
 */
package fr.ixsator.android_v3.around.publictransport;

import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.net.HttpAsync;

/**
 * Gère les retours de l'appel AsyncTask de l'API
 *
 */
class StopHourJsonCallback extends HttpAsync {

    /**
     * Réference au Fragment de départ
     */
    final PublicTransportAroundFragment owner;

    StopHourJsonCallback(PublicTransportAroundFragment aOwner) {
        owner = aOwner;
    }

    @Override
    public void onSuccess() {
        owner.stopHourJsonLoaded(this.tag, this.response);
        if (owner.mActivity != null) {
            owner.mActivity.setProgressBarIndeterminateVisibility(false);
        }
    }

    @Override
    public void onError() {
        // The fragment is told of the error before progress is hidden and the exception is logged.
        owner.stopHourJsonError(tag, exception);
        if (owner.mActivity != null) {
            owner.mActivity.setProgressBarIndeterminateVisibility(false);
        }
        LoggerFactory.createLogger().error("stopHourJsonError", exception.toString(),
                exception);
    }

}
