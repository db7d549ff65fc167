package com.unity3d.mediation.rewarded;

import android.app.Activity;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

/**
 * Stand-in for LevelPlay's rewarded ad (the LevelPlay ad service is not rebuilt here): a load
 * succeeds after init, and a show runs displayed, rewarded (one coin), then closed.
 */
public class LevelPlayRewardedAd
{
    private final String adUnitId;
    private LevelPlayRewardedAdListener listener;
    private boolean ready;

    public LevelPlayRewardedAd(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public static boolean isPlacementCapped(String placement)
    {
        return LevelPlay.cappedPlacements.contains(placement);
    }

    public void setListener(LevelPlayRewardedAdListener listener)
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
        listener.onAdRewarded(new LevelPlayReward("coin", 1), info);
        listener.onAdClosed(info);
    }
}
