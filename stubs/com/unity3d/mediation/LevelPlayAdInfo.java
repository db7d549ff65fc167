package com.unity3d.mediation;

/**
 * Stand-in for LevelPlay's ad info (the LevelPlay ad service is not rebuilt here): the stand-in network serves every ad.
 */
public class LevelPlayAdInfo
{
    private final String adUnitId;

    public LevelPlayAdInfo(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    /**
     * Fixed here, where LevelPlay names the network that served the ad.
     */
    public String getAdNetwork()
    {
        return "stand-in";
    }

    public String getInstanceId()
    {
        return adUnitId;
    }
}
