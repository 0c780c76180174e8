/*
 * Displays the downloaded ad inside the activity's content view and tells its listener when the
 * presentation is over. As the provider calls its methods, it switches between a waiting view and
 * an image view. A download failure ends the presentation at once; a successful download ends it
 * after a configured display time.
 */
package fr.ixsator.android_v3.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.IntegerResources;

class AdvertisementAdPresenter implements AdvertisementAdsProvider.Listener { 
	
	Listener listener;
	Context context;
	private ImageView adView;
	private View waitingView;
	
	public interface Listener {
		void onAdPresentationCompleted();
	}
	
	public AdvertisementAdPresenter(Context context, ViewGroup root, Listener listener)
	{
    	waitingView = root.findViewById(IdResources.ad_presentation_waiting_layout);
    	adView = ((ImageView)root.findViewById(IdResources.ad_presentation_iv));
    	this.listener = listener;
    	this.context = context;
	}
	
	/**
	 * Both failure callbacks end the presentation immediately, with nothing shown.
	 */
	@Override
	public void onAdCorrupted() {
		listener.onAdPresentationCompleted();
	}
	
	@Override
	public void onAdDownloadError(Exception e) {
		listener.onAdPresentationCompleted();
	}
	
	@Override
	public void onAdDownloadStarting() {
		waitingView.setVisibility(View.VISIBLE);
		adView.setVisibility(View.GONE);
	}
	
	@Override
	public void onAdReady(Bitmap image, final Uri linkUrl) {
		adView.setImageBitmap(image);
		// Only a non-empty link makes the image clickable; an ad with no url in the config arrives
		// as an empty Uri and is skipped here.
		if ((linkUrl != null) && (linkUrl.toString().length() > 0))
		{
			adView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AppRegistry.main.recordAdClick();
					Intent intent = new Intent(Intent.ACTION_VIEW, linkUrl);
				    context.startActivity(intent);
				}
			});
		}
		waitingView.setVisibility(View.GONE);
		adView.setVisibility(View.VISIBLE);
		// The resource holds seconds: a value of 5 posts the completion 5 × 1000 = 5000 ms later.
		// new Handler() binds to the calling thread's looper, so this must run on a looper thread.
		final int showTime = context.getResources().getInteger(IntegerResources.ads_showtime);
    	new Handler().postDelayed(new Runnable() {
    			@Override
				public void run()
				{
					listener.onAdPresentationCompleted();
				}
			}, showTime * 1000);
	}
}
