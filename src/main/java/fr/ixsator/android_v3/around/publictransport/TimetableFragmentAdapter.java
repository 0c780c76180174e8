/*
 * Pager adapter that creates pages on demand. Every position gets a new
 * PublicTransportAroundFragment sized by the around_public_transport_number_in_list integer
 * resource, and page titles come from the parent adapter.
 */
package fr.ixsator.android_v3.around.publictransport;

import android.content.Context;
import android.support.v4.app.Fragment;

import fr.ixsator.android_v3.IntegerResources;

public class TimetableFragmentAdapter extends fr.ixsator.android_v3.around.TitledFragmentPagerAdapter
{

    public TimetableFragmentAdapter(Context pContext, android.support.v4.app.FragmentManager pFm, String[] pTitleIds){
        super(pContext, pFm, pTitleIds);
    }

    @Override
    protected Fragment getNewFragment(int pPosition)
    {
        PublicTransportAroundFragment fragment;
        // Both branches build the same fragment, so position 0 and every other position give
        // identical pages.
        switch (pPosition)
        {
        case 0:
        	fragment = new PublicTransportAroundFragment(mContext.getResources().getInteger(IntegerResources.around_public_transport_number_in_list));
            break;
        default:
        	fragment = new PublicTransportAroundFragment(mContext.getResources().getInteger(IntegerResources.around_public_transport_number_in_list));
            break;
        }
        return fragment;
    }

}
