/*
 * Relays delegate callbacks to a responder chosen through wrap, passing each location, error and
 * reward argument unchanged and returning the responder's answer to each should query. The
 * responder is the only state, and release clears it. Interstitial, rewarded video, in-play,
 * click-failure and init callbacks are overridden, plus didFailToLoadMoreApps, while the remaining
 * more-apps callbacks keep the base class's own behaviour.
 */
package com.welletec.android.modules;

import android.support.annotation.Keep;

@Keep
public class ChartboostDelegateJoin extends com.chartboost.sdk.b_2
{
  @Keep
  public static ChartboostDelegateJoin wrap(com.chartboost.sdk.c_2 responder)
  {
    return new ChartboostDelegateJoin(responder);
  }

  private ChartboostDelegateJoin(com.chartboost.sdk.c_2 responder)
  {
    mResponder = responder;
  }

  /**
   * Must be the last call: every override dereferences mResponder without a null check, so any
   * callback arriving after release throws NullPointerException.
   */
  public void release()
  {
    mResponder = null;
  }
  

  /**
   * Set once through wrap and cleared only by release.
   */
  private com.chartboost.sdk.c_2 mResponder;

  /**
   * No answer is decided here; whatever the responder returns goes back to the caller as is.
   */
  @Override
  public boolean shouldRequestInterstitial(String location) {
	  return mResponder.shouldRequestInterstitial(location);
  }

  @Override
  public boolean shouldDisplayInterstitial(String location) {
	  return mResponder.shouldDisplayInterstitial(location);
  }

  @Override
  public void didCacheInterstitial(String location) {
	  mResponder.didCacheInterstitial(location);
  }

  @Override
  public void didFailToLoadInterstitial(String location, com.chartboost.sdk.b.a_2.b_2 error) {
	  mResponder.didFailToLoadInterstitial(location, error);
  }

  @Override
  public void didDismissInterstitial(String location) {
	  mResponder.didDismissInterstitial(location);
  }

  @Override
  public void didCloseInterstitial(String location) {
	  mResponder.didCloseInterstitial(location);
  }

  @Override
  public void didClickInterstitial(String location) {
	  mResponder.didClickInterstitial(location);
  }

  @Override
  public void didDisplayInterstitial(String location) {
	  mResponder.didDisplayInterstitial(location);
  }

  @Override
  public void didFailToLoadMoreApps(String location, com.chartboost.sdk.b.a_2.b_2 error) {
	  mResponder.didFailToLoadMoreApps(location, error);
  }

  @Override
  public void didFailToRecordClick(String location, com.chartboost.sdk.b.a_2.a_3 error) {
	  mResponder.didFailToRecordClick(location, error);
  }

@Override
public boolean shouldDisplayRewardedVideo(String location) {
	return mResponder.shouldDisplayRewardedVideo(location);
}

@Override
public void didCacheRewardedVideo(String location) {
	mResponder.didCacheRewardedVideo(location);
}

@Override
public void didFailToLoadRewardedVideo(String location, com.chartboost.sdk.b.a_2.b_2 error) {
	mResponder.didFailToLoadRewardedVideo(location, error);
}

@Override
public void didDismissRewardedVideo(String location) {
	mResponder.didDismissRewardedVideo(location);
}

@Override
public void didCloseRewardedVideo(String location) {
	mResponder.didCloseRewardedVideo(location);
}

@Override
public void didClickRewardedVideo(String location) {
	mResponder.didClickRewardedVideo(location);
}

@Override
public void didCompleteRewardedVideo(String location, int reward) {
	mResponder.didCompleteRewardedVideo(location, reward);
}

@Override
public void didDisplayRewardedVideo(String location) {
	mResponder.didDisplayRewardedVideo(location);
}

@Override
public void willDisplayVideo(String location) {
	mResponder.willDisplayVideo(location);
}

@Override
public void didCacheInPlay(String location) {
	mResponder.didCacheInPlay(location);
}

@Override
public void didFailToLoadInPlay(String location, com.chartboost.sdk.b.a_2.b_2 error) {
	mResponder.didFailToLoadInPlay(location, error);
}

@Override
public void didInitialize() {
	mResponder.didInitialize();
}
}
