package com.chartboost.sdk;

/**
 * Stand-in for Chartboost's delegate (the Chartboost ad service is not rebuilt here): every
 * callback does nothing, and every question is answered yes.
 */
public abstract class b_2
{
    public boolean shouldRequestInterstitial(String location)
    {
        return true;
    }

    public boolean shouldDisplayInterstitial(String location)
    {
        return true;
    }

    public void didDisplayInterstitial(String location)
    {
    }

    public void didCacheInterstitial(String location)
    {
    }

    public void didFailToLoadInterstitial(String location, com.chartboost.sdk.b.a_2.b_2 error)
    {
    }

    public void didFailToRecordClick(String location, com.chartboost.sdk.b.a_2.a_3 error)
    {
    }

    public void didDismissInterstitial(String location)
    {
    }

    public void didCloseInterstitial(String location)
    {
    }

    public void didClickInterstitial(String location)
    {
    }

    public boolean shouldRequestMoreApps(String location)
    {
        return true;
    }

    public boolean shouldDisplayMoreApps(String location)
    {
        return true;
    }

    public void didDisplayMoreApps(String location)
    {
    }

    public void didCacheMoreApps(String location)
    {
    }

    public void didDismissMoreApps(String location)
    {
    }

    public void didCloseMoreApps(String location)
    {
    }

    public void didClickMoreApps(String location)
    {
    }

    public void didFailToLoadMoreApps(String location, com.chartboost.sdk.b.a_2.b_2 error)
    {
    }

    public boolean shouldDisplayRewardedVideo(String location)
    {
        return true;
    }

    public void didDisplayRewardedVideo(String location)
    {
    }

    public void didCacheRewardedVideo(String location)
    {
    }

    public void didFailToLoadRewardedVideo(String location, com.chartboost.sdk.b.a_2.b_2 error)
    {
    }

    public void didDismissRewardedVideo(String location)
    {
    }

    public void didCloseRewardedVideo(String location)
    {
    }

    public void didClickRewardedVideo(String location)
    {
    }

    public void didCompleteRewardedVideo(String location, int reward)
    {
    }

    public void didCacheInPlay(String location)
    {
    }

    public void didFailToLoadInPlay(String location, com.chartboost.sdk.b.a_2.b_2 error)
    {
    }

    public void willDisplayVideo(String location)
    {
    }

    public void didInitialize()
    {
    }
}
