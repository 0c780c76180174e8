package fr.ixsator.android_v3.service;

import fr.ixsator.android_v3.net.HttpAsyncJson;

/**
 * Forwards HttpAsyncJson outcomes to ServiceFavoriteDisruptions, calling the service hooks in the
 * order written in each handler.
 */
class FavoriteDisruptionsCallback extends HttpAsyncJson
{
    final ServiceFavoriteDisruptions disruptions;
    
    FavoriteDisruptionsCallback(ServiceFavoriteDisruptions disruptions)
    {
        this.disruptions = disruptions;
    }

    @Override
    public void onError()
    {
        this.disruptions.onError(tag, exception);
        this.disruptions.onRequestFailure(tag, response);
    }
    
    @Override
    public void onSuccess()
    {
        this.disruptions.onRequestSuccess(tag, response);
        this.disruptions.handleResponse(tag, response);
        // The failure hook only stops the service, which is also due once a response is handled.
        this.disruptions.onRequestFailure(tag, response);
    }
    
}
