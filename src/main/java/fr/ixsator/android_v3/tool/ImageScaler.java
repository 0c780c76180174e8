/*
 * Scales a bitmap so its width becomes the screen width times gutterRatio, keeps its aspect ratio,
 * and shows it in the view.
 */
package fr.ixsator.android_v3.tool;

import android.graphics.Bitmap;
import android.widget.ImageView;

import fr.ixsator.android_v3.app.AppRegistry;

public class ImageScaler {
    public static void scaleBitmapToView(ImageView imageView, Bitmap bitmap, double gutterRatio) {
        // Example: a screen width of 1080, a ratio of 0.9 and a 486x300 bitmap give a scale of 2.0
        // and a 972x600 result.
        double scaleRatio = AppRegistry.main.getScreenWidth() * gutterRatio / bitmap.getWidth();
        int targetHeight = (int) (scaleRatio * bitmap.getHeight());
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (scaleRatio * bitmap.getWidth()), targetHeight, true);
        imageView.setImageBitmap(scaledBitmap);
    }
}
