/*
 * Wraps the LevelPlay mediation SDK behind AdController, with one inner handler each for
 * interstitial, rewarded and banner ads, each built from its own placement id. A request sets a
 * handler's loadRequested flag, and the SDK load starts only once the handler is marked created
 * (createAd, or requestBanner for banners), so a request made earlier is replayed at that point.
 * SDK listener callbacks report readiness through dispatchAction, ad completion through
 * notifyInterstitialResult, and analytics through reportAdEvent on the shared IronSourceModule
 * callback. The banner handler places its view in the shared ADFBannerAdView container, resizes
 * that container on layout changes and reports the height through queueValidation.
 */
package com.welletec.android.modules;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welletec.gametech.activity.Lifecycle;
import com.welletec.gametech.activity.lifecycle.DefaultLifecycleActor;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;

public class IronSourceAdController implements AdController {
    /**
     * Set by the constructor and setLogging; log writes nothing while it is false.
     */
    private boolean loggingEnabled;
    /**
     * Module that receives every readiness flag, ad result, impression and analytics event from
     * the handlers.
     */
    private final IronSourceModule callback;
    InterstitialAdHandler interstitialHandler;
    BannerAdHandler bannerHandler;
    RewardedAdHandler rewardedHandler;
    /**
     * Ad type and event codes passed to reportEvent. Closed (10) and rewarded (4) are declared
     * further down.
     */
    private final int typeRewarded = 2;
    private final int eventClicked = 1;
    private final int eventDisplayed = 2;
    private final int eventFailed = 3;
    private final int typeInterstitial = 4;
    private final int typeBanner = 6;

    /**
     * Owns one interstitial ad; ad stays null when the placement id is empty, so every SDK call on
     * it is null-guarded. Both load callbacks clear loadRequested, so requestAd ignores repeat
     * requests until the current load ends.
     */
    class InterstitialAdHandler {
        LevelPlayInterstitialAd ad;
        private boolean created;
        boolean loadRequested;
        boolean showPending;
        boolean displayNotified;
        private final String placementId;

        InterstitialAdHandler(String placementId) {
            this.placementId = placementId;
        }

        private void setReadyState(boolean ready) {
            // Action code 2 carries interstitial readiness; the rewarded handler uses 1 and the
            // banner handler 3.
            callback.dispatchAction(IronSourceModule.ironSourceIndex, 2, ready);
        }

        boolean isReady() {
            return ad != null && ad.isAdReady();
        }

        /**
         * showPending and displayNotified are reset before the activity check, so the listener
         * judges this attempt even when no live activity exists and nothing is shown. Readiness is
         * reported false whenever a live activity exists, even if ad is null.
         */
        void show(String placement, String adFormat) {
            Activity activity = Lifecycle.gActivity;
            showPending = true;
            displayNotified = false;
            if (activity != null && !activity.isDestroyed()) {
                if (ad != null) {
                    // An empty adFormat uses the single-argument showAd; otherwise it is passed as
                    // the second showAd argument.
                    if (adFormat.isEmpty()) {
                        ad.showAd(activity);
                    } else {
                        ad.showAd(activity, adFormat);
                    }
                }
                setReadyState(false);
            }
        }

        final LevelPlayInterstitialAdListener listener = new LevelPlayInterstitialAdListener() {
            @Override
            public void onAdLoaded(LevelPlayAdInfo adInfo) {
                loadRequested = false;
                setReadyState(true);
                log("AdFramework-ironSource:Interstitial:onAdLoadedA IsReallyReady: " + (isReady() ? " YES" : " NO"));
                if (loggingEnabled) {
                    // With logging on, readiness is checked again 2000 ms later on the main
                    // handler for comparison with the check at load time.
                    Lifecycle.gHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            log("AdFramework-ironSource:Interstitial:onAdLoadedB IsReallyReady: " + (isReady() ? " YES" : " NO"));
                        }
                    }, 2000);
                }
            }

            @Override
            public void onAdLoadFailed(LevelPlayAdError adError) {
                log("AdFramework-ironSource:Interstitial:onAdLoadFailed:" + adError);
                loadRequested = false;
                setReadyState(false);
            }

            @Override
            public void onAdDisplayed(LevelPlayAdInfo adInfo) {
                log("AdFramework-ironSource:Interstitial:onAdDisplayed");
                // The displayed event is reported at most once per show; show and requestAd reset
                // the flag. onAdClosed passes this flag as the result, so a close with no display
                // reports failure.
                if (!displayNotified) {
                    displayNotified = true;
                    IronSourceAdController.this.reportAdEvent(adInfo, typeInterstitial, eventDisplayed, 0);
                }
            }

            @Override
            public void onAdDisplayFailed(LevelPlayAdError adError, LevelPlayAdInfo adInfo) {
                log("AdFramework-ironSource:Interstitial:onAdDisplayFailed:" + adError);
                // The module only gets a failure result if a show was attempted since the last
                // requestAd; the failed event is reported in every case.
                if (showPending) {
                    callback.notifyInterstitialResult(false);
                }
                IronSourceAdController.this.reportAdEvent(adInfo, typeInterstitial, eventFailed, adError.getErrorCode());
            }

            @Override
            public void onAdClosed(LevelPlayAdInfo adInfo) {
                log("AdFramework-ironSource:Interstitial:onAdClosed");
                callback.notifyInterstitialResult(displayNotified);
                IronSourceAdController.this.reportAdEvent(adInfo, typeInterstitial, eventClosed, 0);
            }

            @Override
            public void onAdClicked(LevelPlayAdInfo adInfo) {
                IronSourceAdController.this.reportAdEvent(adInfo, typeInterstitial, eventClicked, 0);
            }
        };

        /**
         * Acts on the first call only: builds the ad when the placement id is non-empty and, if
         * requestAd already ran, starts the load it deferred. Later calls do nothing, because
         * after creation requestAd loads directly.
         */
        void createAd() {
            if (!created) {
                created = true;
                if (!placementId.isEmpty()) {
                    ad = new LevelPlayInterstitialAd(placementId);
                    ad.setListener(listener);
                }
                if (loadRequested) {
                    if (ad != null) ad.loadAd();
                }
            }
        }

        /**
         * Ignored while a load is outstanding. Clearing the show flags keeps results of an earlier
         * show from leaking into this one; before createAd runs only the flag is recorded.
         */
        void requestAd() {
            log("AdFramework-ironSource:requestInterstitial:Interstitial request");
            if (loadRequested == false) {
                showPending = false;
                displayNotified = false;
                loadRequested = true;
                if (created) {
                    if (ad != null) ad.loadAd();
                }
            }
        }
    }

    /**
     * Owns one rewarded ad. reward holds the SDK reward between onAdRewarded and onAdClosed,
     * whichever comes first; pendingReward marks a close that arrived before its reward and waits
     * up to 2000 ms for it.
     */
    class RewardedAdHandler {
        LevelPlayRewardedAd ad;
        private boolean created;
        boolean loadRequested;
        LevelPlayReward reward;
        boolean pendingReward;
        private final String placementId;

        RewardedAdHandler(String placementId) {
            this.placementId = placementId;
        }

        boolean isReady() {
            return ad != null && ad.isAdReady();
        }

        void launch(String placement, String oid, String adFormat) {
            if (adFormat.isEmpty()) {
                adFormat = null;
            }
            // Clearing this cancels a 2000 ms grant still pending from an earlier close, since
            // that timer checks the flag.
            pendingReward = false;
            if (isReady()) {
                Activity activity = Lifecycle.gActivity;
                // Dropped so a reward from an earlier show is not paired with this show's close.
                reward = null;
                if (activity != null && !activity.isDestroyed()) {
                    if (adFormat == null) {
                        ad.showAd(activity);
                    } else {
                        ad.showAd(activity, adFormat);
                    }
                }
                log("AdFramework-ironSource:launchRewardedVideoWithCurrency:RewardedVideo");
            } else {
                // The failure is posted to the main handler rather than called directly, so the
                // caller receives it after launch returns; it goes through the same result call as
                // interstitials.
                Lifecycle.gHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.notifyInterstitialResult(false);
                    }
                });
                log("AdFramework-ironSource:launchRewardedVideoWithCurrency:Unavailable");
            }
        }

        final LevelPlayRewardedAdListener listener = new LevelPlayRewardedAdListener() {
            @Override
            public void onAdLoaded(LevelPlayAdInfo adInfo) {
                loadRequested = false;
                // Action code 1 carries rewarded availability.
                callback.dispatchAction(IronSourceModule.ironSourceIndex, 1, true);
            }

            @Override
            public void onAdLoadFailed(LevelPlayAdError adError) {
                loadRequested = false;
                callback.dispatchAction(IronSourceModule.ironSourceIndex, 1, false);
            }

            @Override
            public void onAdDisplayed(LevelPlayAdInfo adInfo) {
                log("AdFramework-ironSource:RewardedVideo:onAdDisplayed");
                IronSourceAdController.this.reportAdEvent(adInfo, typeRewarded, eventDisplayed, 0);
            }

            @Override
            public void onAdDisplayFailed(LevelPlayAdError adError, LevelPlayAdInfo adInfo) {
                log("AdFramework-ironSource:RewardedVideo:onAdDisplayFailed:" + adError);
                // Unlike the interstitial listener, display failure always reports a false result,
                // with no showPending check.
                callback.notifyInterstitialResult(false);
                IronSourceAdController.this.reportAdEvent(adInfo, typeRewarded, eventFailed, adError.getErrorCode());
            }

            @Override
            public void onAdClicked(LevelPlayAdInfo adInfo) {
                log("AdFramework-ironSource:RewardedVideo:onAdClicked");
            }

            @Override
            public void onAdClosed(LevelPlayAdInfo adInfo) {
                log("AdFramework-ironSource:RewardedVideo:onAdClosed");
                // All of this, closed event included, is skipped while callback.isReady() returns
                // true. With no reward yet, the close waits 2000 ms: a close at t and reward at
                // t+500 let onAdRewarded pay and clear pendingReward, so the timer at t+2000 does
                // nothing. With no reward by then, success is reported and, only when
                // callback.isEnabled() is false, an impression of amount 0 under
                // callback.placement.
                if (!callback.isReady()) {
                    if (reward == null) {
                        pendingReward = true;
                        Lifecycle.gHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (pendingReward) {
                                    pendingReward = false;
                                    callback.notifyInterstitialResult(true);
                                    if (!callback.isEnabled()) {
                                        callback.reportImpression(0, callback.placement, null, false);
                                    }
                                }
                            }
                        }, 2000);
                    } else if (!pendingReward) {
                        callback.notifyInterstitialResult(true);
                        if (!callback.isEnabled()) {
                            callback.reportImpression(1, callback.placement, null, false);
                        } else {
                            callback.reportImpression(reward.getAmount(), reward.getName(), null, false);
                        }
                        reward = null;
                    }
                    IronSourceAdController.this.reportAdEvent(adInfo, typeRewarded, eventClosed, 0);
                }
            }

            @Override
            public void onAdRewarded(LevelPlayReward levelPlayReward, LevelPlayAdInfo adInfo) {
                log("AdFramework-ironSource:RewardedVideo:onAdRewarded:" + levelPlayReward);
                // Stored for onAdClosed; when a close is already waiting, it is paid here instead,
                // with the same amount rules as onAdClosed. The rewarded event is reported either
                // way.
                reward = levelPlayReward;
                if (pendingReward) {
                    pendingReward = false;
                    callback.notifyInterstitialResult(true);
                    if (!callback.isEnabled()) {
                        callback.reportImpression(1, callback.placement, null, false);
                    } else {
                        callback.reportImpression(reward.getAmount(), reward.getName(), null, false);
                    }
                    reward = null;
                }
                IronSourceAdController.this.reportAdEvent(adInfo, typeRewarded, eventRewarded, 0);
            }

            @Override
            public void onAdInfoChanged(LevelPlayAdInfo adInfo) {
            }
        };

        /**
         * Unlike the interstitial handler, the replay sits outside the first-creation check, so
         * every call made while loadRequested is set calls loadAd again.
         */
        void createAd() {
            if (!created) {
                created = true;
                if (!placementId.isEmpty()) {
                    ad = new LevelPlayRewardedAd(placementId);
                    ad.setListener(listener);
                }
            }
            if (loadRequested) {
                if (ad != null) ad.loadAd();
            }
        }

        /**
         * Ignored while a load is outstanding; before createAd only the flag is recorded.
         */
        void requestAd() {
            log("AdFramework-ironSource:requestRewardedVideo:RewardedVideo request");
            if (loadRequested == false) {
                loadRequested = true;
                if (created) {
                    if (ad != null) ad.loadAd();
                }
            }
        }
    }

    /**
     * Manages one banner view inside the shared ADFBannerAdView container. wantVisible is the
     * caller's wish, attached tells whether the view is in the container, and bannerShowing
     * whether displayBanner last ran. Layout changes of the container drive its resizing.
     */
    class BannerAdHandler implements View.OnLayoutChangeListener {
        LevelPlayBannerAdView bannerView;
        private boolean created;
        boolean loadRequested;
        boolean bannerShowing;
        boolean wantVisible;
        boolean bottomPosition;
        boolean attached;
        private final String placementId;

        /**
         * Scratch results of measureViewTree, reset by onLayoutChange before each pass.
         */
        int maxHeight = 0;
        int maxWidth = 0;

        // Walks the view tree and records the largest banner-shaped (wide, short) view that draws.
        private boolean measureViewTree(ViewGroup v) {
            boolean modified = false;
            int h = v.getHeight(), w = v.getWidth();
            // A view counts when it draws, is wider than tall and is under 500 px high: 1080x150
            // counts, 1080x1920 does not. The result is true if any view in the subtree counted;
            // children that are not ViewGroups are only logged.
            if (!v.willNotDraw() && h < w && h < 500) {
                modified = true;
                if (maxHeight < h) maxHeight = h;
                if (maxWidth < w) maxWidth = w;
            }
            int count = v.getChildCount();
            for (int i = 0; i < count; ++i) {
                Object child = v.getChildAt(i);
                if (child instanceof ViewGroup) {
                    modified |= measureViewTree((ViewGroup) child);
                } else {
                    log("AdFramework-IronSource:Banner:Non Viewgroup Item:" + child);
                }
            }
            return modified;
        }

        BannerAdHandler(String placementId) {
            this.placementId = placementId;
            // On activity destroy the view is detached before destroy() and loadRequested is
            // reset, shown or not, so the next showBanner or loadBanner builds a new banner.
            Lifecycle.gActors.addActor(new DefaultLifecycleActor() {
                @Override
                public void onDestroy() {
                    if (bannerView != null) {
                        if (attached) {
                            ADFBannerAdView.getBannerView().removeView(bannerView);
                            attached = false;
                        }
                        loadRequested = false;
                        bannerView.destroy();
                        bannerView = null;
                    }
                    wantVisible = false;
                }
            });

            // Each handler registers once for layout changes of the shared container.
            ADFBannerAdView.getBannerView().addOnLayoutChangeListener(this);
        }

        /**
         * Does nothing for an empty placement id. Any previous view is destroyed first, so only
         * one banner view is live; without a live activity the old one is still destroyed and
         * bannerView stays null.
         */
        private void createAndLoadBanner() {
            if (placementId.isEmpty()) return;
            Activity activity = Lifecycle.gActivity;
            if (bannerView != null) {
                bannerView.destroy();
                bannerView = null;
            }
            if (activity != null && !activity.isDestroyed()) {
                bannerView = BannerAdFactory.createBannerAdView(activity, placementId);
                bannerView.setBannerListener(listener);

                log("AdFramework-IronSource:Banner:requestBanner:loadBanner");

                bannerView.loadAd();
            }
        }

        /**
         * Before requestBanner marks the handler created, only the request is recorded;
         * requestBanner replays it.
         */
        private void requestBannerLoad() {
            if (!loadRequested) {
                loadRequested = true;
                if (created) {
                    createAndLoadBanner();
                }
            }
        }

        /**
         * Loads only when there is no view and no outstanding request.
         */
        void loadBannerIfNeeded() {
            if (bannerView == null && !loadRequested) {
                requestBannerLoad();
            }
        }

        /**
         * The wish is cleared even when not attached, so a later onAdLoaded will not display the
         * banner. When attached, refresh is paused, the view is removed and height 0 is reported;
         * bannerView itself is kept.
         */
        void hideBanner() {
            wantVisible = false;
            bannerShowing = false;
            if (attached) {
                bannerView.pauseAutoRefresh();
                ADFBannerAdView.getBannerView().removeView(bannerView);
                notifyBannerShowing(false, bottomPosition, 0);
                attached = false;
                loadRequested = false;
            }
        }

        final LevelPlayBannerAdViewListener listener = new LevelPlayBannerAdViewListener() {
            @Override
            public void onAdLoaded(LevelPlayAdInfo adInfo) {
                log("AdFramework-IronSource:Banner:onAdLoaded");

                // Action code 3 carries the banner load result. displayBanner attaches only if
                // wantVisible is set, and the displayed event is reported only in that case.
                callback.dispatchAction(IronSourceModule.ironSourceIndex, 3, Boolean.TRUE);
                displayBanner();
                if(wantVisible) {
                    IronSourceAdController.this.reportAdEvent(adInfo, typeBanner, eventDisplayed, 0);
                }
            }

            @Override
            public void onAdLoadFailed(LevelPlayAdError adError) {
                // Clearing the flag lets requestBannerLoad act again.
                loadRequested = false;
                log("AdFramework-IronSource:Banner:onAdLoadFailed:" + adError);

                callback.dispatchAction(IronSourceModule.ironSourceIndex, 3, Boolean.FALSE);
            }

            @Override
            public void onAdDisplayed(LevelPlayAdInfo adInfo) {
            }

            @Override
            public void onAdDisplayFailed(LevelPlayAdInfo adInfo, LevelPlayAdError adError) {
                log("AdFramework-IronSource:Banner:onAdDisplayFailed:" + adError);
            }
            @Override
            public void onAdClicked(LevelPlayAdInfo adInfo) {
                log("AdFramework-IronSource:Banner:onAdClicked");
                // A click also calls queueStart on the module before the event is reported.
                callback.queueStart();
                IronSourceAdController.this.reportAdEvent(adInfo, typeBanner, eventClicked, 0);
            }


            @Override
            public void onAdLeftApplication(LevelPlayAdInfo adInfo) {
            }

            @Override
            public void onAdExpanded(LevelPlayAdInfo adInfo) {
            }

            @Override
            public void onAdCollapsed(LevelPlayAdInfo adInfo) {
            }
        };

        /**
         * Marks the handler created once and replays a load requested earlier; later calls have no
         * effect.
         */
        void requestBanner() {
            if (!created) {
                created = true;
                if (loadRequested) {
                    createAndLoadBanner();
                }
            }
        }

        /**
         * The module gets the shown flag, whether the banner sits at the bottom, and the height in
         * pixels.
         */
        void notifyBannerShowing(boolean shown, boolean bPos, int h) {
            log("AdFramework-IronSource:Banner:onBannerAdShowing:" + (shown ? "Yes" : "No") + " with height:" + h);
            callback.queueValidation(shown, bPos, h);
        }

        /**
         * The position is pushed to the container only when it changes; bottomPosition starts
         * false. With no view, showing happens later in onAdLoaded; otherwise the view is
         * displayed unless it is already showing.
         */
        void showBanner(boolean bPos) {
            wantVisible = true;
            if (bottomPosition != bPos) {
                ADFBannerAdView.setBannerPosition(bPos);
                bottomPosition = bPos;
            }
            if (bannerView == null) {
                requestBannerLoad();
            } else {
                if (!bannerShowing) {
                    displayBanner();
                }
            }
        }

        /**
         * Does nothing unless wantVisible is set. The container is hidden, the view is added once
         * at index 0 at full width, wrap-content height and centred, then the container is shown
         * and refresh resumes.
         */
        void displayBanner() {
            if (wantVisible) {
                ADFBannerAdView.hideBannerView();
                if (!attached) {
                    attached = true;
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    ADFBannerAdView.getBannerView().addView(bannerView, 0, layoutParams);
                }
                ADFBannerAdView.showBannerView();
                bannerView.resumeAutoRefresh();
                bannerShowing = true;
            }
        }

        /**
         * Ignores zero-height layouts and runs only while the view is attached. If no
         * banner-shaped view is found, the container's own bounds are used. If only a drawing
         * 1080x168 view qualifies, the container is set to 1080x168 and 168 is reported.
         */
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int h = bottom - top;
            if (h > 0 && attached) {
                boolean modified = false;
                maxHeight = maxWidth = 0;

                log("AdFramework-IronSource:Banner:Reported Height:" + h);
                modified = measureViewTree((ViewGroup) v);
                if (modified) {
                    log("AdFramework-IronSource:Banner:Recalculated Height:" + maxHeight);
                } else {
                    maxWidth = right - left;
                    maxHeight = h;
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(maxWidth, maxHeight);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                v.setLayoutParams(layoutParams);
                notifyBannerShowing(true, bottomPosition, maxHeight);
            }
        }
    }

    private final int eventClosed = 10;
    private final int eventRewarded = 4;

    /**
     * Builds all three handlers at once. The banner handler registers its lifecycle and layout
     * listeners here, so ADFBannerAdView.getBannerView() must be available. An empty placement id
     * leaves that ad type without an SDK ad.
     */
    IronSourceAdController(IronSourceModule cb, boolean enableLogging, String interstitialPlacementId, String bannerPlacementId, String rewardedPlacementId) {
        callback = cb;
        loggingEnabled = enableLogging;
        interstitialHandler = new InterstitialAdHandler(interstitialPlacementId);
        bannerHandler = new BannerAdHandler(bannerPlacementId);
        rewardedHandler = new RewardedAdHandler(rewardedPlacementId);
    }

    /**
     * Logs under the tag FatApp, and only while logging is enabled.
     */
    void log(String msg) {
        if (loggingEnabled) {
            Log.i("FatApp", msg);
        }
    }

    /**
     * Forwards the ad type, event code, network name and instance id from info, plus an error code
     * that is 0 except for display failures.
     */
    void reportAdEvent(LevelPlayAdInfo info, int type, int eventType, int error) {
        callback.reportEvent(type, eventType, info.getAdNetwork(), info.getInstanceId(), error);
    }

    void loadBanner() {
        bannerHandler.loadBannerIfNeeded();
    }

    void hideBanner() {
        bannerHandler.hideBanner();
    }

    void showBanner(boolean bPos) {
        bannerHandler.showBanner(bPos);
    }

    /**
     * Shows the banner again at the last position; this sets wantVisible even if the banner was
     * never shown before.
     */
    void start() {
        showBanner(bannerHandler.bottomPosition);
    }

    void stop() {
        hideBanner();
    }

    void setLogging(boolean enable) {
        loggingEnabled = enable;
    }

    /**
     * Does nothing, as do setDebugLevel, setCustomPlacement, setOrientation and onPause.
     */
    @Override
    public void setUserId(String userId) {

    }

    @Override
    public void showRewardedVideo(String placement, String oid, String userID) {
        rewardedHandler.launch(placement, oid, userID);
    }

    @Override
    public void setDebugLevel(int debugLevel) {

    }

    @Override
    public void setCustomPlacement(String placement) {

    }


    @Override
    public void requestInterstitial() {
        interstitialHandler.requestAd();
    }

    @Override
    public void setOrientation(int orientation) {

    }


    @Override
    public void requestRewardedVideo() {
        rewardedHandler.requestAd();
    }

    /**
     * Only the SDK's capping check for the placement, not whether a rewarded ad is loaded; the
     * same holds for isInterstitialAvailable, while hasInterstitial checks the loaded ad.
     */
    @Override
    public boolean isRewardedAvailable(String placement) {
        return !LevelPlayRewardedAd.isPlacementCapped(placement);
    }

    @Override
    public boolean hasInterstitial() {
        return interstitialHandler.isReady();
    }


    @Override
    public void onPause() {

    }


    @Override
    public void showInterstitial(String placement, String adFormat) {
        interstitialHandler.show(placement, adFormat);
    }

    @Override
    public boolean isInterstitialAvailable(String placement) {
        return !LevelPlayInterstitialAd.isPlacementCapped(placement);
    }
}
