package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad listener (the AdMob ad service is not rebuilt here).
 */
public abstract class AdListener
{
    public void onAdLoaded()
    {
    }

    public void onAdFailedToLoad(int errorCode)
    {
    }

    public void onAdOpened()
    {
    }

    public void onAdClosed()
    {
    }

    public void onAdLeftApplication()
    {
    }
}
