/*
 * Pager adapter serving a fixed set of fragments passed at construction and stored in the
 * inherited mFragments array, while titles are handled by the parent.
 */
package fr.ixsator.android_v3.around.publictransport;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Adapter gérant les {@link Fragment} pour les transports en commun.
 */
public class FragmentsAdapter extends fr.ixsator.android_v3.around.TitledFragmentPagerAdapter
{

    public FragmentsAdapter(Context pContext, android.support.v4.app.FragmentManager pFm, String[] pTitleIds, Fragment... pFragments){
        super(pContext, pFm, pTitleIds);
        mFragments = pFragments;
    }

    @Override
    protected Fragment getNewFragment(int r)
    {
        // Returns null for every position, so this adapter builds no page on demand.
        return null;
    }

}
