package fr.ixsator.android_v3.around.publictransport;

import java.util.List;

/**
 * Interface d'écouteur en attente d'une liste d'horaire.<br/>
 * Fait par exemple le lien entre la demande d'horaire sur un {@link Stop} et la réponse issue d'une requete.
 * 
 *
 */
public interface TimetableListener
{
	/**
	 * Appelé lorsque les horaires ont été chargés.
	 * 
	 * @param pData les données triées.
	 * @see TimetableGroup
	 */
	public void onLoaded(List<TimetableGroup> pData);
}
