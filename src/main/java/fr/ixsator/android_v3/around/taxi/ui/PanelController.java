/*
 * Lets panel content fragments size the sliding panel, set its scrolling view and toggle its
 * arrow.
 */
package fr.ixsator.android_v3.around.taxi.ui;

import android.view.View;

public interface PanelController {

    void setPanelHeight(int height);
    void setScrollableView(View view);
    void setArrowVisible(boolean visible);
}
