/*
 * Shows one labelled choice row for a UserProfile and lets the user pick a value from a dialog.
 * newInstance stores the title and values resource ids in the arguments, and onCreateView binds
 * the title and the choice TextView. onActivityCreated then loads and trims the values array, asks
 * the host activity (the ChoiceFragmentListener captured in onAttach) for the current label and
 * selects its index. A tap on the row opens a single-choice dialog whose ChoiceDialogClickListener
 * writes back selectedIndex and notifies the listener. The profile id is saved in
 * onSaveInstanceState and restored on recreation.
 */
package fr.ixsator.android_v3.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ChoiceFragment extends Fragment implements View.OnClickListener {

    /**
     * Trimmed copy of the values array for the profile, filled in onActivityCreated and shown in
     * the dialog.
     */
    private CharSequence choices[];
    private TextView titleView;
    ChoiceFragmentListener listener;

    private UserProfile profile = UserProfile.NOT_SUPPORTED;

    /**
     * Index into choices of the value shown; it is written here and by ChoiceDialogClickListener,
     * and read by updateChoiceText and the dialog.
     */
    int selectedIndex;

    public static final ChoiceFragment newInstance(UserProfile profile) {
        ChoiceFragment f = new ChoiceFragment();

        // Supply values as an argument.
        Bundle args = new Bundle();
        args.putInt("ARG_TITLE", profile.getTitleResId());
        args.putInt("ARG_PVALUES", profile.getValuesResId());
        f.setArguments(args);
        f.setProfile(profile);
        return f;
    }

    /**
     * Needs titleView from onCreateView and choices from onActivityCreated, and selectedIndex must
     * be within choices.
     */
    final void updateChoiceText() {
        CharSequence current = choices[selectedIndex];
        titleView.setText(current);
    }

    public UserProfile getProfile() {
        return profile;
    }

    public void setProfile(UserProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A recreated instance starts with NOT_SUPPORTED, so the profile is rebuilt from the id
        // saved in onSaveInstanceState; fromId gives NOT_SUPPORTED for an unknown id.
        if (savedInstanceState != null) {
            setProfile(UserProfile.fromId(savedInstanceState.getInt("SAVED_FRAGMENT_TAG_ID")));
        }
        Bundle args = getArguments();
        CharSequence[] choicesFull = getActivity().getResources().getTextArray(args.getInt("ARG_PVALUES"));
        final UserProfile profile = getProfile();
        int size = choicesFull.length;
        // Only trailing entries can be dropped, because arraycopy copies from index 0. When
        // app_free_version is true, CAR_AND_ME loses its last entry; when the experimentation flag
        // is true, CARPOOLING_AND_ME loses its last two. Example: 5 values for CARPOOLING_AND_ME
        // with the flag set leaves 3 choices. That case needs at least 2 values.
        if (profile.equals(UserProfile.CAR_AND_ME) && getActivity().getResources().getBoolean(
                fr.ixsator.android_v3.BoolIds.app_free_version)) {
            size--;
        }
        final boolean disableCarpooling = getActivity().getResources().getBoolean(fr.ixsator.android_v3.BoolIds.specific_project_grandLyon_experimentation_actived);
        if (profile.equals(UserProfile.CARPOOLING_AND_ME) && disableCarpooling) {
            size = size - 2;
        }
        choices = new CharSequence[size];
        System.arraycopy(choicesFull, 0, choices, 0, size);

        // The stored label is matched with equals against each remaining choice. A null label, or
        // a label trimmed away above, leaves index 0, so the first choice is shown.
        CharSequence current = listener.getChoiceLabel(this);
        selectedIndex = 0;
        if (current != null) {
            for (int i = 0; i < choices.length; i++) {
                if (current.equals(choices[i])) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        updateChoiceText();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ChoiceFragmentListener, otherwise this cast throws
        // ClassCastException.
        listener = (ChoiceFragmentListener) activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder me = new AlertDialog.Builder(getActivity());
        DialogInterface.OnClickListener listener = new ChoiceDialogClickListener(this);
        // Passing selectedIndex pre-checks the current value when the dialog opens.
        me.setSingleChoiceItems(choices, selectedIndex, listener);
        // The dialog title reuses the row's title text, looked up inside the clicked view.
        TextView widgetTitle = (TextView) view.findViewById(fr.ixsator.android_v3.IdResources.settings_choices_summary_title);
        me.setTitle(widgetTitle.getText());
        me.create();
        me.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(fr.ixsator.android_v3.LayoutIds.settings__choices_summary, container, false);
        Bundle args = getArguments();
        TextView widgetTitle = (TextView) view.findViewById(fr.ixsator.android_v3.IdResources.settings_choices_summary_title);
        widgetTitle.setText(getActivity().getString(args.getInt("ARG_TITLE")));
        view.setOnClickListener(this);
        // Holds the current choice label that updateChoiceText writes.
        titleView = (TextView) view.findViewById(fr.ixsator.android_v3.IdResources.settings_choices_summary_choice);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the profile id is saved; selectedIndex is recomputed from the listener's label in
        // onActivityCreated.
        outState.putInt("SAVED_FRAGMENT_TAG_ID", profile.getProfileId());
    }


}
