/*
 * Pager adapter over a fixed array of fragments given at construction; the count is the array
 * length and each position returns the same instance every time.
 */
package fr.ixsator.android_v3.hour.linestops;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import fr.ixsator.android_v3.R;

public class HourPagerAdapter extends FragmentPagerAdapter {

	private Context context;
	private Fragment[] pages;
	
	
	public HourPagerAdapter(Context context, android.support.v4.app.FragmentManager fm, Fragment... pages) {
		super(fm);
		
		this.pages = pages;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public Fragment getItem(int position) {
		return pages[position];
	}
	
	@Override  
    public CharSequence getPageTitle(int position) {
		// Position 0 gets the timetable title; every other position gets the line-stops title.
		return context.getString(position == 0 ? R.string.hourlinetimetable_fragment_title : R.string.hourlinestops_fragment_title);
    }
}
