package fr.ixsator.android_v3.around.publictransport;

import fr.ixsator.android_v3.net.HttpAsync;

import java.util.Date;

/**
 * Classe qui gère la requete permettant de récuperer l'horaire du jour.
 */
class DatedTimetableRequest extends HttpAsync
{
    private final Date date;
	final PublicTransportFragment fragment;
	
    DatedTimetableRequest(PublicTransportFragment fragment, Date date){
        super();
        this.fragment = fragment;
        // The day this request was built for.
        this.date = date;
    }

    @Override
    public void onError()
    {
        fragment.handleFailure(this.tag, exception);
    }

    @Override
    public void onSuccess()
    {
    	
        fragment.handleResponse(this.tag, this.response);
    }
    
}
