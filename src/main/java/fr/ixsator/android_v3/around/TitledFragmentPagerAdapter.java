package fr.ixsator.android_v3.around;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import fr.ixsator.android_v3.app.Refreshable;

/**
 * Base class that manages Fragments in a ViewPager and provides a
 * title to describe each Fragment.
 */
public abstract class TitledFragmentPagerAdapter extends FragmentPagerAdapter implements Refreshable {

	private String[] mItemTitles;

	protected Context mContext;

	protected Fragment[] mFragments;

	public TitledFragmentPagerAdapter(Context context, FragmentManager fm, String[] itemTitles) {
		super(fm);
		mContext = context;
		mItemTitles = itemTitles;
		// The fragment slots are sized once from the titles, so the page count is fixed here. Null
		// titles give zero pages and an empty array.
		mFragments = new Fragment[getCount()];
	}

	@Override
	public int getCount() {
		return (mItemTitles == null) ? 0 : mItemTitles.length;
	}

	@Override
	public Fragment getItem(int position) {
		// Each page's fragment is created on first request and then kept, so refresh() reaches
		// every page built so far.
		if (mFragments[position] == null) {
			mFragments[position] = getNewFragment(position);
		}
		return mFragments[position];
	}

	/**
	 * Create a new Fragment with its arguments for the page at position
	 * in the adapter.
	 * 
	 * @param position the position of the requested Fragment
	 * @return an instance of the {@link Fragment} for the page at position.
	 */
	protected abstract Fragment getNewFragment(int position);

	@Override
	public CharSequence getPageTitle(int position) {
		// Null titles give an empty title rather than an exception.
		return (mItemTitles == null) ? "" : mItemTitles[position];
	}

	@Override
	public void refresh() {
		// Slots never requested stay null; instanceof is false for null, so those are skipped.
		for (Fragment fragment : mFragments) {
			if (fragment instanceof Refreshable) {
				((Refreshable) fragment).refresh();
			}
		}
	}
}
