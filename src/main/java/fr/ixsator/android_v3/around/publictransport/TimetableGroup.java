package fr.ixsator.android_v3.around.publictransport;

import fr.ixsator.android_v3.model.PassingTime;

import java.util.List;

/**
 * Classe contenant des horaires.<br/>
 * Les horaires sont stockées sous la forme de {@link PassingTime}.<br/>
 */
public class TimetableGroup
{
    /**
     * Nom de la sous-division des horaires.
     */
    public String name;

    /**
     * La liste des horaires.
     */
    public List<PassingTime> stops;

    /**
     * Permet de localiser les données tri
     * 
     * @see ItemType
     */
    public ItemType type;

    /**
     * Nombre d'item total chargé dans le tri
     * 
     * @see ItemType
     */
    public int count;

    /**
     * Constructeur
     * 
     * @param pStops la liste des horaires.
     * @param pType le type des données (cf. {@link ItemType}).
     */
    public TimetableGroup(List<PassingTime> pStops, ItemType pType, int pCount){
        // The name is not set here and stays null until it is assigned directly.
        stops = pStops;
        type = pType;
        // The count is passed in separately and is not derived from the size of stops.
        count = pCount;
    }
}
