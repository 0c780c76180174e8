/*
 * Rotates the panel arrow while the sliding panel moves. The arrow turns gradually up to the
 * anchor point and stays fully turned beyond it, so its direction shows whether the panel is open.
 */
package fr.ixsator.android_v3.around.taxi.ui;

import android.view.View;

class PanelSlideHandler implements com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener {
	final TaxiAroundFragment fragment;
	private com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState panelState;
	PanelSlideHandler(TaxiAroundFragment fragment) {
		this.fragment = fragment;
		panelState = com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED;		
	}
	@Override
	public void onPanelCollapsed(View panel) { }
	@Override
	public void onPanelSlide(View panel, float offset) {			
	// Rotation grows linearly from 0 degrees at offset 0 to 180 at the anchor. The fragment sets
	// the anchor to 0.7, so an offset of 0.35 gives 90 degrees, and any offset above 0.7 stays at
	// 180.
	if (offset <= fragment.slidingPanel.getAnchorPoint())
		fragment.arrowImage.setRotation(180*offset/fragment.slidingPanel.getAnchorPoint());
	else 
		fragment.arrowImage.setRotation(180);
	}
	@Override
	public void onPanelExpanded(View panel) { }
	@Override
	public void onPanelAnchored(View panel) { }
	@Override
	public void onPanelHidden(View panel) { }
}
