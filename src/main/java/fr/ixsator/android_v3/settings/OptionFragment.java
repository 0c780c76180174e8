/*
 * Shows one checkbox row for a SubscriptionType and forwards changes to the host activity.
 * newInstance puts the title resource id in the arguments and sets the profile, and onAttach
 * captures the activity as an OptionFragmentListener. onCreateView sets the title and the initial
 * state from isOptionChecked. Each toggle calls onOptionChanged with this fragment, so the host
 * can read getProfile. The subscription id is saved and restored across recreation.
 */
package fr.ixsator.android_v3.settings;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

public class OptionFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    private OptionFragmentListener listener;

    /**
     * A recreated instance starts at NOT_SUPPORTED until onActivityCreated restores the saved id.
     */
    private fr.ixsator.android_v3.settings.SubscriptionType profile = SubscriptionType.NOT_SUPPORTED;

    public static final OptionFragment newInstance(fr.ixsator.android_v3.settings.SubscriptionType profile) {
        OptionFragment f = new OptionFragment();

        // Supply values as an argument.
        Bundle args = new Bundle();
        args.putInt("ARG_TITLE", profile.getTitleResId());
        f.setArguments(args);
        f.setProfile(profile);
        return f;
    }

    public SubscriptionType getProfile() {
        return profile;
    }

    public void setProfile(SubscriptionType profile) {
        this.profile = profile;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // fromId maps an unknown saved id to NOT_SUPPORTED.
            setProfile(SubscriptionType.fromId(savedInstanceState.getInt("SAVED_FRAGMENT_TAG_ID")));
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OptionFragmentListener, otherwise this cast throws
        // ClassCastException.
        listener = (OptionFragmentListener) activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
        listener.onOptionChanged(this, value);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(fr.ixsator.android_v3.LayoutIds.settings__option, container, false);
        Bundle args = getArguments();
        TextView title = (TextView) view.findViewById(fr.ixsator.android_v3.IdResources.settings_option_title);
        title.setText(getActivity().getString(args.getInt("ARG_TITLE")));
        CheckBox cb = (CheckBox) view.findViewById(fr.ixsator.android_v3.IdResources.settings_option_cb);
        // The initial state is set before the change listener is attached, so this setChecked does
        // not fire onOptionChanged.
        cb.setChecked(listener.isOptionChecked(this));
        cb.setOnCheckedChangeListener(this);
        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the subscription id is saved; onActivityCreated maps it back with fromId.
        outState.putInt("SAVED_FRAGMENT_TAG_ID", profile.getSubscriptionId());
    }


}
