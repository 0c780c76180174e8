/*
 * List of top-level pages that forwards key lookups and page collection to each child, in list
 * order.
 */
package fr.ixsator.android_v3.wizardpager.wizard.pages;

import java.util.ArrayList;

public class PageList extends ArrayList<Page> {
    public PageList() {
    }

    public PageList(Page... pages) {
        for (Page page : pages) {
            add(page);
        }
    }

    public Page findPage(String key) {
        for (Page child : this) {
            // The first child whose lookup succeeds wins; the result is null when no child
            // matches.
            Page page = child.findPage(key);
            if (page != null) {
                return page;
            }
        }

        return null;
    }

    public void collectPages(ArrayList<Page> pages) {
        for (Page page : this) {
            page.collectPages(pages);
        }
    }
}
