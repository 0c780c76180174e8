/*
 * Handles a tap on a street suggestion: it stores the street in the app's wizard state, shows its
 * display name in the address field, and records that name as the page's "name" entry.
 */
package fr.ixsator.android_v3.wizardpager.wizard.ui;

import android.view.View;
import android.widget.AdapterView;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.wizardpager.wizard.pages.data.StreetItem;

class AddressClickListener implements android.widget.AdapterView.OnItemClickListener {
	final CustomerInfoFragment fragment;

	AddressClickListener(CustomerInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		StreetItem street = fragment.addresses.get(position);
		AppRegistry.main.getWizardState().setStreet(street);
		// The watcher is detached while the text is set. Otherwise setText would start a new
		// street search and clear the list.
		fragment.addressView.removeTextChangedListener(fragment.addressWatcher);
		fragment.addressView.setText(street.getDisplayName());
		fragment.addressView.addTextChangedListener(fragment.addressWatcher);
		fragment.page.getData().putString("name", street.getDisplayName());
		fragment.page.notifyChanged();
	}
}
