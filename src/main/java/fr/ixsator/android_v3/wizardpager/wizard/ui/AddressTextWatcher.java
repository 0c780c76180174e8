/*
 * Turns each edit of the address field into a street search. It records the typed text as the
 * page's "name" entry, clears the current suggestions and interrupts any running request. It then
 * starts a new request for the URL-encoded text and shows the activity's busy indicator until
 * CustomerInfoFragment handles the reply.
 */
package fr.ixsator.android_v3.wizardpager.wizard.ui;

import android.text.Editable;
import android.text.TextWatcher;

import fr.ixsator.android_v3.webservice.UrlBuilder;
import fr.ixsator.android_v3.logging.LoggerFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class AddressTextWatcher implements TextWatcher {
	final CustomerInfoFragment fragment;

	AddressTextWatcher(CustomerInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable text) {
		fragment.page.getData().putString("name",
				(text != null) ? text.toString() : null);
		fragment.page.notifyChanged();

		if (text == null || text.toString() == null) {
			return;
		}

		fragment.adapter.clear();
		fragment.addresses.clear();
		if (fragment.searchTask != null) {
			fragment.searchTask.interrupt();
		}
		fragment.searchTask = fragment.new RequestCallback();

		String searchText = "";
		try {
			// If encoding fails, the error is logged and the search still runs with an empty term.
			searchText = URLEncoder.encode(text.toString(), "utf-8");
		} catch (UnsupportedEncodingException exception) {
			LoggerFactory.createNullLogger().error(getClass()
					.getSimpleName(), "An error occurs", exception);
		}
		fragment.searchTask.request(UrlBuilder.tripPointsUrl(searchText));
		// getActivity returns null once the fragment is detached.
		if (fragment.getActivity() != null) {
			fragment.getActivity().setProgressBarIndeterminateVisibility(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
