/*
 * Lists every page's review items sorted by weight, and passes a tapped item's page key to the
 * host. The host activity supplies the wizard model through FragmentCallbacks. onAttach registers
 * this fragment as a listener on that model and builds the list at once, and onDetach unregisters
 * it. Each page change rebuilds the whole list from all pages and invalidates the adapter, which
 * reads reviewItems directly.
 */
package fr.ixsator.android_v3.wizardpager.wizard.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import fr.ixsator.android_v3.ColorResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.wizardpager.wizard.pages.Page;
import fr.ixsator.android_v3.wizardpager.wizard.pages.PageChangeListener;
import fr.ixsator.android_v3.wizardpager.wizard.pages.ReviewItem;
import fr.ixsator.android_v3.wizardpager.wizard.pages.WizardPageBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReviewFragment extends ListFragment implements PageChangeListener {
    private ReviewAdapter adapter;
    private FragmentCallbacks callbacks;
    private WizardPageBase wizardModel;

    List<ReviewItem> reviewItems;

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Hands the clicked item's page key to the host's onItemSelected.
        callbacks.onItemSelected(reviewItems.get(position).getPageKey());
    }


    @Override
    public void onPageChanged(Page page) {
        // The page argument is ignored and every page is asked to append its items, which is why
        // refreshItems can pass null.
        ArrayList<ReviewItem> dest = new ArrayList<>();
        for (Page p : wizardModel.getAllPages()) {
            p.collectReviewItems(dest);
        }

        // Collections.sort is stable, so items with equal weight keep the order in which the pages
        // added them.
        Collections.sort(dest, new PageOrderComparator(this));

        reviewItems = dest;

        // The adapter is still null on the first build, because onAttach runs before onCreate
        // creates it.
        if (adapter != null) {
            adapter.notifyDataSetInvalidated();
        }
    }

    public void refreshItems() {
        onPageChanged(null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof FragmentCallbacks)) {
            throw new ClassCastException("Activity must implement fragment's callbacks");
        }

        callbacks = (FragmentCallbacks) activity;
        // The model must be fetched here, before refreshItems reads it.
        wizardModel = callbacks.getWizardModel();
        wizardModel.addListener(this);

        refreshItems();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created once and reads reviewItems lazily, so the list built in onAttach
        // appears when it is bound in onCreateView.
        adapter = new ReviewAdapter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_page, container, false);
        TextView tv = ((TextView) rootView.findViewById(android.R.id.title));
        tv.setText(StringRes.review);
        tv.setTextColor(getResources().getColor(ColorResources.review_green));

        ListView listView = (ListView) rootView.findViewById(android.R.id.list);
        setListAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
        // Unregistering stops later page changes from rebuilding items for a detached fragment.
        wizardModel.removeListener(this);
    }
}
