/*
 * Declares the operations an ad backend offers: user, debug, placement and orientation settings,
 * requesting and showing interstitial and rewarded ads, checking their availability, and a pause
 * hook.
 */
package com.welletec.android.modules;

public interface AdController {

    void setUserId(String userId);
    void showRewardedVideo(String placement, String oid, String userID);

    void setDebugLevel(int level);

    void setCustomPlacement(String name);

    void requestInterstitial();

    void setOrientation(int orientation);

    void requestRewardedVideo();

    boolean isRewardedAvailable(String placement);

    boolean hasInterstitial();

    public void onPause();


    void showInterstitial(String placement, String oid);

    boolean isInterstitialAvailable(String placement);
}
