/*
 * Clears the activity's cameraAnimating flag when a map camera animation finishes or is cancelled,
 * so UserLocationListener may start its next animation.
 */
package fr.ixsator.android_v3.journey;

class CameraAnimationCallback implements com.google.android.gms.maps.GoogleMap.CancelableCallback {
	final UserLocationListener owner;

	CameraAnimationCallback(UserLocationListener owner) {
		this.owner = owner;
	}

	@Override
	public void onFinish() {
		owner.activity.cameraAnimating = false;
	}

	@Override
	public void onCancel() {
		owner.activity.cameraAnimating = false;
	}
}
