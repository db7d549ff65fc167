package com.unity3d.mediation.interstitial;

import com.unity3d.mediation.LevelPlayFullscreenAd;

/**
 * Stand-in for LevelPlay's interstitial (the LevelPlay ad service is not rebuilt here).
 */
public class LevelPlayInterstitialAd extends LevelPlayFullscreenAd<LevelPlayInterstitialAdListener>
{
    public LevelPlayInterstitialAd(String adUnitId)
    {
        super(adUnitId);
    }
}
