package fr.ixsator.android_v3.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.LayoutIds;

/**
 * A helper class to show ads easily from anywhere
 */
public class AdvertisementHelper {

	private Context	context;

	private final static String	TAG= "AdvertisementHelper";

	/**
	 * basic constructor
	 * 
	 * @param context
	 */
	public AdvertisementHelper(Context context) {
		this.context = context;
	}

	private boolean canShowAd() {
		return context.getResources().getBoolean(BoolIds.ads_enabled);
	}

	/**
	 * Display ad and start an activity after.
	 * 
	 * @param act
	 *            the context activity
	 * @param nextActivity
	 *            the activity Intent to start
	 * @param requestCode
	 *            the requestCode if the nextActivity return a value
	 * @param adContext the ad context
	 */
	public void showAd(Activity act,Intent nextActivity, int requestCode, String adContext) {
		// With ads disabled, the next activity is started directly with the request code, so its
		// result still comes back to act. With ads enabled, the ad activity is started without a
		// result code.
		if (canShowAd() == false) {
			// don't interstice
			if (nextActivity != null) {
				act.startActivityForResult(nextActivity, requestCode);
			}
		} else {
			Intent adIntent = new Intent(act, AdvertisementActivity.class);
			if (nextActivity != null) {
				// The next intent and its request code are passed as extras. A null nextActivity
				// leaves the ad intent with none of them, and adContext is added only when
				// non-null.
				adIntent.putExtra("nextActivity", nextActivity);
				adIntent.putExtra("requestCode", requestCode);
				if (adContext != null) {
					adIntent.putExtra("adContext", adContext);
				}

				Bundle nextActivityExtras = nextActivity.getExtras();
				if (nextActivityExtras != null) {
					// The userIsOnOtherApp flag is copied only when the next intent has it set to
					// true; a missing flag reads as false.
					if (nextActivityExtras.getBoolean("userIsOnOtherApp")) {
						adIntent.putExtra("userIsOnOtherApp", true);
					}
				}
			}

			act.startActivity(adIntent);
		}

	}

	/**
	 * Display an ads with the ads presentation view.
	 * 
	 * @param listener callback to inform when ad are dismissed.
	 * @param adContext the ad context
	 */
	public void showAd(final AdListener listener, String adContext) {

		// With ads disabled, the listener is called at once, inside this call.
		if (canShowAd() == false) {
			// don't interstice
			listener.onAdCompleted();
		} else {

			// the presentation ads dialog
			final Dialog presentationAdsDialog = new Dialog(context);
			presentationAdsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater adsInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup layout = (ViewGroup) adsInflater.inflate(LayoutIds.ad_presentation, null);

			presentationAdsDialog.setContentView(layout);
			presentationAdsDialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			// The dialog cannot be cancelled by the user. It is dismissed only in
			// onAdPresentationCompleted, which is also where the listener is told.
			presentationAdsDialog.setCancelable(false);
			presentationAdsDialog.show();

			AdvertisementAdPresenter adPresenter = new AdvertisementAdPresenter(context, layout,
					new AdvertisementAdPresenter.Listener() {

						@Override
						public void onAdPresentationCompleted() {
							presentationAdsDialog.dismiss();
							listener.onAdCompleted();
						}

					});

			new AdvertisementAdsProvider(context, adPresenter).getAd(adContext);

		}

	}

	/**
	 * helper interface to notify calling caller the ads is completed
	 */
	public interface AdListener {

		public void onAdCompleted();

	}

}
