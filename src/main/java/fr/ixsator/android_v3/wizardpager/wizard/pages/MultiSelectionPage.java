/*
 * Page for picking several options, edited by a MultiChoiceFragment. The picks are kept as a
 * string list under the "_" key of the page data, where the single-choice parent keeps one string.
 */
package fr.ixsator.android_v3.wizardpager.wizard.pages;

import android.content.Context;
import android.support.v4.app.Fragment;

import fr.ixsator.android_v3.wizardpager.wizard.ui.MultiChoiceFragment;

import java.util.ArrayList;

public class MultiSelectionPage extends SelectionPage {
	public MultiSelectionPage(PageChangeListener callbacks, String title,
			Context context) {
		super(callbacks, title, context, true);
	}

	@Override
	public Fragment createFragment() {
		return MultiChoiceFragment.newInstance(getFullKey());
	}

	@Override
	public void addReviewItem(ArrayList<ReviewItem> dest) {
		// Joins the picks with ", ", so ["Bus", "Bike"] gives "Bus, Bike". With no picks the item
		// is still added, with an empty value.
		StringBuilder selectionDisplay = new StringBuilder();
	    ArrayList<String> selections = data.getStringArrayList("_");
	    if (selections != null && selections.size() > 0) {
	        for (String s : selections) {
	            if (selectionDisplay.length() > 0) {
	                selectionDisplay.append(", ");
	            }
	            selectionDisplay.append(s);
	        }
	    }
	    dest.add(new ReviewItem(getKey(), selectionDisplay.toString(), getFullKey()));
	}

	@Override
    public boolean isValid() {
       // Valid only once at least one option is picked.
       ArrayList<String> selections = data.getStringArrayList("_");
       return selections != null && selections.size() > 0;
    }
}
