package fr.ixsator.android_v3.around.publictransport;

import android.view.View;

import fr.ixsator.android_v3.IdResources;

import java.util.ArrayList;

/**
 * L'ensemble des vues d'une Section classé dans l'ordre suivant :
 * <ol>
 * <li>nuit</li>
 * <li>matin</li>
 * <li>après-midi</li>
 * <li>soir</li>
 * </ol>
 */
class SectionViews extends ArrayList<View>
{
	/**
	 * Indexes are fixed by insertion order: 0 night, 1 morning, 2 afternoon, 3 evening.
	 */
	final PublicTransportFragment fragment;
	
    SectionViews(PublicTransportFragment fragment, View v)
    {
        super();
        this.fragment = fragment;
        // Keep this add order, because callers pick a section by its index in the list.
        add(v.findViewById(IdResources.publictransportlinetimetable_fragment_section_night)); // On ajoute les vues destinées à afficher les horaires
        add(v.findViewById(IdResources.publictransportlinetimetable_fragment_section_morning));
        add(v.findViewById(IdResources.publictransportlinetimetable_fragment_section_afternoon));
        add(v.findViewById(IdResources.publictransportlinetimetable_fragment_section_evening));
    }
}
