/*
 * Shows a single-choice page's options as a radio list and stores the tapped option's text in the
 * page data under "_". The host resolves the page from the key given to newInstance, so onAttach
 * must succeed before onCreate. onCreateView binds the options and then posts up to two tasks to
 * the main-thread queue. One hides certain options when a boolean resource is set, and the other
 * re-checks the saved choice; both run after the list has created its rows.
 */
package fr.ixsator.android_v3.wizardpager.wizard.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.wizardpager.wizard.pages.Page;
import fr.ixsator.android_v3.wizardpager.wizard.pages.SelectionPage;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceFragment extends ListFragment {
    private static final String ARG_KEY = "key";

    Page page;
    private String pageKey;
    private PageCallbacks callbacks;
    List<String> items;

    public static SingleChoiceFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);

        SingleChoiceFragment fragment = new SingleChoiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Overwrites any earlier choice and then notifies the page's listeners.
        page.getData().putString("_", getListAdapter().getItem(position).toString());
        page.notifyChanged();
    }

    /**
     * android.support.v4.app.Fragment methods
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // onCreate dereferences callbacks, so an activity without the interface is rejected here.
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

        // Throws ClassCastException if the key belongs to a page that is not a SelectionPage.
        SelectionPage renderPage =(SelectionPage) this.page;

        items = new ArrayList<>();
        for(int i = 0 ; i < renderPage.getOptionCount(); i++){
            items.add(renderPage.getOption(i));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_page, container, false);
        ((TextView) rootView.findViewById(android.R.id.title)).setText(page.getKey());

        final ListView listView = (ListView) rootView.findViewById(android.R.id.list);

        setListAdapter(new ArrayAdapter<String>(
                getActivity(),
                android.R.layout.simple_list_item_single_choice,
                android.R.id.text1,
                items));

        // Single choice mode makes SelectItemRunnable's setItemChecked clear any previously
        // checked row.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Hide the carpooling "why not" and "never" options
        if(getResources().getBoolean(BoolIds.specific_project_grandLyon_experimentation_actived)) {
            // Posted rather than run now because it looks up child row views that exist only after
            // layout. Posts run in order, so hiding happens before the saved choice is checked.
            new Handler().post(new HideOptionsRunnable(this, listView));
        }

        // Restore the selected item
        new Handler().post(new SelectItemRunnable(this, listView));

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the detached activity.
        callbacks = null;
    }

}
