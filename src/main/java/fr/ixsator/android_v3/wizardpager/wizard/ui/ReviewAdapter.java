/*
 * Turns the review fragment's sorted items into two-line rows. It reads outer.reviewItems on every
 * call, so a replaced list appears once the fragment invalidates the adapter.
 */
package fr.ixsator.android_v3.wizardpager.wizard.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.wizardpager.wizard.pages.ReviewItem;

class ReviewAdapter extends BaseAdapter {
    ReviewAdapter(ReviewFragment outer) {
        this.outer = outer;
    }

    final ReviewFragment outer;

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public int getCount() {
        // Requires reviewItems to be set, which ReviewFragment does in onAttach before the list is
        // bound.
        return outer.reviewItems.size();
    }

    @Override
    public Object getItem(int position) {
        return outer.reviewItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return outer.reviewItems.get(position).hashCode();
    }


    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(outer.getActivity());
        // A new row is inflated for every position, and the recycled view passed in is not reused.
        view = inflater.inflate(LayoutIds.list_item_review, parent, false);
        ReviewItem reviewItem = outer.reviewItems.get(position);

        String value = reviewItem.getDisplayValue();
        // A null or empty display value shows as blank text in the second line instead of being
        // passed to setText.
        if (TextUtils.isEmpty(value)) {
            value = "";
        }

        ((TextView) view.findViewById(android.R.id.text1)).setText(reviewItem.getTitle());
        ((TextView) view.findViewById(android.R.id.text2)).setText(value);
        return view;
    }
}
