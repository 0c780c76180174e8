/*
 * Kinds of displayed time, each tied to the color resource the timetable list uses for its minutes
 * text. DEFAULT and PASSING_TIME share one color.
 */
package fr.ixsator.android_v3.around.publictransport;

import fr.ixsator.android_v3.ColorResources;

public enum TimeType
{
	DEFAULT(0, ColorResources.text_hour_passing), 
	REAL_TIME(1, ColorResources.text_hour_real), 
	PREDICTED_TIME(2, ColorResources.text_hour_predicted), 
	PASSING_TIME(3, ColorResources.text_hour_passing);

	private final int code;
	private final int labelRes;

	TimeType(int pCode, int pLabelRes)
	{
		code = pCode;
		labelRes = pLabelRes;
	}


	public int getLabelRes()
	{
		return labelRes;
	}
}
