/*
 * Callbacks a host activity implements for ChoiceFragment: receive a picked index and supply the
 * currently stored label.
 */
package fr.ixsator.android_v3.settings;

public interface ChoiceFragmentListener {
    public void onChoiceSelected(ChoiceFragment fragment, int index);
    public CharSequence getChoiceLabel(ChoiceFragment fragment);
}
