package fr.ixsator.android_v3.wizardpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import fr.ixsator.android_v3.wizardpager.wizard.ui.ReviewFragment;

/**
 * A simple adapter which breaks down a wizard model into a list of fragment
 * screens, followed by a review screen.
 */
public class WizardPagerAdapter extends FragmentStatePagerAdapter
{
	final UserWizardPagerActivity activity;

	public WizardPagerAdapter(UserWizardPagerActivity activity, FragmentManager fm)
	{
		super(fm);
		this.activity = activity;
	}

	/**
	 * Until setPageLimit is called this stays 0, so getCount returns 1 while pages exist.
	 */
	private int pageLimit;

	public int getPageLimit()
	{
		return pageLimit;
	}

	// Returns the fragment shown at the given position
	@Override
	public Fragment getItem(int position)
	{
		if (position >= activity.pages.size())
		{
			return new ReviewFragment();
		}

		return activity.pages.get(position).createFragment();
	}

	public void setPageLimit(int pageLimit)
	{
		if (pageLimit < 0)
			pageLimit = Integer.MAX_VALUE;
		this.pageLimit = pageLimit;
	}

	@Override
	public int getCount()
	{
		// The count is the pages plus the review screen, capped at pageLimit + 1. For example, 6
		// pages with limit 3 gives 4.
		return activity.pages == null ? 0 : Math.min(pageLimit, activity.pages.size()) + 1;
	}

	// -1: position unchanged for the primary fragment, -2: position none otherwise
	@Override
	public int getItemPosition(Object object)
	{
		return object == primaryFragment ? -1 : -2;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object)
	{
		super.setPrimaryItem(container, position, object);
		// Remembered so getItemPosition can keep this fragment in place.
		primaryFragment = (Fragment) object;
	}

	private Fragment primaryFragment;
}
