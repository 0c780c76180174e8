/*
 * Array adapter for street suggestions that shows each StreetItem's title and locality in a
 * two-line row. Rows are reused through a ViewHolder stored as the view's tag.
 */
package fr.ixsator.android_v3.wizardpager.wizard.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.wizardpager.wizard.pages.data.StreetItem;

public class StreetAdapter extends ArrayAdapter<StreetItem> {
	
	private final LayoutInflater inflater;

	public StreetAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		final ViewHolder vh;

		// A row is inflated only when none is recycled; the holder saved as its tag avoids
		// repeated findViewById lookups.
		if (v == null) {
			v = inflater.inflate(LayoutIds.wizard_street_select, null);
			final TextView tv1 = (TextView) v.findViewById(IdResources.wizardselect_display_tv_title);
			final TextView tv2 = (TextView) v.findViewById(IdResources.wizardselect_display_tv_text);
			vh = new ViewHolder();
			vh.titleView = tv1;
			vh.textView = tv2;
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		
		// A position outside the item range leaves the row's earlier text in place instead of
		// calling getItem.
		if (getCount() != 0 && position < getCount()) {
			final StreetItem item = getItem(position);
			vh.titleView.setText(item.getTitle());
			vh.textView.setText(item.getLocality());
		}
		return v;
	}
}
