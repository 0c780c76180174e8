/*
 * Process-wide static registry: init stores the AppMain, creates the string-keyed cache seeded
 * with an empty EventTag list under G.services.callbacks, and sets a MainThreadCallback provider.
 * Every cache method assumes init has already run. Three location lists are kept apart from the
 * cache and stay null until their setters run.
 */
package fr.ixsator.android_v3.app;

import fr.ixsator.android_v3.callback.event.EventTag;
import fr.ixsator.android_v3.model.LocationHolder;
import fr.ixsator.android_v3.result.task.callback.MainThreadCallback;
import fr.ixsator.android_v3.result.task.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppRegistry
{
    /**
     * Null until init runs, so getCached, putCached, removeCached, containsCached and
     * getServiceCallbacks throw NullPointerException before that.
     */
    private static HashMap<String, Object> cache;
    private static List<? extends LocationHolder> stops = null;
    private static List<? extends LocationHolder> lines = null;
    private static List<? extends LocationHolder> alerts = null;

    private static ResultCallback provider = null;

    public static AppMain main;

    public static Object getCached(String rq)
    {
        // An absent key and a key stored with a null value both yield null.
        return !cache.containsKey(rq) ? null : cache.get(rq);
    }

    @SuppressWarnings("unchecked")
    public static List<EventTag> getServiceCallbacks()
    {
        // Unchecked cast: if putCached replaced this entry with a non-ArrayList this throws
        // ClassCastException, and after removeCached of this key it returns null.
        return (ArrayList<EventTag>) cache.get("G.services.callbacks");
    }

    public static void init(AppMain main)
    {
        AppRegistry.main = main;
        cache = new HashMap<String, Object>();
        cache.put("G.services.callbacks", new ArrayList<EventTag>());
        provider = new MainThreadCallback();
    }

    public static void putCached(String key, Object value)
    {
        cache.put(key, value);
    }

    public static void setStops(List<? extends LocationHolder> stops)
    {
        AppRegistry.stops = stops;
    }

    public static void setLines(List<? extends LocationHolder> lines)
    {
        AppRegistry.lines = lines;
    }

    public static void setAlerts(List<? extends LocationHolder> alerts)
    {
        AppRegistry.alerts = alerts;
    }

    public static List<? extends LocationHolder> getStops()
    {
        return stops;
    }

    public static void removeCached(String key)
    {
        if(cache.containsKey(key))
            cache.remove(key);
    }

    public static List<? extends LocationHolder> getLines()
    {
        return lines;
    }

    public static boolean containsCached(String key)
    {
        return cache.containsKey(key);
    }

    public static List<? extends LocationHolder> getAlerts()
    {
        return alerts;
    }

    public static ResultCallback getProvider()
    {
        // Lazily rebuilds the provider so callers get one even before init has run.
        if (provider == null)
        {
            provider = new MainThreadCallback();
        }

        return provider;
    }
}
