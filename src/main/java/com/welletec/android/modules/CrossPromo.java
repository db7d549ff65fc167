/*
 * Drives a Google Mobile Ads interstitial for native code. init takes an app id and a
 * comma-separated list of ad unit ids, creates an interstitial on the first unit and starts
 * loading it, and b lets native code ask whether an ad is loaded or show it. Results flow back
 * through the native c(response, value) as loading, available, opened, closed and failed events.
 * On a load failure the next ad unit is tried in order, and after a shown ad closes the current
 * unit loads again. All state is static, and bSetupCalled keeps the setup in init from running
 * twice.
 */
package com.welletec.android.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.welletec.gametech.activity.Lifecycle;

@Keep
public class CrossPromo {
    private static InterstitialAd mInterstitialAd;

    /**
     * Request codes accepted by b.
     */
    private static final int kRequestQueryHasInterstitial = 0;
    private static final int kRequestShowInterstitial = 1;

    /**
     * Response codes passed to c as its first argument; the second argument is a 1/0 flag, or the
     * ad error code for kResponseCrossPromoFailed.
     */
    private static final int kResponseCrossPromoLoading = 0;
    private static final int kResponseCrossPromoAvailable = 1;
    private static final int kResponseCrossPromoOpened = 2;
    private static final int kResponseCrossPromoClosed = 3;
    private static final int kResponseCrossPromoFailed = 4;

    private static boolean bSetupCalled;
    /**
     * mBoot guards boot and bSetupCalled guards init, so MobileAds can be initialised by boot
     * alone without the rest of the setup.
     */
    private static boolean mBoot;
    private static String[] adUnitIDs;
    /**
     * Index into adUnitIDs of the unit now in use; it only grows and is never reset, so once every
     * unit has failed no further loads start.
     */
    private static int adUnitIndex;
    private static Bundle mAdExtras;

    /**
     * Needs at least two entries, matching init's read of args[1], though only args[0], the app
     * id, is used here; any later call returns at once.
     */
    @Keep
    public static void boot(Object[] args) {
        if(args == null || args.length <= 1) return;
        if(mBoot) return;
        mBoot = true;
        MobileAds.initialize(Lifecycle.gApplicationContext, (String) args[0]);
    }

    @Keep
    private static boolean init(Object[] args) {
        if(!bSetupCalled) {
            boot(args);

            // For example "unitA,unitB" gives two units that are tried in that order, starting at
            // index 0.
            adUnitIDs = ((String) args[1]).split(",");
            adUnitIndex = 0;

            mAdExtras = null;
            // A missing consent value defaults to 1, so ads stay personalised unless a 0 was
            // stored.
            SharedPreferences prefs = Lifecycle.gApplicationContext.getSharedPreferences("com.welletec.android.trunk", Context.MODE_PRIVATE);
            if(prefs != null) {
                // a stored consent status of 0 requests non-personalised ads
                if(prefs.getInt("SHARED_CONSENT_STATUS", 1) == 0) {
                    mAdExtras = new Bundle();
                    mAdExtras.putString("npa", "1");
                }
            }

            mInterstitialAd = new InterstitialAd(Lifecycle.gApplicationContext);
            mInterstitialAd.setAdUnitId(adUnitIDs[0]);

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Availability is reported before loading is cleared.
                    c(kResponseCrossPromoAvailable, 1);
                    c(kResponseCrossPromoLoading, 0);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Trace with two units: the first failure raises adUnitIndex to 1 and loads
                    // unitB; a second failure raises it to 2, reports unavailable and stops.
                    c(kResponseCrossPromoFailed, errorCode);

                    // try the next ad unit until all have failed
                    if(++adUnitIndex >= adUnitIDs.length) {
                        c(kResponseCrossPromoAvailable, 0);
                        c(kResponseCrossPromoLoading, 0);
                    } else {
                        // An ad unit id can be set only once, so each unit gets its own interstitial.
                        // The retry reuses mAdExtras, so the npa choice holds for every unit.
                        mInterstitialAd = new InterstitialAd(Lifecycle.gApplicationContext);
                        mInterstitialAd.setAdUnitId(adUnitIDs[adUnitIndex]);
                        // The same listener is reused, so the shared index keeps counting across
                        // units.
                        mInterstitialAd.setAdListener(this);
                        loadInterstitial();
                    }
                }

                @Override
                public void onAdOpened() {
                    c(kResponseCrossPromoOpened, 0);
                }

                @Override
                public void onAdClosed() {
                    c(kResponseCrossPromoClosed, 0);

                    // A shown ad is used up, so the same unit loads the next one.
                    c(kResponseCrossPromoLoading, 1);
                    loadInterstitial();
                }

                @Override
                public void onAdLeftApplication() {
                }
            });

            // Loading is reported before the first request, so native code sees it before any
            // listener event.
            c(kResponseCrossPromoLoading, 1);

            loadInterstitial();

            // Set only once the first load has been started.
            bSetupCalled = true;
            return true;
        }
        return false;
    }

    /**
     * Loads the current interstitial, non-personalised when mAdExtras holds the npa extra.
     */
    private static void loadInterstitial() {
        if(mAdExtras != null) {
            mInterstitialAd.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, mAdExtras).build());
        } else {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Keep
    private static boolean b(int request) {
        switch(request) {
            case kRequestQueryHasInterstitial:
                if(mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    return true;
                }
                return false;
            // Showing does not start a new load; that happens in onAdClosed.
            case kRequestShowInterstitial:
                if(mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    return true;
                }
        }
        return false;
    }

    /**
     * Implemented in native code; every listener event in this class is reported through it.
     */
    @Keep
    private static native void c(int response, int value);
};
