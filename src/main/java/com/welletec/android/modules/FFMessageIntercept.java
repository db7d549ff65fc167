/*
 * Splits delegate callbacks by location: events for the "ff_message" location go to native code
 * through c(response, value), and all others go to a wrapped inner delegate. kRequestSetup must
 * reach b before modifyChartboostDelegate is called. After that, modifyChartboostDelegate swaps
 * the delegate it is given for one shared InterceptDelegate and keeps the original in
 * fyberDelegate; before setup it returns the delegate unchanged. b also lets native code query,
 * show and cache the ff_message location through static calls on a_2. All state is static and
 * shared by every caller.
 */
package com.welletec.android.modules;

import android.support.annotation.Keep;

@Keep
public class FFMessageIntercept {

    /**
     * One InterceptDelegate, created on the first call after setup and returned from every later
     * call.
     */
    private static com.chartboost.sdk.b_2 ffMessageIntercept;
    /**
     * The delegate being wrapped; each call to modifyChartboostDelegate after setup replaces it,
     * so only the most recent inner delegate gets forwarded callbacks.
     */
    private static com.chartboost.sdk.b_2 fyberDelegate;
    /**
     * Set only by the kRequestSetup request and never cleared.
     */
    private static boolean bSetupCalled;

    /**
     * Callbacks for this location are handled here; those for every other location go to
     * fyberDelegate where it overrides them.
     */
    private static final String ffMessageLocation = "ff_message";


    /**
     * Request codes accepted by b.
     */
    private static final int kRequestSetup = 0;
    private static final int kRequestQueryHasInterstitial = 1;
    private static final int kRequestShowInterstitial = 2;
    private static final int kRequestCacheInterstitial = 3;

    /**
     * Response codes passed to c as its first argument; the second is 0 except after a load
     * failure, where it carries the error's ordinal.
     */
    private static final int kResponseFFMessageOpened = 0;
    private static final int kResponseFFMessageAvailable = 1;
    private static final int kResponseFFMessageNotAvailable = 2;
    private static final int kResponseDidFailToRecordClick = 3;
    private static final int kResponseFFMessageClosed = 4;
    private static final int kResponseFFMessageClicked = 5;


    /**
     * Before setup, returns inner unchanged and stores nothing; after setup, stores inner and
     * returns the shared interceptor. For example, calling with delegate X and then Y after setup
     * returns the same interceptor both times, and only Y gets forwarded calls.
     */
    public static com.chartboost.sdk.b_2 modifyChartboostDelegate(com.chartboost.sdk.b_2 inner)
    {
        if(bSetupCalled)
        {
            if(ffMessageIntercept == null) {
                ffMessageIntercept = new InterceptDelegate();
            }
            fyberDelegate = inner;
            return ffMessageIntercept;
        }
        // else - don't do anything
        return inner;
    }

    @Keep
    private static class InterceptDelegate extends com.chartboost.sdk.b_2 {
        @Override
        public void didInitialize() {

            // The inner delegate is told first, then the a_2 calls run whether or not an inner
            // delegate exists.
            if(fyberDelegate != null) {
                fyberDelegate.didInitialize();
            }

            com.chartboost.sdk.a_2.e(ffMessageLocation); // only cache, do not show the ad
            com.chartboost.sdk.a_2.a(true);
        }

        @Override
        public boolean shouldRequestInterstitial(String location) {
            // ff_message is always allowed, whatever the inner delegate would answer.
            if(ffMessageLocation.equals(location)) {
                return true;
            }
            if(fyberDelegate != null) {
                return fyberDelegate.shouldRequestInterstitial(location);
            }
            return false;
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            if(ffMessageLocation.equals(location)) {
                return true;
            }
            if(fyberDelegate != null) {
                return fyberDelegate.shouldDisplayInterstitial(location);
            }
            return false;
        }

        @Override
        public void didDisplayInterstitial(String location) {
            if(ffMessageLocation.equals(location)) {
                // Open events carry no extra value.
                c(kResponseFFMessageOpened, 0);
            } else {
                if(fyberDelegate != null) {
                    fyberDelegate.didDisplayInterstitial(location);
                }
            }
        }

        @Override
        public void didCacheInterstitial(String location) {
            if(ffMessageLocation.equals(location)) {
                c(kResponseFFMessageAvailable, 0);
            } else {
                if(fyberDelegate != null) {
                    fyberDelegate.didCacheInterstitial(location);
                }
            }
        }

        @Override
        public void didFailToLoadInterstitial(String location, com.chartboost.sdk.b.a_2.b_2 error) {
            if(ffMessageLocation.equals(location)) {
                // The value is the ordinal position of the error constant, so native code relies
                // on the order of that enum's constants.
                c(kResponseFFMessageNotAvailable, error.ordinal());
            } else {
                if(fyberDelegate != null) {
                    fyberDelegate.didFailToLoadInterstitial(location, error);
                }
            }
        }

        @Override
        public void didFailToRecordClick(String location, com.chartboost.sdk.b.a_2.a_3 error) {
            if(ffMessageLocation.equals(location)) {
                // Only the fact of the failure reaches native code; the error object itself is not
                // passed on.
                c(kResponseDidFailToRecordClick, 0);
            } else {
                if(fyberDelegate != null) {
                    fyberDelegate.didFailToRecordClick(location, error);
                }
            }
        }

        @Override
        public void didDismissInterstitial(String location) {
            if(ffMessageLocation.equals(location)) {
                // Dismiss and close both send kResponseFFMessageClosed, so native code cannot tell
                // them apart.
                c(kResponseFFMessageClosed, 0);
            } else {
                if(fyberDelegate != null) {
                    fyberDelegate.didDismissInterstitial(location);
                }
            }
        }

        @Override
        public void didCloseInterstitial(String location) {
            if(ffMessageLocation.equals(location)) {
                c(kResponseFFMessageClosed, 0);
            } else {
                if(fyberDelegate != null) {
                    fyberDelegate.didCloseInterstitial(location);
                }
            }
        }

        @Override
        public void didClickInterstitial(String location) {
            if(ffMessageLocation.equals(location)) {
                // Clicks carry no extra value.
                c(kResponseFFMessageClicked, 0);
            } else {
                if(fyberDelegate != null) {
                    fyberDelegate.didClickInterstitial(location);
                }
            }
        }

        /**
         * From here on no method has an ff_message branch: more-apps, rewarded video, in-play and
         * video callbacks are forwarded for every location, ff_message included.
         */
        @Override
        public boolean shouldRequestMoreApps(String location) {
            if(fyberDelegate != null) {
                return fyberDelegate.shouldRequestMoreApps(location);
            }
            // With no inner delegate, more-apps requests are refused.
            return false;

        }

        @Override
        public boolean shouldDisplayMoreApps(String location) {
            if(fyberDelegate != null) {
                return fyberDelegate.shouldDisplayMoreApps(location);
            }
            return false;

        }

        @Override
        public void didDisplayMoreApps(String location) {
            if(fyberDelegate != null) {
                fyberDelegate.didDisplayMoreApps(location);
            }
        }

        @Override
        public void didCacheMoreApps(String location) {
            if(fyberDelegate != null) {
                fyberDelegate.didCacheMoreApps(location);
            }
        }

        @Override
        public void didDismissMoreApps(String location) {
            if(fyberDelegate != null) {
                fyberDelegate.didDismissMoreApps(location);
            }
        }

        @Override
        public void didCloseMoreApps(String location) {
            if(fyberDelegate != null) {
                fyberDelegate.didCloseMoreApps(location);
            }
        }

        @Override
        public void didClickMoreApps(String location) {
            if(fyberDelegate != null) {
                fyberDelegate.didClickMoreApps(location);
            }
        }

        @Override
        public void didFailToLoadMoreApps(String location, com.chartboost.sdk.b.a_2.b_2 error) {
            if(fyberDelegate != null) {
                fyberDelegate.didFailToLoadMoreApps(location, error);
            }
        }

        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            // Rewarded video is likewise refused when there is no inner delegate.
            if(fyberDelegate != null) {
                return fyberDelegate.shouldDisplayRewardedVideo(location);
            }
            return false;
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            if(fyberDelegate != null) {
                fyberDelegate.didDisplayRewardedVideo(location);
            }
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            if(fyberDelegate != null) {
                fyberDelegate.didCacheRewardedVideo(location);
            }
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, com.chartboost.sdk.b.a_2.b_2 error) {
            if(fyberDelegate != null) {
                fyberDelegate.didFailToLoadRewardedVideo(location, error);
            }
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            if(fyberDelegate != null) {
                fyberDelegate.didDismissRewardedVideo(location);
            }
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            if(fyberDelegate != null) {
                fyberDelegate.didCloseRewardedVideo(location);
            }
        }

        @Override
        public void didClickRewardedVideo(String location) {
            if(fyberDelegate != null) {
                fyberDelegate.didClickRewardedVideo(location);
            }
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            if(fyberDelegate != null) {
                // The reward value is passed through unchanged.
                fyberDelegate.didCompleteRewardedVideo(location, reward);
            }
        }

        @Override
        public void didCacheInPlay(String location) {
            if(fyberDelegate != null) {
                fyberDelegate.didCacheInPlay(location);
            }
        }

        @Override
        public void didFailToLoadInPlay(String location, com.chartboost.sdk.b.a_2.b_2 error) {
            if(fyberDelegate != null) {
                fyberDelegate.didFailToLoadInPlay(location, error);
            }
        }

        @Override
        public void willDisplayVideo(String location) {
            if(fyberDelegate != null) {
                fyberDelegate.willDisplayVideo(location);
            }
        }
    }

    @Keep
    private static boolean b(int request) {
        switch (request) {
            case kRequestSetup:
                bSetupCalled = true;
                return false;
            case kRequestQueryHasInterstitial:
                return com.chartboost.sdk.a_2.d(ffMessageLocation);
            case kRequestShowInterstitial:
                // Show calls a_2.f only when a_2.d reports true for ff_message, and returns
                // whether it did.
                if (com.chartboost.sdk.a_2.d(ffMessageLocation)) {
                    com.chartboost.sdk.a_2.f(ffMessageLocation);
                    return true;
                }
                return false;
            case kRequestCacheInterstitial:
                com.chartboost.sdk.a_2.e(ffMessageLocation);
                return true;
        }
        return false;
    }

    /**
     * Implemented in native code; it receives every ff_message event from InterceptDelegate.
     */
    @Keep
    private static native void c(int response, int value);
}
