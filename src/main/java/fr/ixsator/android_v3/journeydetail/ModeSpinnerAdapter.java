/*
 * Supplies a spinner whose rows pair a text label with an icon, both taken by position from two
 * parallel lists. The closed view and the drop-down rows are built by the same method. That method
 * inflates a new row, fills in its text and image, then chooses what to show from an integer
 * resource: the icon, the label, or both.
 */
package fr.ixsator.android_v3.journeydetail;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.LayoutIds;

import java.util.List;

public class ModeSpinnerAdapter extends ArrayAdapter<String> implements SpinnerAdapter {

	private Context context;
	private List<String> labels;
	/**
	 * Drawable resource ids, indexed like labels; it must be at least as long as labels or the
	 * lookup throws.
	 */
	private List<Integer> icons;

	public ModeSpinnerAdapter(Context context, int textViewResourceId,
			List<String> objects, List<Integer> iconsId) {
		super(context, textViewResourceId, objects);
		this.context = context;
		// Keeps the same list handed to the superclass, so adapter positions and label indexes
		// line up.
		this.labels = objects;
		this.icons = iconsId;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return createItemView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createItemView(position, convertView, parent);
	}

	public View createItemView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resources res = context.getResources();

		View itemView = inflater.inflate(
				LayoutIds.spinner_modes_layout,
				parent, false);
		// setPadding takes raw pixels, so this is 5 pixels above and below the row, not
		// density-scaled.
		itemView.setPadding(0, 5, 0, 5);

		LinearLayout ll_spinner_imageview = (LinearLayout) itemView
				.findViewById(IdResources.ll_spinner_imageview);
		ImageView iv = (ImageView) itemView
				.findViewById(IdResources.spinner_imageview);
		TextView tv = (TextView) itemView
				.findViewById(IdResources.spinner_textview);
		
		tv.setText(labels.get(position));
		// Position 2, for example, shows the third id in icons as the image background.
		iv.setBackgroundDrawable(res.getDrawable(icons.get(position)));
        // A value of 1 shows only the icon box, 2 shows only the text, and 3 shows both. Any other
        // value leaves the visibility set by the inflated layout.
        int spinnerParam = res.getInteger(IntegerResources.specific_project_mode_display_mode);
        if(spinnerParam == 1) {
        	ll_spinner_imageview.setVisibility(View.VISIBLE);
        	tv.setVisibility(View.GONE);
        } else if(spinnerParam == 2) {
        	ll_spinner_imageview.setVisibility(View.GONE);
        	tv.setVisibility(View.VISIBLE);
        } else if(spinnerParam == 3) {
        	ll_spinner_imageview.setVisibility(View.VISIBLE);
        	tv.setVisibility(View.VISIBLE);
        }

		return itemView;
	}
}
