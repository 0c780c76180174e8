/*
 * Page for the user's phone number, edited by a PhoneNumberFragment and stored under "phoneNumber"
 * in the page data. It reports itself valid whatever that entry holds.
 */
package fr.ixsator.android_v3.wizardpager.wizard.pages;

import android.content.Context;
import android.support.v4.app.Fragment;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.wizardpager.wizard.ui.PhoneNumberFragment;

import java.util.ArrayList;

public class PhoneNumberPage extends Page {
	/**
	 * Copy of the showInReview argument. The collectReviewItems override reads it and adds the
	 * phone item itself instead of going through addReviewItem.
	 */
	private final boolean showInReviewFlag;

	public PhoneNumberPage(PageChangeListener callbacks, String title,
			Context context, boolean showInReview) {
		super(callbacks, title, context, showInReview);
		this.showInReviewFlag = showInReview;
	}

	@Override
	public Fragment createFragment() {
		return PhoneNumberFragment.newInstance(getFullKey());
	}

	@Override
	public void collectReviewItems(ArrayList<ReviewItem> items) {
		// This override adds the item only when showInReview was set.
		if (!showInReviewFlag) {
			return;
		}
		items.add(new ReviewItem(context
				.getString(StringRes.wizard_label_phone_number), data
				.getString("phoneNumber"), getFullKey(), -1));
	}

	@Override
	public void addReviewItem(ArrayList<ReviewItem> dest) {
		dest.add(new ReviewItem(context
				.getString(StringRes.wizard_label_phone_number), data
				.getString("phoneNumber"), getFullKey(), -1));
	}

	@Override
	public boolean isValid() {
		return true;
	}
}
