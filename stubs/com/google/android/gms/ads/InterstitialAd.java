package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's interstitial (the AdMob ad service is not rebuilt here). A load fails with
 * ERROR_CODE_INVALID_REQUEST (1) for an ad unit id not of the form ca-app-pub-N/N; a show runs
 * opened, then closed. As with AdMob's, the ad unit id can be set only once.
 */
public class InterstitialAd
{
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;
    public AdRequest lastRequest;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
        if (this.adUnitId != null)
        {
            throw new IllegalStateException("The ad unit ID can only be set once on InterstitialAd.");
        }
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(AdRequest request)
    {
        lastRequest = request;
        // Decides at once from the id's form and calls the listener synchronously, whereas AdMob
        // requests an ad over the network and calls back later.
        loaded = adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+");
        if (loaded)
        {
            listener.onAdLoaded();
        }
        else
        {
            listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
        }
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void show()
    {
        if (loaded)
        {
            loaded = false;
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
