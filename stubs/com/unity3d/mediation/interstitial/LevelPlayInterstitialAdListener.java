package com.unity3d.mediation.interstitial;

import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayFullscreenAd;

/**
 * Stand-in for LevelPlay's interstitial listener (the LevelPlay ad service is not rebuilt here).
 */
public interface LevelPlayInterstitialAdListener extends LevelPlayFullscreenAd.Listener
{
    void onAdClicked(LevelPlayAdInfo adInfo);
}
