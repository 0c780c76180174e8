/*
 * Draws cluster and single-item markers as bitmap icons rendered from inflated views, and reuses
 * those bitmaps by a string signature. Items supply their own view and signature through
 * POIMarker. Clusters share one inflated layout whose image and count text are overwritten before
 * each draw. The constructor fills the screen metrics that `createDrawableFromView` measures
 * against, and stores the bitmaps in an LRU cache whose size comes from an integer resource.
 */
package fr.ixsator.android_v3.around;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.logging.LoggerFactory;

public abstract class POIClusterRenderer extends DefaultClusterRenderer<ClusterItem> {

    protected POIClusterManager mPOIClusterManager;
    protected Activity mActivity;

    /**
     * Static, so all renderers share it; each constructor overwrites it with the current display's
     * metrics.
     */
    private static DisplayMetrics mDisplayMetrics = new DisplayMetrics();

    /**
     * Keyed by drawable resource id, so each cluster icon is loaded at most once per renderer.
     */
    private SparseArray<Drawable> mClusterDrawables = new SparseArray<Drawable>();
    private ViewGroup mMapView;
    private final View mClusterView;
    private final TextView mClusterTV;
    private final ImageView mClusterIV;

    private BitmapLruCache bitmapsChache;

    /** Utility method that computes a {@link Bitmap} from a {@link View}. */
    public static Bitmap createDrawableFromView(Context context, View view) {
        // The view is laid out against the screen size read in the constructor, so a measured
        // width and height exist before the bitmap is sized.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels);
        view.layout(0, 0, mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels);
        view.buildDrawingCache();
        // The bitmap matches the measured size, and ARGB_8888 uses 4 bytes per pixel, so a 60×80
        // view takes 19,200 bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    public POIClusterRenderer(Activity context, GoogleMap googleMap, POIClusterManager clusterManager) {
        super(context, googleMap, clusterManager);

        mPOIClusterManager = clusterManager;
        mActivity = context;

        // Each renderer gets its own cache, capped by this resource value.
        bitmapsChache = new BitmapLruCache(context.getResources().getInteger(IntegerResources.cluster_bitmaps_cache_maxsize));

        // This must run before any bitmap is drawn, because `createDrawableFromView` reads these
        // static metrics.
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        LayoutInflater clusterInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A single cluster view serves every cluster. Its image and count are replaced before each
        // draw, so the draw must follow those updates directly.
        mClusterView = clusterInflater.inflate(getClusterLayoutResId(), mMapView, false);
        mClusterTV = (TextView) mClusterView.findViewById(getClusterTextViewResId());
        mClusterIV = (ImageView) mClusterView.findViewById(getClusterImageViewResId());
    }

    protected abstract int getClusterImageViewResId();

    protected abstract int getClusterLayoutResId();

    protected abstract int getClusterIconResId(Cluster<ClusterItem> cluster);

    protected abstract int getClusterTextViewResId();

    @Override
    protected void onBeforeClusterItemRendered(ClusterItem item, MarkerOptions markerOptions) {
        // Items must be POIMarker instances, and `getView` builds the view on its first call. When
        // the view is null, no icon is set on the marker options.
        View view = ((POIMarker) item).getView();
        if (view != null) {
            long start = System.currentTimeMillis();

            // Log viewSignature
            String viewSignature = (((POIMarker) item).getViewSignature()).toString();
            LoggerFactory.createNullLogger().log("OptimCluster", "Item viewSignature: " + viewSignature);

            // If item is in bd cache memory
            BitmapDescriptor cachedBitmap = bitmapsChache.get(viewSignature);
            // If cache miss
            if (cachedBitmap == null) {
                // Create a bitmap from view, and put it in bd cache memory
                cachedBitmap = BitmapDescriptorFactory.fromBitmap(createDrawableFromView(mActivity, view));
                // The signature string is the key, so items with the same layout and icon resource
                // share one descriptor and are drawn once.
                bitmapsChache.put(viewSignature, cachedBitmap);
            } else {
                LoggerFactory.createNullLogger().log("OptimCluster", "Item bd cache hit");
            }

            // Really add drawable to MarkerOptions using cache
            markerOptions.icon(cachedBitmap);

            long elapsed = System.currentTimeMillis() - start;
            LoggerFactory.createNullLogger().log("OptimCluster", "Item fromBitmap: " + elapsed + " ms");
        }
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<ClusterItem> cluster, MarkerOptions markerOptions) {
        long start = System.currentTimeMillis();
        Drawable drawable;
        // The subclass chooses the icon from the cluster, for example by its size.
        int resId = getClusterIconResId(cluster);

        // Reuse the drawable of this icon if it was already loaded
        if (mClusterDrawables.indexOfKey(resId) < 0) {
            drawable = mActivity.getResources().getDrawable(resId);
            mClusterDrawables.put(resId, drawable);
        } else {
            drawable = mClusterDrawables.get(resId);
        }

        // Show the icon of the cluster
        mClusterIV.setImageDrawable(drawable);
        // Show the number of items of the cluster
        mClusterTV.setText(String.valueOf(cluster.getSize()));

        // Log viewSignature
        ViewSignature viewSignature = new ViewSignature(getClusterLayoutResId());
        // The signature is made of the layout id, the image-view id with the icon id, and the
        // text-view id with the count. Two clusters of 5 under the same icon therefore share one
        // bitmap.
        viewSignature.addEntry(getClusterImageViewResId(), resId).addEntry(getClusterTextViewResId(), cluster.getSize());
        LoggerFactory.createNullLogger().log("OptimCluster", "Cluster viewSignature: " + viewSignature);

        // If cluster is in bd cache memory
        BitmapDescriptor cachedBitmap = bitmapsChache.get(viewSignature.toString());
        // If cache miss
        if (cachedBitmap == null) {
            // Create a bitmap from view, and put it in bd cache memory
            cachedBitmap = BitmapDescriptorFactory.fromBitmap(createDrawableFromView(mActivity, mClusterView));
            // Stored under the same string used for the lookup above, so the next equal cluster is
            // a cache hit.
            bitmapsChache.put(viewSignature.toString(), cachedBitmap);
        } else {
            LoggerFactory.createNullLogger().log("OptimCluster", "Cluster bd cache hit");
        }

        // Really add drawable to MarkerOptions using cache
        markerOptions.icon(cachedBitmap);

        long elapsed = System.currentTimeMillis() - start;
        LoggerFactory.createNullLogger().log("OptimCluster", "Cluster fromBitmap: " + elapsed + " ms");
    }

    /**
     * A one-item cluster is drawn as that item's own marker, through
     * `onBeforeClusterItemRendered`.
     */
    @Override
    protected boolean shouldRenderAsCluster(Cluster<ClusterItem> cluster) {
        // Render as a cluster only when it holds more than one item.
        return cluster.getSize() > 1;
    }

}
