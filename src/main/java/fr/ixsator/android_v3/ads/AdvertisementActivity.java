/*
 * Shows a full-screen ad in front of another activity, then starts that activity and closes
 * itself. onCreate reads the target intent, the request code and the ad context from the launching
 * intent's extras. It then hands the download to a provider, whose presenter calls
 * onAdPresentationCompleted once the ad has been shown or has failed. A pause, such as one caused
 * by opening the ad link, also leads on to the next activity when the screen resumes.
 */
package fr.ixsator.android_v3.ads;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.LayoutIds;

public class AdvertisementActivity extends BaseActivity implements AdvertisementAdPresenter.Listener {
    public static final String EXTRA_NEXT_ACTIVITY = "nextActivity";
    public static final String EXTRA_REQUEST_CODE = "requestCode";
    public static final String EXTRA_AD_CONTEXT = "adContext";
    private static final String TAG = "AdvertisementActivity";
    /**
     * Set by onPause so that the next onResume moves on instead of leaving the user on the ad.
     */
    private boolean displayNextActivity = false;
    private Intent nextActivity;
    private int requestCode;

    private void displayTheNextActivity() {
        if (nextActivity != null)
        {
        	// With CLEAR_TOP, if the target is already in the task, the activities above it are
        	// finished and that instance gets the intent instead of a new copy being stacked.
        	nextActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(nextActivity, requestCode);
        }
        
        // Finishes even when no next intent was given.
        finish();
    }

    @Override
    public void onAdPresentationCompleted() {
        // Moves on only when isAdsDisabled() is false; otherwise this callback leaves the screen
        // as it is.
        if ( AppRegistry.main.isAdsDisabled() == false) {
            displayTheNextActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // On Back button pressed ->> we do nothing
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.ad_presentation);
        // getExtras() is used without a null check, so the launching intent must carry these
        // extras.
        nextActivity = getIntent().getExtras().getParcelable(EXTRA_NEXT_ACTIVITY);
        requestCode = getIntent().getExtras().getInt(EXTRA_REQUEST_CODE);
        String context = getIntent().getExtras().getString(EXTRA_AD_CONTEXT);
        AppRegistry.main.resetAdClick();
        new AdvertisementAdsProvider(this, new AdvertisementAdPresenter(this, ((ViewGroup)findViewById(android.R.id.content)), this)).getAd(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        displayNextActivity = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back after a pause (e.g. after following the ad link): go on to the next activity
        if (displayNextActivity == true) {
            displayTheNextActivity();
        }
    }


}
