package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the LevelPlay mediation SDK (the ad service is not rebuilt here). Init fails for an
 * empty app key; ads load only after a successful init. The settings it was given stay readable.
 */
public class LevelPlay
{
    static boolean initialized;
    public static final Map<String, String> metaData = new HashMap<>();
    /** Placements that the service caps; tests fill it. */
    public static final Set<String> cappedPlacements = new HashSet<>();
    public static Boolean consent;
    public static boolean adaptersDebug;
    public static boolean testSuiteLaunched;

    public static void setMetaData(String key, String value)
    {
        metaData.put(key, value);
    }

    public static void setAdaptersDebug(boolean enabled)
    {
        adaptersDebug = enabled;
    }

    public static void setConsent(boolean consent)
    {
        LevelPlay.consent = consent;
    }

    /** Completes later on the main thread, as the SDK does. */
    public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener)
    {
        new Handler(Looper.getMainLooper()).post(() ->
        {
            if (request.appKey == null || request.appKey.isEmpty())
            {
                listener.onInitFailed(new LevelPlayInitError("Missing app key"));
                return;
            }
            initialized = true;
            listener.onInitSuccess(new LevelPlayConfiguration());
        });
    }

    /** The test suite opens only when the meta data asked for it. */
    public static void launchTestSuite(Context context)
    {
        // Opens nothing and only records whether is_test_suite was "enable", whereas LevelPlay
        // shows its test suite screen.
        testSuiteLaunched = "enable".equals(metaData.get("is_test_suite"));
    }

    public static void validateIntegration(Context context)
    {
        // Logs one line, where LevelPlay checks and logs the integration of each adapter.
        Log.i("LevelPlay", "Integration: " + (initialized ? "initialized" : "not initialized"));
    }

    /** Outcome of a load: null when it may load, else the error. */
    public static LevelPlayAdError loadError()
    {
        return initialized ? null : new LevelPlayAdError(509, "LevelPlay is not initialized");
    }

    /** Outcome of a show: null when it may show, else the error. */
    public static LevelPlayAdError showError(boolean ready, String placement)
    {
        if (!ready)
        {
            return new LevelPlayAdError(509, "No ad to show");
        }
        if (placement != null && cappedPlacements.contains(placement))
        {
            return new LevelPlayAdError(524, "Placement " + placement + " is capped");
        }
        return null;
    }
}
