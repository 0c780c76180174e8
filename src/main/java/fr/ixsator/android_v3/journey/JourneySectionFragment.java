/*
 * List fragment that shows one detailed journey section through a JourneyDetailAdapter and reports
 * taps on its start and end rows to the hosting activity. newInstance packs the section id and
 * type into the arguments, which onCreate reads back; onAttach has to run first because the
 * adapter is built with the context it stores.
 */
package fr.ixsator.android_v3.journey;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import fr.ixsator.android_v3.journeydetail.JourneyDetailAdapter;

public class JourneySectionFragment extends ListFragment {

	/**
	 * Creates a fragment for the given detailed section.
	 * 
	 * @param detailedSectionId
	 * @param sectionType
	 */
	public static JourneySectionFragment newInstance(int detailedSectionId, int sectionType) {
		Bundle args = new Bundle();
		args.putInt("journeydetailedsection_id", detailedSectionId);
		args.putInt("section_type", sectionType);
		JourneySectionFragment fragment = new JourneySectionFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private Activity activity;
	Context context;
	SectionActionListener listener;

	/**
	 * Returns the view for the given item position.
	 * 
	 * Visible cells return their current view, other cells a new view built
	 * by the adapter.
	 */
	public View getItemView(int position, ListView list) {
		// Example: first visible position 5 with 4 children gives last position 8; position 7
		// returns child 2, while position 10 gets a fresh, unattached view from the adapter.
		int firstPosition = list.getFirstVisiblePosition();
		int lastPosition = list.getChildCount() + firstPosition - 1;
		if (position < firstPosition || position > lastPosition) {
			return list.getAdapter().getView(position, null, list);
		} else {
			return list.getChildAt(position - firstPosition);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		context = activity;
		// The host activity must implement SectionActionListener, or this cast throws
		// ClassCastException.
		listener = (SectionActionListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle arguments = getArguments();
		int detailedSectionId = arguments.getInt("journeydetailedsection_id");
		int sectionType = arguments.getInt("section_type");

		setListAdapter(new JourneyDetailAdapter(context, detailedSectionId, sectionType));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Set here rather than in onCreate because the list view only exists once the fragment's
		// view has been created.
		getListView().setOnItemClickListener(new SectionItemClickListener(this));
	}
}
