package fr.ixsator.android_v3.json.retrofit;

import android.graphics.Bitmap;

/**
 * Plain holder. Fields stay null, or 0 for pictureVersion, when they are never set. The picture is
 * loaded from pictureUrl, never read from JSON, so Gson leaves it out.
 */
public class TaxiListResponseData {
    public String name;
    public String phoneNumber;
    public transient Bitmap picture;
    public String pictureId;
    public String pictureUrl;
    public int pictureVersion;
}
