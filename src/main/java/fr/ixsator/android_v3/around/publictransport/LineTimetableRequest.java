package fr.ixsator.android_v3.around.publictransport;

import fr.ixsator.android_v3.net.HttpAsync;

/**
 * Classe qui gère la requete permettant de récuperer l'horaire sur une ligne.
 */
class LineTimetableRequest extends HttpAsync
{
	final PublicTransportFragment fragment;
	
    LineTimetableRequest(PublicTransportFragment fragment){
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void onError()
    {
        // Failures go to the fragment along with this request's tag and exception.
        fragment.handleFailure(this.tag, exception);
    }

    @Override
    public void onSuccess()
    {

        fragment.handleFilteredResponse(tag, response);
    }
}
