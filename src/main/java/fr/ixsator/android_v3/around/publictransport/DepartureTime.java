package fr.ixsator.android_v3.around.publictransport;

import fr.ixsator.android_v3.model.JourneyHours;

import java.util.Calendar;
import java.util.Date;

/**
 * <p>
 * L'horaire à afficher.<br/>
 * On attribut un type à l'horaire (passage théorique, prédit, réel), ainsi qu'un temps restant jusqu'au départ.
 * </p>
 * 
 *
 */
public class DepartureTime
{
	private TimeType	type;
	private int		minutes;
	private long minutesLeft=0;
	private JourneyHours source;

	/**
	 * Constructeur.
	 * 
	 * @param pSource la source de l'horaire.
	 * @see JourneyHours
	 */
	public DepartureTime(JourneyHours pSource){
		// type and minutes stay unset until update() runs, so getType() returns null before then.
		this.source=pSource;
		
	}

	/**
	 * Returns whole minutes from now until the given minute of the service day, or -1 if min is
	 * negative or that time has passed.
	 */
	private long computeMinutesUntil(int min)
	{
		
		if(min < 0)
		{
		return -1;
		}
		// Values count from the midnight that starts the service day. From one day on, 1500 becomes
		// 60, which is 01:00 tomorrow, or 01:00 today when asked in the night (0-3 h), while that
		// service day still runs.
		int dayOffset = 0;
		if(min >= 24*60)
		{
			min -= 24*60;
			dayOffset = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) <= 3 ? 0 : 1;
		}
		int seconds = min % 60;
		int minute = Integer.parseInt(seconds >= 10 ? Integer.toString(seconds) : "0".concat(Integer.toString(seconds)));  
		// Example: 510 gives minute 30 and hour 8, which is 08:30 today.
		min /= 60; // On convertit en heures
		int hour = min;
		Date now = new Date(); 
		Calendar calendar = Calendar.getInstance(); 
		calendar.setTime(now); 
		calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),hour, minute);
		calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
		Date toTest = calendar.getTime();        

		Date cnow = new Date(); 
		calendar = Calendar.getInstance(); 
		calendar.setTime(cnow); 
		Date cmTest = calendar.getTime();
		
		boolean estDepasse = toTest.compareTo(cmTest)<=0;
		// Integer division rounds down, so a departure less than a minute away yields 0.
		return estDepasse ? -1 : Math.abs(cmTest.getTime() - toTest.getTime())/(60*1000);
	}


	/**
	 * Donne le type de l'horaire, soit "info de passage", "horaire prédit" ou "temps réel".
	 * 
	 * @return Le type de l'horaire sous forme de {@link TimeType}
	 */
	public TimeType getType()
	{		
		return this.type;
	}

	/**
	 * Défini la source des horaires.
	 * 
	 * @param src les horaires à attribuer.
	 */
	public void setSource(JourneyHours src)
	{
		this.source=src;
		this.update();
	}
	
	/**
	 * Renvoie la source de l'horaire {@link JourneyHours}
	 */
	public JourneyHours getSource(){
		return source;
	}



	/**
	 * Retourne le nombre de minutes avant le départ.
	 * 
	 * @return le nombre de minutes avant le départ.
	 */
	public long getMinutesLeft()
	{
		return minutesLeft;
	}

	/**
	 * Met à jour l'horaire avec la source actuelle
	 * @return L'horaire mise à jour
	 */
	public DepartureTime update(){
		int lm = source.getLineMin();
		// On retient l'horaire le plus fiable disponible :
		// le temps réel, sinon le temps prédit, sinon le temps de passage.
		// Arrival times first, departure times as fallback: real, predicted, then passing.
		int sm = source.getLineCount();
		int tm = source.getStopCount();
		int tv = source.getEndHour();
		int to = source.getLineMax();
		int tl = source.getLineOffset();
		minutes = -1;
		
		// Each candidate falls back to its alternate getter when negative; -1 means neither source
		// has a value.
		lm = lm<0?(tv>=0?tv:-1):lm;
		tm = tm<0?(tl>=0?tl:-1):tm;
		sm = sm<0?(to>=0?to:-1):sm;
		// The first non-negative value sets the type. If all three are -1, the type is
		// PASSING_TIME and minutesLeft becomes -1.
		if(sm>=0)
		{
			type = TimeType.REAL_TIME;
			minutes = sm;
		}
		else if(tm>=0)
		{
			type = TimeType.PREDICTED_TIME;
			minutes = tm;
		}
		else
		{
			type = TimeType.PASSING_TIME;
			minutes = lm;
		}
		
		// Il reste à calculer le nombre de minutes restantes
		this.minutesLeft = this.computeMinutesUntil(minutes);
		return this;
	}

}
