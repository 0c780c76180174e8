package fr.ixsator.android_v3.model;

import fr.ixsator.android_v3.database.DatabaseManager;

import java.util.Date;

public abstract class DateFormattingBase 
{

	/**
	 * Formate une date avec le format date/heure partagé ; null si la date est nulle.
	 */
	protected String formatDate(Date date)
	{
		if (date == null)
		{
			return null;
		}
		else
		{
			// Uses the shared DatabaseManager.dateTimeFormat, the same format Journey uses to
			// parse its last-* dates.
			return DatabaseManager.dateTimeFormat.format(date);
		}
	}
	
}
