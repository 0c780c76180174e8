/*
 * Single-choice page that keeps its option labels in order and stores the chosen label as a string
 * under the "_" key, which a SingleChoiceFragment edits. The review item pairs the page key with
 * the choice. The page is valid only once a non-empty choice is stored.
 */
package fr.ixsator.android_v3.wizardpager.wizard.pages;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import fr.ixsator.android_v3.wizardpager.wizard.ui.SingleChoiceFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class SelectionPage extends Page {
	protected ArrayList<String> options = new ArrayList<String>();

	public SelectionPage(PageChangeListener callbacks, String title,
			Context context) {
		super(callbacks, title, context, true);
	}

	public SelectionPage(PageChangeListener callbacks, String title,
			Context context, boolean showInReview) {
		super(callbacks, title, context, showInReview);
	}

	@Override
	public Fragment createFragment() {
		return SingleChoiceFragment.newInstance(getFullKey());
	}

	public SelectionPage addOptions(String... phoneNumbers) {
		// Appends in call order, keeping duplicates, so getOption(position) follows the order in
		// which options were added.
		options.addAll(Arrays.asList(phoneNumbers));

		return this;
	}

	public String getOption(int position) {
		return options.get(position);
	}

	public int getOptionCount() {
		return options.size();
	}

	public SelectionPage setSelected(String string) {
		// Writes the bundle without calling notifyChanged, so listeners are not told of this
		// selection.
		data.putString("_", string);
		return this;
	}

	@Override
	public void addReviewItem(ArrayList<ReviewItem> dest) {
		dest.add(new ReviewItem(getKey(), data.getString("_"), getFullKey()));
	}

	@Override
	public boolean isValid() {
		return !TextUtils.isEmpty(data.getString("_"));
	}
}
