/*
 * Abstract cluster item that builds its marker view on first request from a layout and icon
 * supplied by the subclass. While building, it records a ViewSignature describing what was drawn,
 * which the renderer uses as its bitmap cache key. A disruption event whose start is further away
 * than a configured number of minutes gets the drawable named with a "_grey" suffix instead.
 */
package fr.ixsator.android_v3.around;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.DisruptionEvent;
import fr.ixsator.android_v3.model.LocationHolder;
import fr.ixsator.android_v3.tool.TimeUtils;

public abstract class POIMarker implements ClusterItem {

    protected LocationHolder mPOI;
    protected Context mContext;
    protected View mView;
    private ImageView mMarkerIV;
    private ViewGroup mRoot;
    /**
     * Filled only by `setUpView`, so read it after `getView` has run.
     */
    protected ViewSignature mViewSignature = new ViewSignature();

    public POIMarker(Context context, LocationHolder poi, ViewGroup rootView) {
        mPOI = poi;
        mContext = context;
        mRoot = rootView;
    }

    /**
     * Resource names take the form "package:type/entry", and this keeps the text after the first
     * slash, so "pkg:drawable/stop" becomes "stop".
     */
    private String getDrawableResName(int id) {
        String name = mContext.getResources().getResourceName(id);
        int slash = name.indexOf("/");
        return name.substring(slash + 1, name.length());
    }

    /**
     * Loads whichever id it is given; the grey variant is picked by `getGreyIconResId`.
     */
    private Drawable getGreyDrawableRes(int resId) {
        return mContext.getResources().getDrawable(resId).getConstantState().newDrawable();
    }

    /**
     * Appends "_grey" and looks up a drawable of that name in the app package, so "stop" becomes
     * "stop_grey". The lookup returns 0 when no such drawable exists.
     */
    private int getGreyIconResId(int resId) {
        String name = getDrawableResName(resId);
        name += "_grey";
        return mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
    }

    protected abstract int getIconImageViewResId();

    public abstract int getIconResId(Context context);

    protected abstract int getLayoutResId();

    public LocationHolder getPOI() {
        return mPOI;
    }

    @Override
    public LatLng getPosition() {
        return mPOI.getLocation();
    }

    public View getView() {
        // The first call builds the view and later calls return the same one, so the signature is
        // built only once.
        if (mView == null) setUpView();
        return mView;
    }

    public ViewSignature getViewSignature() {
        return mViewSignature;
    }

    protected void setUpView() {
        long start = System.currentTimeMillis();

        // Resets the signature so that it starts with the layout id before any entries are added.
        mViewSignature.setLayoutResId(getLayoutResId());

        int resId = getIconResId(mContext);

        // A positive id means there is an icon to show; zero or negative ids hide the image view.
        if (resId > 0) {
            LayoutInflater itemInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = itemInflater.inflate(getLayoutResId(), mRoot, false);

            mMarkerIV = (ImageView) mView.findViewById(getIconImageViewResId());

            Drawable drawable = mContext.getResources().getDrawable(resId).getConstantState().newDrawable();

            if (mPOI instanceof DisruptionEvent) {
                // Greys out events that start beyond the threshold. With a threshold of 60, an
                // event 90 minutes away turns grey and one 30 minutes away does not.
                if (TimeUtils.minutesUntil(((DisruptionEvent) mPOI).getStartDate()) > mContext.getResources().getInteger(IntegerResources.default_disruption_grayed_out_minutes)) {
                    resId = getGreyIconResId(resId);
                    drawable = getGreyDrawableRes(resId);
                }
            }

            mMarkerIV.setImageDrawable(drawable);

            // Records the grey id when the icon was swapped, so grey and normal icons get
            // different cache keys.
            mViewSignature.addEntry(getIconImageViewResId(), resId);
        } else {
            LayoutInflater itemInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = itemInflater.inflate(getLayoutResId(), mRoot, false);
            mMarkerIV = (ImageView) mView.findViewById(getIconImageViewResId());

            mMarkerIV.setVisibility(View.INVISIBLE);

            // -1 marks "no icon", so such markers share one signature that no real icon id
            // matches.
            mViewSignature.addEntry(getIconImageViewResId(), -1);
        }

        long elapsed = System.currentTimeMillis() - start;
        LoggerFactory.createNullLogger().log("OptimCluster", "setUpView: " + elapsed + " ms");
    }
}
