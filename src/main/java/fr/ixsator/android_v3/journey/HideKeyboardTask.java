/*
 * Hides the soft keyboard from the search field of the activity reached through the enter-key
 * listener that created this task.
 */
package fr.ixsator.android_v3.journey;

import fr.ixsator.android_v3.tool.TransportTools;

class HideKeyboardTask implements Runnable {
    final EnterKeyListener owner;

    HideKeyboardTask(EnterKeyListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TransportTools.hideKeyboard(this.owner.activity.activity, this.owner.activity.searchEditText);
    }
}
