/*
 * Forwards an HttpAsync outcome, with its tag and either its exception or its response, to the
 * owning watcher's fragment.
 */
package fr.ixsator.android_v3.wizardpager.wizard.ui;

import fr.ixsator.android_v3.net.HttpAsync;

class RequestCallback extends HttpAsync {

	RequestCallback(AddressTextWatcher inner) {
		watcher = inner;
	}

	final AddressTextWatcher watcher;

	@Override
	public void onError() {
		watcher.fragment.onSearchFailed(tag, exception);
	}

	@Override
	public void onSuccess() {
		watcher.fragment.onSearchResult(tag, response);
	}
}
