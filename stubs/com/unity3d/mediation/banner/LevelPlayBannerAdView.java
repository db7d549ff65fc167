package com.unity3d.mediation.banner;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;

/**
 * Stand-in for LevelPlay's banner view (the ad service is not rebuilt here): a solid placeholder of
 * the ad size that loads at once.
 */
public class LevelPlayBannerAdView extends FrameLayout
{
    private final String adUnitId;
    private LevelPlayBannerAdViewListener listener;

    public LevelPlayBannerAdView(Context context, String adUnitId, Config config)
    {
        super(context);
        this.adUnitId = adUnitId;
        // A plain coloured box stands in for the creative LevelPlay would render.
        setBackgroundColor(Color.rgb(255, 193, 7));
        setMinimumHeight(Math.round(config.adSize.height * context.getResources().getDisplayMetrics().density));
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener)
    {
        this.listener = listener;
    }

    /**
     * Reports synchronously and skips the load without a listener, where LevelPlay loads in the
     * background.
     */
    public void loadAd()
    {
        LevelPlayBannerAdViewListener target = listener;
        if (target == null)
        {
            return;
        }
        LevelPlayAdError error = LevelPlay.loadError();
        if (error != null)
        {
            target.onAdLoadFailed(error);
        }
        else
        {
            target.onAdLoaded(new LevelPlayAdInfo(adUnitId));
        }
    }

    /**
     * Only drops the listener here.
     */
    public void destroy()
    {
        listener = null;
    }

    /** The stand-in never refreshes, so there is nothing to pause or resume. */
    public void pauseAutoRefresh()
    {
    }

    public void resumeAutoRefresh()
    {
    }

    public static class Config
    {
        final LevelPlayAdSize adSize;

        Config(LevelPlayAdSize adSize)
        {
            this.adSize = adSize;
        }

        public static class Builder
        {
            private LevelPlayAdSize adSize = LevelPlayAdSize.BANNER;

            public Builder setAdSize(LevelPlayAdSize adSize)
            {
                this.adSize = adSize;
                return this;
            }

            public Config build()
            {
                return new Config(adSize);
            }
        }
    }
}
