package com.chartboost.sdk;

/**
 * Stand-in for the responder that a joined Chartboost delegate forwards to (the Chartboost ad
 * service is not rebuilt here).
 */
public interface c_2
{
    boolean shouldRequestInterstitial(String location);
    boolean shouldDisplayInterstitial(String location);
    void didDisplayInterstitial(String location);
    void didCacheInterstitial(String location);
    void didFailToLoadInterstitial(String location, com.chartboost.sdk.b.a_2.b_2 error);
    void didFailToRecordClick(String location, com.chartboost.sdk.b.a_2.a_3 error);
    void didDismissInterstitial(String location);
    void didCloseInterstitial(String location);
    void didClickInterstitial(String location);
    void didFailToLoadMoreApps(String location, com.chartboost.sdk.b.a_2.b_2 error);
    boolean shouldDisplayRewardedVideo(String location);
    void didDisplayRewardedVideo(String location);
    void didCacheRewardedVideo(String location);
    void didFailToLoadRewardedVideo(String location, com.chartboost.sdk.b.a_2.b_2 error);
    void didDismissRewardedVideo(String location);
    void didCloseRewardedVideo(String location);
    void didClickRewardedVideo(String location);
    void didCompleteRewardedVideo(String location, int reward);
    void didCacheInPlay(String location);
    void didFailToLoadInPlay(String location, com.chartboost.sdk.b.a_2.b_2 error);
    void willDisplayVideo(String location);
    void didInitialize();
}
