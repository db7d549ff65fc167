/*
 * Builds a LevelPlay banner view for an activity and ad unit, always using the standard BANNER
 * size whatever the window.
 */
package com.welletec.android.modules;

import android.app.Activity;
import android.view.Window;

import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;

/** Helper that wraps {@link LevelPlayBannerAdView} construction. */
abstract class BannerAdFactory
{
    static LevelPlayBannerAdView createBannerAdView(Activity activity, String adUnitId)
    {
        LevelPlayBannerAdView.Config config = new LevelPlayBannerAdView.Config.Builder()
                .setAdSize(getBannerAdSize(activity.getWindow()))
                .build();
        return new LevelPlayBannerAdView(activity, adUnitId, config);
    }

    private static LevelPlayAdSize getBannerAdSize(Window window)
    {
        return LevelPlayAdSize.BANNER;
    }
}
