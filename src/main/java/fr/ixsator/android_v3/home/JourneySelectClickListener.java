/*
 * Opens JourneySelectActivity to pick one end of the home journey, passing the given type and the
 * current selection's id. It then clears focus from the associated text view.
 */
package fr.ixsator.android_v3.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.journey.JourneySelectActivity;

class JourneySelectClickListener implements View.OnClickListener {
	final HomeActivity owner;

	private final TextView targetView;
	private final int type;

	JourneySelectClickListener(HomeActivity owner, int type, TextView targetView) {
		this.owner = owner;
		this.type = type;
		this.targetView = targetView;
	}

	@Override
	public void onClick(View v) {

		// Creates the selection on demand so the getId call below has an object.
		if (this.owner.journeySelection == null) this.owner.initJourneySelection();

		Intent intent = new Intent(this.owner, JourneySelectActivity.class);

		AppRegistry.putCached("new_intent", null);
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putInt("journey_id", this.owner.journeySelection.getId());

		intent.putExtras(bundle);

		this.owner.startActivityForResult(intent, 0);
		// Zero animation ids turn off the activity transition.
		this.owner.overridePendingTransition(0, 0);

		// Focus is cleared so the view does not stay focused after the picker opens.
		this.targetView.clearFocus();
	}
}
