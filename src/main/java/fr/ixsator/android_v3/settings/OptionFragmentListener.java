/*
 * Callbacks a host activity implements for OptionFragment: report a checkbox change and supply
 * each fragment's initial checked state.
 */
package fr.ixsator.android_v3.settings;

public interface OptionFragmentListener {
    void onOptionChanged(OptionFragment fragment, boolean value);
    boolean isOptionChecked(OptionFragment fragment);
}
