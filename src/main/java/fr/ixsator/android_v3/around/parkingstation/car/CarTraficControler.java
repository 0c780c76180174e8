/*
 * Fetches a road-traffic image covering the map's visible region and draws it on the Google map as
 * a ground overlay. loadTraffic records the visible bounds and builds a URL from those bounds, the
 * map view's size divided by trafficWsScale, and a realtime or predicted word. It then starts an
 * HttpAsync whose callbacks lead into trafficLoaded, trafficLoadingError and trafficLoadingStop.
 * The two in-progress flags are shared across these paths: a refresh that arrives during a load
 * interrupts that load, and the stop or error callback then starts a new one. trafficLoaded throws
 * away an image, and loads again, if the visible region changed while the request was running.
 */
package fr.ixsator.android_v3.around.parkingstation.car;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.Projection;

import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.around.parkingstation.ParkingStationMapProvider;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.net.HttpAsync;
import fr.ixsator.android_v3.webservice.UrlBuilder;
import fr.ixsator.android_v3.tool.MapOverlayUtils;

import java.io.ByteArrayInputStream;

public class CarTraficControler {
	
	private static final String TAG = CarTraficControler.class.getSimpleName();
	
	/**
	 * Set true just before a request starts. It is cleared by each branch of trafficLoaded, by
	 * trafficLoadingError and by trafficLoadingStop. loadingTrafficOnRefresh reads it to choose
	 * between starting a load and interrupting the running one.
	 */
	boolean loadTrafficInProgess = false;
	/**
	 * Set by loadingTrafficOnRefresh after it interrupts a request. The onError and onStop
	 * callbacks react to it by starting a new load when none is running, and then clear it.
	 */
	boolean interruptTrafficInProgess = false;
	
	/**
	 * The bounds the current request was built from. trafficLoaded compares the map's bounds at
	 * response time against these. The value is kept from the previous call whenever the
	 * projection is null.
	 */
	private LatLngBounds visibleRegionBoundsToRespect = null;
	/**
	 * The prediction step reused by every reload started from a callback or a refresh, so a reload
	 * keeps the realtime or predicted mode that was last requested.
	 */
	int mTrafficTimeFromNow = 0;
	
	/**
	 * Passed to MapOverlayUtils.addGroundOverlay as the previous overlay and replaced by the
	 * overlay it returns.
	 */
	private GroundOverlay trafficImageOverlay = null;
	private HttpAsync httpRoadTraffic = new HttpAsync();
	
	final Activity mActivity;
	private final Resources mResources;
	final ParkingStationMapProvider carTraficView;
	protected final GoogleMap mMap; 
	
	/**
	 * Divisor for the map view's pixel size in the request. For example, a 1080x1920 view with a
	 * scale of 2 asks for a 540x960 image. A value of zero makes loadTraffic throw
	 * ArithmeticException.
	 */
	private final int trafficWsScale;
	
	public CarTraficControler (ParkingStationMapProvider carTraficView, Activity activity,GoogleMap googleMap, int trafficWsScale) {
		this.carTraficView = carTraficView;
		mActivity = activity;
		mMap = googleMap;
		mResources = mActivity.getResources();
		
		this.trafficWsScale = trafficWsScale;
	}
	
	private void removeGroundOverlay() {
		removeGroundOverlay(false);
	}
	/**
	 * When a_Null is false, the overlay is removed from the map but the field still references it.
	 */
	private void removeGroundOverlay(boolean a_Null) {
		if (trafficImageOverlay != null) {
			this.trafficImageOverlay.remove();
			if(a_Null)
				this.trafficImageOverlay = null;
		}
	}

	/**
	 * Drops the reference only, so the next load passes null as the previous overlay to
	 * addGroundOverlay.
	 */
	public void clearTrafficImageOverlay () {
		this.trafficImageOverlay = null;
	}
	
	/**
	 * After this call, loadingTrafficOnRefresh skips its interrupt branch because httpRoadTraffic
	 * is null. A later loadTraffic call assigns a new instance.
	 */
	public void destroy()
	{
		this.httpRoadTraffic.interrupt();
		this.httpRoadTraffic = null;
		this.trafficImageOverlay = null;
	}


	@SuppressWarnings("unused")
	public HttpAsync getHttpRoadTraffic() {
		return httpRoadTraffic;
	}
	
	public boolean isLoadTrafficInProgess() {
		return loadTrafficInProgess;
	}

	/**
	 * Returns without doing anything when the map view is absent or no bounds are known. Each
	 * request replaces httpRoadTraffic with a new instance, so an interrupt reaches only the
	 * latest request.
	 */
	public void loadTraffic(final boolean a_ZoomLevelHasChanged, int a_PredictedTimeFromNow) {
		
		if (this.carTraficView.getMapView() != null)
		{
			// Stored before the bounds check, so later reloads use this time even if this call
			// sends no request.
			mTrafficTimeFromNow = a_PredictedTimeFromNow;
			LoggerFactory.createNullLogger().debug("LoadTraffic","loadTraffic 1");
	
			final Projection visibleRegionHolder = this.mMap.getProjection();
			
			if (visibleRegionHolder != null) {
				this.visibleRegionBoundsToRespect = visibleRegionHolder.getVisibleRegion().latLngBounds;
			}
			if(this.visibleRegionBoundsToRespect != null)
			{
				this.httpRoadTraffic = new HttpAsync() {
		
					// trafficLoadingError clears loadTrafficInProgess first, so the idle test
					// below normally passes and a pending interrupt turns into a new load.
					public void onError() {
						trafficLoadingError(this.tag, exception);
						
						if(mActivity != null)
						{
							mActivity.setProgressBarIndeterminateVisibility(false);
							
							if(interruptTrafficInProgess)
							{
								if(!loadTrafficInProgess) {
									LoggerFactory.createNullLogger().debug("LoadTraffic","loadTraffic 2");
									// The zoom-changed argument is true when the camera zoom
									// differs from carTraficView.getPreviousZoomLevel().
									loadTraffic(mMap.getCameraPosition().zoom != carTraficView.getPreviousZoomLevel(), mTrafficTimeFromNow);
								}
								interruptTrafficInProgess = false;
								
							}
						}
					}
		
					// Runs the same reload-after-interrupt logic as onError, reached when the
					// request was stopped instead of failing.
					public void onStop(){
						trafficLoadingStop();
						
						if(mActivity != null)
						{	
							mActivity.setProgressBarIndeterminateVisibility(false);
							if(interruptTrafficInProgess)
							{
								if(!loadTrafficInProgess) {
									LoggerFactory.createNullLogger().debug("LoadTraffic","loadTraffic 3");
									loadTraffic(mMap.getCameraPosition().zoom != carTraficView.getPreviousZoomLevel(), mTrafficTimeFromNow);
								}
								interruptTrafficInProgess = false;
							}
						}
					}
		
					// Passes along a_ZoomLevelHasChanged as captured when this load began, not the
					// zoom state at response time.
					public void onSuccess() {
						if(mActivity != null)
						{
							trafficLoaded(this.tag, response, a_ZoomLevelHasChanged);
							mActivity.setProgressBarIndeterminateVisibility(false);
							
						}
					}
				};
				
				String predictedWord = "";
				
				// A value of 0 selects the realtime word. Otherwise the predicted word is followed
				// by the interval resource times the step; with an interval of 15, a step of 2
				// appends 30.
				if(a_PredictedTimeFromNow == 0)
					predictedWord = mResources.getString(StringRes.traffic_url_realtime_word);
				else
					predictedWord = mResources.getString(StringRes.traffic_url_predicted_word) + mResources.getInteger(IntegerResources.traffic_predicted_interval) * a_PredictedTimeFromNow;
				
				if(mActivity != null)
					mActivity.setProgressBarIndeterminateVisibility(true);
				// Set before the request goes out, so a refresh arriving while it is in flight
				// interrupts it instead of starting a second load.
				loadTrafficInProgess = true;
				
				// Bounds are sent as southwest longitude and latitude, then northeast longitude
				// and latitude. Width and height use integer division, so the remainder is
				// dropped.
				this.httpRoadTraffic.request(UrlBuilder.roadTrafficImageUrl(
						String.valueOf(this.visibleRegionBoundsToRespect.southwest.longitude), 
						String.valueOf(this.visibleRegionBoundsToRespect.southwest.latitude), 
						String.valueOf(this.visibleRegionBoundsToRespect.northeast.longitude), 
						String.valueOf(this.visibleRegionBoundsToRespect.northeast.latitude), 
						Integer.toString(this.carTraficView.getMapView().getWidth()/trafficWsScale), 
						Integer.toString(this.carTraficView.getMapView().getHeight()/trafficWsScale),
						predictedWord));
				LoggerFactory.createNullLogger().debug("LoadTraffic","loadTraffic 4");
			}
		}
	}
	
	/**
	 * When idle, this starts a load. Otherwise it interrupts the current request and sets the
	 * flag, so the onStop or onError callback performs the reload.
	 */
	public void loadingTrafficOnRefresh() {
		LoggerFactory.createNullLogger().debug("LoadTraffic","setUpMarkersAndOverlays 2");
		
		if (!loadTrafficInProgess) {
			LoggerFactory.createNullLogger().debug("LoadTraffic","setUpMarkersAndOverlays 3");
			
			loadTraffic(mMap.getCameraPosition().zoom != carTraficView.getPreviousZoomLevel(), mTrafficTimeFromNow);
		}
		else if(httpRoadTraffic != null){
			httpRoadTraffic.interrupt();
			interruptTrafficInProgess = true;
		}
	}

	public void setInterruptTrafficInProgess(boolean interruptTrafficInProgess) {
		this.interruptTrafficInProgess = interruptTrafficInProgess;
	}

	//Handlers
	public void trafficLoaded(final String[] tag, final byte[] response, boolean a_ZoomLevelHasChanged) {
		LoggerFactory.createNullLogger().debug("LoadTraffic","trafficLoaded 1");
	
		final Projection visibleRegionHolder = this.mMap.getProjection();
		
		LatLngBounds visibleRegionBounds = null;
		if (visibleRegionHolder != null) {
			visibleRegionBounds = visibleRegionHolder.getVisibleRegion().latLngBounds;
		}
		
		if(visibleRegionBounds != null &&
		   this.visibleRegionBoundsToRespect != null)
		{ 
			// LatLngBounds.equals compares the corners exactly, so any pan or zoom at all counts
			// as a change.
			boolean visibleRegionHasChanged = !visibleRegionBounds.equals(this.visibleRegionBoundsToRespect); 
			
			if(visibleRegionHasChanged)
			{
				LoggerFactory.createNullLogger().debug("LoadTraffic","trafficLoaded 3");
				
				// Cleared before calling loadTraffic, so the controller reads as idle until
				// loadTraffic sets the flag again.
				loadTrafficInProgess = false;
				loadTraffic(mMap.getCameraPosition().zoom != carTraficView.getPreviousZoomLevel(), mTrafficTimeFromNow);
			}
			else
			{
			    Bitmap bitmap = null; 
	
			    ByteArrayInputStream bais = new ByteArrayInputStream(response);
			    
			    // A decoding failure leaves bitmap null, and then nothing is drawn.
			    try { 
			        bitmap = BitmapFactory.decodeStream(bais); 
			    } 
			    catch(Exception ex) { } 
	
	
				if (bitmap != null)
				{
					// Responses no larger than the minimum-bytes resource are ignored even if they
					// decode, and the previous overlay stays in place.
					if (response!=null && response.length>mResources.getInteger(IntegerResources.map_road_traffic_min_bytes_to_accept))
						this.trafficImageOverlay = MapOverlayUtils.addGroundOverlay(this.mMap, bitmap, this.trafficImageOverlay);
				}
				LoggerFactory.createNullLogger().debug("LoadTraffic","trafficLoaded 4");	
			    
			    // Cleared whether or not an overlay was drawn.
			    loadTrafficInProgess = false;
			}
		}
		else
		{
			// Reached when the projection or either set of bounds is null. The load is retried.
			LoggerFactory.createNullLogger().debug("LoadTraffic","trafficLoaded 2");
			
			loadTrafficInProgess = false;
			loadTraffic(mMap.getCameraPosition().zoom != carTraficView.getPreviousZoomLevel(), mTrafficTimeFromNow);
		}
	}

	/**
	 * Only logs and clears the flag. The decision to reload after an interrupt stays in the
	 * HttpAsync onError callback.
	 */
	public void trafficLoadingError(final String[] tag, final Exception exception) {
		LoggerFactory.createNullLogger().error(TAG,"xmlError " + exception.getMessage());
		LoggerFactory.createNullLogger().debug("LoadTraffic","trafficLoadingError");
		
		loadTrafficInProgess = false;
	}

	public void trafficLoadingStop() {
		LoggerFactory.createNullLogger().debug("LoadTraffic","trafficLoadingStop");
		
		loadTrafficInProgess = false;
	}
	
}
