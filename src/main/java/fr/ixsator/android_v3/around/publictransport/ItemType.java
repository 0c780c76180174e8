package fr.ixsator.android_v3.around.publictransport;

/**
 * Types d'items représentés par les {@link TimetableGroup}
 * 
 */
public enum ItemType {
	/**
	 * Permet de définir que les données stockées dans les {@link TimetableGroup} représente des {@link Stop}
	 */
	Stop,
	/**
	 * Permet de définir que les données stockées dans les {@link TimetableGroup} représente des {@link Line}
	 */
	Line
}
