/*
 * Hides the soft keyboard from the search field whenever the results list changes scroll state,
 * including when scrolling stops. Scroll position updates are ignored.
 */
package fr.ixsator.android_v3.journey;

import android.widget.AbsListView;

import fr.ixsator.android_v3.tool.TransportTools;

class ScrollListener implements AbsListView.OnScrollListener {
    final JourneySelectActivity activity;

    ScrollListener(JourneySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        TransportTools.hideKeyboard(this.activity.activity, this.activity.searchEditText);
    }
}
