/*
 * Fetches the ad configuration, picks one ad for a named context and loads its image, reporting
 * each step to a listener. getAd builds a chain of content accessors for the configuration text
 * and hands the text to onConfigReady. That method parses it, checks that the context leads to a
 * task with a non-empty ad set, and lets a selector choose an ad. The chosen ad's image is then
 * loaded through a cache accessor keyed by ad id and version. Every failure, whether thrown or
 * reported by an accessor, goes through onError to the listener's onAdDownloadError.
 */
package fr.ixsator.android_v3.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import fr.ixsator.android_v3.ads.selector.AdvertisementAdSelectorFactory;
import fr.ixsator.android_v3.infrastructure.contentaccess.BitmapContentAccessor;
import fr.ixsator.android_v3.infrastructure.contentaccess.CacheContentAccessor;
import fr.ixsator.android_v3.infrastructure.contentaccess.CacheWriterContentAccessor;
import fr.ixsator.android_v3.infrastructure.contentaccess.ContentAccessException;
import fr.ixsator.android_v3.infrastructure.contentaccess.HttpContentAccessor;
import fr.ixsator.android_v3.infrastructure.contentaccess.TextContentAccessor;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.StringRes;

class AdvertisementAdsProvider  { 
	private Context context;
	private static final String TAG = "AdvertisementAdsProvider";
	private static final String CACHE_ID = "ads";
	private static final String CONFIG_ID = "advertise_cfg";
	Listener listener;

	public interface Listener {
		public void onAdDownloadStarting();
		public void onAdDownloadError(Exception e);
		public void onAdCorrupted();
		public void onAdReady(Bitmap image, Uri linkUrl);
	}
	
	public AdvertisementAdsProvider(Context context, Listener listener)	{
		this.context = context;
		this.listener = listener;
	}
	
	/**
	 * Each missing link in the chain context → task → set → ads is reported with its own message
	 * and stops here, with no ad selected.
	 */
	final void onConfigReady(String json, String contextId)
	{
		try {
			AdvertisementConfigWrapper config = new AdvertisementConfigWrapper(json);
			AdvertisementConfigWrapper.AdContext adContext = config.getAdContext(contextId);
			if (adContext == null) {
				 onError(new Exception("Context "+contextId+"not found"));
			}
			else {
				if (adContext.getTask() == null) {
					 onError(new Exception("Context "+contextId+"has no valid task"));
				}
				else {
					if (adContext.getTask().getSet() == null) {
						 onError(new Exception("Context "+contextId+"has no valid ads set"));
					}
					else if ( adContext.getTask().getSet().getAds().isEmpty() ) {
						 onError(new Exception("Context "+contextId+"has an empty ads set"));
					}
					else {
						// The selector is chosen by the task's processor name and built from the
						// task id, its ad set and its init parameters.
						final AdvertisementConfigWrapper.Ad ad = AdvertisementAdSelectorFactory.getSelectorFor(context, adContext.getTask().getProcessor(), adContext.getTask().getId(), adContext.getTask().getSet(), adContext.getTask().getInitParams()).selectAd();
						BitmapContentAccessor ca = 
							new BitmapContentAccessor(new BitmapContentAccessor.ContentAccessorDelegate() {
										@Override
										public void onBitmapCorrupted() {
											listener.onAdCorrupted();
										}
										@Override
										public void onBitmapReady(Bitmap bitmap) {
											// An ad without a url gives an empty string here,
											// which parses to an empty Uri that the presenter
											// treats as no link.
											listener.onAdReady(bitmap, Uri.parse(ad.getLinkUrl()));
										}
										@Override
										public void onContentAccessFailure(ContentAccessException e) {
											onError(e);
										}
					
								}, new CacheContentAccessor(context, CACHE_ID, ad.getId(), ad.getVersion(), new HttpContentAccessor(ad.getImageUrl())));
		
						ca.access();
					}
				}
			}
		}
		catch(Exception e) {
			onError(e);
		}
	}

	final void onError(Exception e) {
		listener.onAdDownloadError(e);	
		LoggerFactory.createNullLogger().log(TAG, "Download errror: "+e.getMessage(),e);
	}
	
    public void getAd(String context) {
		try {
			// A null context falls back to the config's "default" context.
			final String contextId = (context == null) ? "default" : context;
			// Called before any download starts, so the presenter shows its waiting view first.
			listener.onAdDownloadStarting();	
			TextContentAccessor ca = 
				new TextContentAccessor(new TextContentAccessor.ContentAccessorDelegate() {
							@Override
							public void onContentAccessFailure(ContentAccessException e) {
								onError(e);
							}
							@Override
							public void onTextReady(String text) {
								onConfigReady(text, contextId);
							}
						}
						, new CacheWriterContentAccessor(this.context, CACHE_ID, CONFIG_ID, null, new HttpContentAccessor(this.context.getResources().getString(StringRes.url_advertise_boot_splash), new CacheContentAccessor(this.context, CACHE_ID, CONFIG_ID, null))));
			ca.access();
		}
		catch(Exception e) {
			onError(e);
		}
    }

}
