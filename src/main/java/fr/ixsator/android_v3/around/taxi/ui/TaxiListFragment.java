/*
 * Shows the taxis that its presenter finds in a list view. The TaxiAroundFragment listener comes
 * from the constructor or, after re-creation, from a scan of the fragment manager. That listener
 * receives row clicks and is given the list as its scrollable view. onCreateView inflates the
 * layout, attaches the presenter and wires up the list, and the presenter then calls showTaxis.
 * Pause, resume and destroy are passed to the presenter as stop, start and detach.
 */
package fr.ixsator.android_v3.around.taxi.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.around.taxi.adapter.TaxiListAdapter;
import fr.ixsator.android_v3.around.taxi.presenter.TaxiListPresenter;
import fr.ixsator.android_v3.api.rest.model.Taxi;

import java.util.ArrayList;
import java.util.List;

public class TaxiListFragment extends Fragment implements TaxiListListener{

	private ListView listView;
	private TaxiListAdapter adapter = null;
	TaxiAroundFragment listener;
	private View rootView;
	
	TaxiListPresenter presenter;
	
	public TaxiListFragment(TaxiAroundFragment listener) {
		this.listener = listener;
		presenter = new TaxiListPresenter();
	}

	/**
	 * Used by the fragment manager on re-creation; listener is the TaxiAroundFragment of the same manager.
	 */
	public TaxiListFragment() {
		presenter = new TaxiListPresenter();
	}
	
	/**
	 * Needs both rootView and listener to be set, so it runs only after the inflate step in
	 * onCreateView.
	 */
	private void setupList(){
		listView = (ListView) rootView.findViewById(IdResources.taxis_list);
		listView.setOnItemClickListener(new ListItemClickListener(this));
		listener.setScrollableView(listView);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// If the manager holds several TaxiAroundFragment instances, the loop keeps the last one
		// it meets.
		if (listener == null) {
			for (Fragment fragment : getFragmentManager().getFragments()) {
				if (fragment instanceof TaxiAroundFragment)
					listener = (TaxiAroundFragment) fragment;
			}
		}
		rootView = inflater.inflate(LayoutIds.taxi_list_fragment, container, false);
		presenter.attach(this);
		setupList();
		return rootView;
	}

	@Override
	public void showTaxis(List<Taxi> taxis) {
		// A failed or empty search shows an empty list.
		adapter = new TaxiListAdapter(getActivity(), LayoutIds.around_taxi_item_list, taxis != null ? taxis : new ArrayList<Taxi>(), listener);
		// A new adapter is built on each call, so each result replaces the whole list rather than
		// adding to it.
		listView.setAdapter(adapter);
	}

	@Override
	public void onDestroy() {
		presenter.detach();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		presenter.onStop();
		super.onPause();
	}

	@Override
	public void onResume() {
		presenter.onStart();
		super.onResume();
	}
}
