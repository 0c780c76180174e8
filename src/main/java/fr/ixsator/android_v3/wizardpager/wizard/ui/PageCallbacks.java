package fr.ixsator.android_v3.wizardpager.wizard.ui;

import fr.ixsator.android_v3.wizardpager.wizard.pages.Page;

/**
 * Implemented by the hosting activity so that the page fragments can look up their page by key.
 */
public interface PageCallbacks {
    /**
     * Fragments cast the result to their own page type, so the key must map to a page of that
     * type.
     */
    Page getPage(String key);
}
