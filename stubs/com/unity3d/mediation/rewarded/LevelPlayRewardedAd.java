package com.unity3d.mediation.rewarded;

import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayFullscreenAd;

/**
 * Stand-in for LevelPlay's rewarded ad (the LevelPlay ad service is not rebuilt here): a show
 * rewards one coin before the close.
 */
public class LevelPlayRewardedAd extends LevelPlayFullscreenAd<LevelPlayRewardedAdListener>
{
    public LevelPlayRewardedAd(String adUnitId)
    {
        super(adUnitId);
    }

    @Override
    protected void shown(LevelPlayAdInfo info)
    {
        // Fixed reward here, where LevelPlay reports the configured one.
        listener.onAdRewarded(new LevelPlayReward("coin", 1), info);
    }
}
