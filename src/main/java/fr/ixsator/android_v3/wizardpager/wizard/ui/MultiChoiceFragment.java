/*
 * Shows a multiple-choice page's options as a checkable list and writes the checked option texts
 * back into the page data. The host activity resolves the page from the key passed through
 * newInstance, so onAttach must succeed before onCreate uses callbacks. onCreate copies the
 * options into items, and onCreateView binds them and posts CheckedItemsRestorer to re-check saved
 * choices. Each click rebuilds the whole selection under key "_" and notifies the page.
 */
package fr.ixsator.android_v3.wizardpager.wizard.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.wizardpager.wizard.pages.MultiSelectionPage;
import fr.ixsator.android_v3.wizardpager.wizard.pages.Page;

import java.util.ArrayList;
import java.util.List;

public class MultiChoiceFragment extends ListFragment {
    private static final String ARG_KEY = "key";

    Page page;
    private String pageKey;
    private PageCallbacks callbacks;
    List<String> items;

    public static MultiChoiceFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);

        MultiChoiceFragment fragment = new MultiChoiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The checked-positions array can keep false entries for rows that were checked and then
        // unchecked, so only true values are kept. For example, with rows 0 and 2 checked, the
        // result holds those two option texts in row order.
        SparseBooleanArray checkedPositions = getListView().getCheckedItemPositions();
        ArrayList<String> selection = new ArrayList<>();
        for (int i = 0; i < checkedPositions.size(); i++) {
            if (checkedPositions.valueAt(i)) {
                selection.add(getListAdapter().getItem(checkedPositions.keyAt(i)).toString());
            }
        }

        // The list is replaced as a whole, not merged, so unchecking every row stores an empty
        // list.
        page.getData().putStringArrayList("_", selection);
        page.notifyChanged();
    }

    /**
     * android.support.v4.app.Fragment methods
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails at attach time because onCreate needs callbacks to look up the page.
        if (!(activity instanceof PageCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }

        callbacks = (PageCallbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        pageKey = args.getString(ARG_KEY);
        page = callbacks.getPage(pageKey);

        // Throws ClassCastException if the key maps to a page that is not a MultiSelectionPage.
        MultiSelectionPage multipageSelectionPage =(MultiSelectionPage) this.page;

        items = new ArrayList<>();
        for(int i = 0 ; i < multipageSelectionPage.getOptionCount(); i++){
            items.add(multipageSelectionPage.getOption(i));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_page, container, false);
        ((TextView) rootView.findViewById(android.R.id.title)).setText(page.getKey());

        final ListView listView = (ListView) rootView.findViewById(android.R.id.list);

        setListAdapter(new ArrayAdapter<String>(
                getActivity(),
                android.R.layout.simple_list_item_multiple_choice,
                android.R.id.text1,
                items));

        // Multiple choice mode has to be set for the restorer's setItemChecked calls to take
        // effect.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // Pre-select currently selected items.
        new Handler().post(new CheckedItemsRestorer(this, listView));

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the detached activity.
        callbacks = null;
    }

}
