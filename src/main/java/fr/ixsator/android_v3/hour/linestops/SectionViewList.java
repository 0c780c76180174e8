/*
 * Collects the four day-part section views from an inflated timetable layout, in night, morning,
 * afternoon, evening order, so the fragment can show or hide them together.
 */
package fr.ixsator.android_v3.hour.linestops;

import android.view.View;

import fr.ixsator.android_v3.R;

import java.util.ArrayList;

class SectionViewList extends ArrayList<View> {
	final HourLineTimetableFragment fragment;

	SectionViewList(HourLineTimetableFragment fragment, View view) {
		super();
		
		this.fragment = fragment;
		
		add(view.findViewById(R.id.hourlinetimetable_fragment_section_night));
		add(view.findViewById(R.id.hourlinetimetable_fragment_section_morning));
		add(view.findViewById(R.id.hourlinetimetable_fragment_section_afternoon));
		add(view.findViewById(R.id.hourlinetimetable_fragment_section_evening));
	}
}
