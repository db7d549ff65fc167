package com.unity3d.mediation.rewarded;

import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayFullscreenAd;

/**
 * Stand-in for LevelPlay's rewarded listener (the LevelPlay ad service is not rebuilt here).
 */
public interface LevelPlayRewardedAdListener extends LevelPlayFullscreenAd.Listener
{
    void onAdClicked(LevelPlayAdInfo adInfo);

    void onAdRewarded(LevelPlayReward reward, LevelPlayAdInfo adInfo);

    void onAdInfoChanged(LevelPlayAdInfo adInfo);
}
