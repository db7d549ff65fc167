package com.chartboost.sdk;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Chartboost SDK entry point (the Chartboost ad service is not rebuilt here): it
 * keeps the cached interstitial locations; a shown location is cached again when auto-cache is on.
 */
public class a_2
{
    private static final Set<String> cached = new HashSet<>();
    private static boolean autoCache;

    /** Caches an interstitial for the location. */
    public static void e(String location)
    {
        // The location is cached at once, with no network load and no delegate callback, unlike
        // the Chartboost SDK.
        cached.add(location);
    }

    /** Sets whether shown ads are cached again. */
    public static void a(boolean enabled)
    {
        autoCache = enabled;
    }

    /** Whether an interstitial is cached for the location. */
    public static boolean d(String location)
    {
        return cached.contains(location);
    }

    /** Shows the location's cached interstitial. */
    public static void f(String location)
    {
        if (cached.remove(location) && autoCache)
        {
            cached.add(location);
        }
    }
}
