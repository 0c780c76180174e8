package fr.ixsator.android_v3.json.retrofit;

import android.graphics.Bitmap;

/**
 * Plain holder. Fields stay null, or 0 for pictureVersion, when they are never set.
 */
public class TaxiListResponseData {
    public String name;
    public String phoneNumber;
    public Bitmap picture;
    public String pictureId;
    public String pictureUrl;
    public int pictureVersion;
}
