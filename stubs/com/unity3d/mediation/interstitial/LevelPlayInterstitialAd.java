package com.unity3d.mediation.interstitial;

import android.app.Activity;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

/**
 * Stand-in for LevelPlay's interstitial (the LevelPlay ad service is not rebuilt here): a load
 * succeeds after init, and a show runs displayed, then closed.
 */
public class LevelPlayInterstitialAd
{
    private final String adUnitId;
    private LevelPlayInterstitialAdListener listener;
    private boolean ready;

    public LevelPlayInterstitialAd(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public static boolean isPlacementCapped(String placement)
    {
        return LevelPlay.cappedPlacements.contains(placement);
    }

    public void setListener(LevelPlayInterstitialAdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd()
    {
        LevelPlayAdError error = LevelPlay.loadError();
        ready = error == null;
        if (error != null)
        {
            listener.onAdLoadFailed(error);
        }
        else
        {
            listener.onAdLoaded(new LevelPlayAdInfo(adUnitId));
        }
    }

    public boolean isAdReady()
    {
        return ready;
    }

    public void showAd(Activity activity)
    {
        showAd(activity, null);
    }

    public void showAd(Activity activity, String placement)
    {
        LevelPlayAdInfo info = new LevelPlayAdInfo(adUnitId);
        LevelPlayAdError error = LevelPlay.showError(ready, placement);
        if (error != null)
        {
            listener.onAdDisplayFailed(error, info);
            return;
        }
        ready = false;
        listener.onAdDisplayed(info);
        listener.onAdClosed(info);
    }
}
