/*
 * Owns a wizard's page tree and relays each page change to the registered listeners, in
 * registration order. State is saved as one bundle entry per page, keyed by its full key, and
 * restored by looking each key up again.
 */
package fr.ixsator.android_v3.wizardpager.wizard.pages;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public abstract class WizardPageBase implements PageChangeListener {
	protected Context context;
	private List<PageChangeListener> listeners = new ArrayList<PageChangeListener>();

	public WizardPageBase(Context context) {
		this.context = context;
		// createPages runs inside this constructor, before any subclass field initialisers have
		// run.
		this.pages = createPages();
	}

	/**
	 * Attempts to find a contained page in the wizard. Returns null if the page
	 * is not found.
	 */
	public Page findPage(String key) {
		return pages.findPage(key);
	}

	final private PageList pages;

	protected abstract PageList createPages();

	public void restoreState(Bundle state) {
		for (String key : state.keySet()) {
			// Each saved key must name an existing page, because a failed lookup returns null.
			pages.findPage(key).setData(state.getBundle(key));
		}
	}

	public void addListener(PageChangeListener listener) {
		listeners.add(listener);
	}

	@Override
	public void onPageChanged(Page page) {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onPageChanged(page);
		}

	}

	public Bundle saveState() {
		Bundle state = new Bundle();
		for (Page page : getAllPages()) {
			state.putBundle(page.getFullKey(), page.getData());
		}
		return state;
	}

	public void removeListener(PageChangeListener callbacks) {
		listeners.remove(callbacks);
	}

	public List<Page> getAllPages() {
		ArrayList<Page> stack = new ArrayList<Page>();
		pages.collectPages(stack);
		return stack;
	}
}
