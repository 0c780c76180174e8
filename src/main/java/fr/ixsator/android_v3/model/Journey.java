/*
 * Records a tracked journey: its ids, the initial departure and arrival times, and the latest
 * too-late departure, too-late arrival and missed-connection times, all kept as strings, plus
 * ended and pursued flags. The parse methods turn those strings into Date objects on demand. The
 * two initial times use a pattern read from the app's string resources, and the three last-event
 * times use DatabaseManager's shared date-time format. Each parser logs a failed parse and returns
 * null rather than throwing, and toString lists every field through commons-lang's
 * ToStringBuilder.
 */
package fr.ixsator.android_v3.model;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.logging.LoggerFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Journey
{
	private int id;
	private int journeyId;
	private int journeyDetailedId;
	private String initialDeparture;
	private String initialArrival;
	private String lastDepartureTooLate;
	private String lastArrivalTooLate;
	private String lastMissedConnection;
	private boolean ended;
	/**
	 * pursued starts true while ended starts false, so a freshly built journey reads as active
	 * until a setter changes either flag.
	 */
	private boolean pursued = true;
	
	public int getId()
	{
		return id;
	}
	
	public void setId(int id)
	{
		this.id = id;
	}
	
	public void setInitialDeparture(String date)
	{
		this.initialDeparture = date;
	}
	
	public void setEnded(boolean ended)
	{
		this.ended = ended;
	}
	
	public int getJourneyId()
	{
		return journeyId;
	}
	
	public void setJourneyId(int id)
	{
		this.journeyId = id;
	}
	
	public void setInitialArrival(String date)
	{
		this.initialArrival = date;
	}
	
	public void setPursued(boolean pursued)
	{
		this.pursued = pursued;
	}
	
	public int getJourneyDetailedId()
	{
		return journeyDetailedId;
	}
	
	public void setJourneyDetailedId(int id)
	{
		this.journeyDetailedId = id;
	}
	
	public void setLastDepartureTooLate(String date)
	{
		this.lastDepartureTooLate = date;
	}
	
	public String getInitialDeparture()
	{
		return initialDeparture;
	}
	
	public void setLastArrivalTooLate(String date)
	{
		this.lastArrivalTooLate = date;
	}
	
	public String getInitialArrival()
	{
		return initialArrival;
	}
	
	public void setLastMissedConnection(String date)
	{
		this.lastMissedConnection = date;
	}
	
	public String getLastDepartureTooLate()
	{
		return lastDepartureTooLate;
	}
	
	public String getLastArrivalTooLate()
	{
		return lastArrivalTooLate;
	}
	
	public String getLastMissedConnection()
	{
		return lastMissedConnection;
	}
	
	public boolean isEnded()
	{
		return ended;
	}
	
	public boolean isPursued()
	{
		return pursued;
	}
	
	public Date parseInitialDeparture()
	{
		Date date  = null;
		// A new formatter is built on each call from the datetimeall_format string and the default
		// locale, so this needs AppRegistry.main and its context set up first.
		SimpleDateFormat sdf = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.datetimeall_format), Locale.getDefault());
		try
		{
			date = sdf.parse(initialDeparture);
		}
		catch (ParseException e)
		{
			// On a ParseException the error is passed to a logger from createNullLogger, and the
			// method returns null.
			LoggerFactory.createNullLogger().error(getClass().getSimpleName(), "An error occurs", e);
		}
		return date;
	}
	
	public Date parseInitialArrival()
	{
		Date date  = null;
		SimpleDateFormat sdf = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.datetimeall_format), Locale.getDefault());
		try
		{
			date = sdf.parse(initialArrival);
		}
		catch (ParseException e)
		{
			LoggerFactory.createNullLogger().error(getClass().getSimpleName(), "An error occurs", e);
		}
		return date;
	}
	
	public Date parseLastDepartureTooLate()
	{
		Date date = null;
		// A null field is skipped and yields null without logging; only text that fails to match
		// the shared format is logged.
		if (lastDepartureTooLate != null)
		{
			try
			{
				// Uses the database's shared format, not the resource pattern used for the initial
				// times, so these strings must be written in the database format.
				date = DatabaseManager.dateTimeFormat.parse(lastDepartureTooLate);
			}
			catch (ParseException e)
			{
				LoggerFactory.createNullLogger().error(getClass().getSimpleName(), "An error occurs", e);
			}
		}
		return date;
	}
	
	public Date parseLastArrivalTooLate()
	{
		Date date = null;
		if (lastArrivalTooLate != null)
		{
			try
			{
				date = DatabaseManager.dateTimeFormat.parse(lastArrivalTooLate);
			}
			catch (ParseException e)
			{
				LoggerFactory.createNullLogger().error(getClass().getSimpleName(), "An error occurs", e);
			}
		}
		return date;
	}
	
	public Date parseLastMissedConnection()
	{
		Date date = null;
		if (lastMissedConnection != null)
		{
			try
			{
				date = DatabaseManager.dateTimeFormat.parse(lastMissedConnection);
			}
			catch (ParseException e)
			{
				LoggerFactory.createNullLogger().error(getClass().getSimpleName(), "An error occurs", e);
			}
		}
		return date;
	}
	
	@Override
	public String toString()
	{
		final org.apache.commons.lang3.builder.ToStringBuilder builder = new org.apache.commons.lang3.builder.ToStringBuilder(this);
		builder.append("id", id);
		builder.append("journeyid", journeyId);
		builder.append("journeydetailedid", journeyDetailedId);
		builder.append("initialdeparturedate", initialDeparture);
		builder.append("initialarrivaldate", initialArrival);
		builder.append("lastdeparturetoolatedate", lastDepartureTooLate);
		builder.append("lastarrivaltoolatedate", lastArrivalTooLate);
		builder.append("lastmissedconnectiondate", lastMissedConnection);
		builder.append("isended", ended);
		builder.append("ispursued", pursued);
		return builder.toString();
	}
}
