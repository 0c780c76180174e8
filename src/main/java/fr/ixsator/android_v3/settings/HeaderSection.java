/*
 * Pairs a settings header view with the fragments placed in one of its containers. addFragment
 * records each fragment and, when insert is true, adds it to a single FragmentTransaction begun on
 * first use, which commit applies. updateVisibility shows the header only when the container has a
 * visible child other than the title view, and then sets the title text.
 */
package fr.ixsator.android_v3.settings;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.ixsator.android_v3.IdResources;

import java.util.ArrayList;
import java.util.List;

class HeaderSection {
  HeaderSection(SettingsUserProfileActivity activity, View view, int containerId, int labelId) {
    this.activity = activity;
    fragments = new ArrayList<Fragment>();
    transaction = null;
    this.view = view;
    this.containerId = containerId;
    titleResId = labelId;
  }

  final SettingsUserProfileActivity activity;
  int containerId;
  int titleResId;
  List<Fragment> fragments;
  FragmentTransaction transaction;
  View view;

  View getView() {
    return view;
  }

  void addFragment(Fragment fragment, boolean insert) {
    fragments.add(fragment);

    // Fragments added with insert false are tracked in the list but are not placed in the
    // container.
    if (insert) {
      if (transaction == null) {
        transaction = activity.getFragmentManager().beginTransaction();
      }

      transaction.add(containerId, fragment);
    }
  }

  /**
   * Call this once, after the last inserting addFragment. The field keeps the committed
   * transaction, and a FragmentTransaction may be committed only once.
   */
  void commit() {
    if (transaction != null) {
      transaction.commit();
    }
  }

  void updateVisibility() {
    ViewGroup container = (ViewGroup)view.findViewById(containerId);
    int n = container.getChildCount();
    boolean visible = false;

    // search visible views in current container
    for (int i = 0; !visible && i < n; ++i) {
      View child = container.getChildAt(i);
      int childId = child.getId();

      if (childId == IdResources.settings_header_title) {
        continue;
      }

      // The loop stops at the first visible child; an empty container, or one holding only the
      // title, hides the whole header.
      visible = visible || (child.getVisibility() == View.VISIBLE);
    }

    view.setVisibility(visible ? View.VISIBLE : View.GONE);

    if (visible) {
      // The title view is found under the activity header view inside this section's view.
      TextView label =
        (TextView)view.findViewById(IdResources.settingsuserprofile_activity_header)
          .findViewById(IdResources.settings_header_title);
      label.setText(titleResId);
    }
  }
}
