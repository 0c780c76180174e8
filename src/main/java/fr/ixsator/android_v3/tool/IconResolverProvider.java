/*
 * Picks the icon resolver from the lowercased app name: a name containing "lyon" gets
 * LyonIconResolver, else one containing "tueto" gets TransportIconResolver2, else the shared
 * default resolver.
 */
package fr.ixsator.android_v3.tool;

import android.content.Context;

import fr.ixsator.android_v3.StringRes;

public class IconResolverProvider {

    private final Context context;


    public IconResolverProvider(Context context) {
        this.context = context;
    }

    public TransportIconResolver createIconResolver() {
        return context.getResources().getString(StringRes.app_name).toLowerCase().contains("lyon") ? new LyonIconResolver(context) :
                context.getResources().getString(StringRes.app_name).toLowerCase().contains("tueto") ? new TransportIconResolver2(context) : TransportIconResolver.DEFAULT_RESOLVER;
    }

}
