package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob SDK entry point (the AdMob ad service is not rebuilt here).
 */
public class MobileAds
{
    public static String appId;

    public static void initialize(Context context, String applicationId)
    {
        // Only stores the id; AdMob's initialize also starts the SDK.
        appId = applicationId;
    }
}
