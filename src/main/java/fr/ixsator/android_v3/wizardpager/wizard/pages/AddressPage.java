/*
 * Wizard page for the customer's email, password and street address, edited by a
 * CustomerInfoFragment built from this page's full key and the allowSearch flag. The fragment, its
 * text watchers and AddressClickListener write the "email", "name" (address display text) and
 * "password" entries of the page bundle. The review items are read back from those entries, and
 * the page reports itself valid whatever they hold.
 */
package fr.ixsator.android_v3.wizardpager.wizard.pages;

import android.content.Context;
import android.support.v4.app.Fragment;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.wizardpager.wizard.ui.CustomerInfoFragment;

import java.util.ArrayList;

public class AddressPage extends Page {
	/**
	 * Passed to the fragment as showRepeatPassword. When it is false, the repeat-password label
	 * and field are hidden.
	 */
	private boolean allowSearch = false;

	public AddressPage(PageChangeListener callbacks, String title,
			Context context, boolean allowSearch) {
		super(callbacks, title, context, true);
		this.allowSearch = allowSearch;
	}

	@Override
	public Fragment createFragment() {
		CustomerInfoFragment fragment = CustomerInfoFragment.newInstance(
				getFullKey(), allowSearch);
		return fragment;
	}

	@Override
	public void collectReviewItems(ArrayList<ReviewItem> items) {
		// This override adds the items without checking showInReview: the email, then the address
		// from the "name" entry. addReviewItem gives the address and the password.
		items.add(new ReviewItem(context
				.getString(StringRes.wizard_label_email), data
				.getString("email"), getFullKey(), -1));
		items.add(new ReviewItem(context
				.getString(StringRes.wizard_label_address), data
				.getString("name"), getFullKey(), -1));
	}

	@Override
	public void addReviewItem(ArrayList<ReviewItem> dest) {
		dest.add(new ReviewItem(context
				.getString(StringRes.wizard_label_address), data
				.getString("name"), getFullKey(), -1));
		dest.add(new ReviewItem(context
				.getString(StringRes.wizard_label_password), data
				.getString("password"), getFullKey(), -1));
	}

	@Override
	public boolean isValid() {
		return true;
	}
}
