package com.unity3d.mediation;

import android.app.Activity;

/**
 * Stand-in for what LevelPlay's interstitial and rewarded ads share (the LevelPlay ad service is
 * not rebuilt here): a load succeeds after init, and a show runs displayed, then closed.
 */
public abstract class LevelPlayFullscreenAd<L extends LevelPlayFullscreenAd.Listener>
{
    protected final String adUnitId;
    protected L listener;
    private boolean ready;

    protected LevelPlayFullscreenAd(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    /** The callbacks both listeners have. */
    public interface Listener
    {
        void onAdLoaded(LevelPlayAdInfo adInfo);

        void onAdLoadFailed(LevelPlayAdError error);

        void onAdDisplayed(LevelPlayAdInfo adInfo);

        void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo);

        void onAdClosed(LevelPlayAdInfo adInfo);
    }

    public static boolean isPlacementCapped(String placement)
    {
        return LevelPlay.cappedPlacements.contains(placement);
    }

    public void setListener(L listener)
    {
        this.listener = listener;
    }

    /**
     * Calls the listener at once, before loadAd returns, where LevelPlay reports the load later,
     * asynchronously.
     */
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

    /**
     * Fires displayed, then closed, before returning, where a real LevelPlay ad stays up until the
     * user closes it.
     */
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
        shown(info);
        listener.onAdClosed(info);
    }

    /** Runs between displayed and closed. */
    protected void shown(LevelPlayAdInfo info)
    {
    }
}
