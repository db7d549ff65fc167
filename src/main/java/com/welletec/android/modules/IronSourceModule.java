/*
 * Implements the ad module hooks on top of the LevelPlay SDK, with one controller. init finds the
 * "ironsource" row of the config and places an IronSourceAdController in that slot. It then sets
 * SDK debug and AdSettings data-processing options and starts LevelPlay; the init callback creates
 * the ads and reports status. Consent, do-not-sell, child-directed and test-suite settings go
 * straight to static LevelPlay calls. start, stop and logging go to the controller in the stored
 * slot.
 */
package com.welletec.android.modules;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.Keep;

import com.facebook.ads.AdSettings;
import com.welletec.gametech.activity.Lifecycle;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;

import org.json.JSONException;

/** Ad module backed by the IronSource/Unity LevelPlay SDK. Per-app
 * configuration (adapter credentials and such) is pushed in through the
 * {@link #init(String[][], boolean)} keep-method. */
public class IronSourceModule extends AdapterModule
{
  /** Slot index into the parent's instances array reserved for the
   * IronSource adapter. */
  public static int ironSourceIndex = 0;

  @Keep
  IronSourceModule()
  {
  }

  @Override
  void start()
  {
    // The index check covers -1, which init stores when the config has no ironsource row; the null
    // checks cover calls before init fills instances.
    if(instances != null && ironSourceIndex >= 0)
    {
      AdController ironSourceInstance = instances[ironSourceIndex];
      if(ironSourceInstance != null)
      {
        ((IronSourceAdController)ironSourceInstance).start();
      }
    }
  }

  @Override
  void applyTestSuiteMetaData()
  {
    LevelPlay.setMetaData("is_test_suite", "enable");
  }

  @Override
  void stop()
  {
    if(instances != null && ironSourceIndex >= 0)
    {
      AdController ironSourceInstance = instances[ironSourceIndex];
      if(ironSourceInstance != null)
      {
        ((IronSourceAdController)ironSourceInstance).stop();
      }
    }
  }

  /** Decode the per-app adapter configuration and kick off LevelPlay
   * initialization. Once {@code LevelPlayInitListener.onInitSuccess}
   * fires we kick the interstitial / banner / rewarded handlers and
   * report success; failures are surfaced through the status channel. */
  @Keep
  @Override
  void init(String[][] config, boolean enableLogging)
  {
    // One slot per config row, but only the ironsource row gets a controller; the other slots stay
    // null.
    instances = new AdController[config.length];

    // The index is static, so it is shared by every instance of this module and read by the guards
    // in start, stop and setLogging.
    ironSourceIndex = findAdapterIndex(config, "ironsource");
    if(ironSourceIndex >= 0)
    {
      String[] params = config[ironSourceIndex];

      // Row layout: [name, id passed to LevelPlay and reported with STARTED, app key, unit id,
      // opt-ins, opt-outs]. The row needs at least six entries. The controller takes the unit id
      // before the app key.
      final String myID = params[1];
      String myAppKey = params[2];
      String myUnitId = params[3];
      String optins = params[4];
      final String optouts = params[5];

      final IronSourceAdController instance = new IronSourceAdController(this, enableLogging, myUnitId, myAppKey, optins);
      instances[ironSourceIndex] = instance;

      if("Amazon".equals(Build.MANUFACTURER))
      {
        ContentResolver contentResolver = Lifecycle.gApplicationContext.getContentResolver();
        boolean adTrackingAllowed = Settings.Secure.getInt(contentResolver, "limit_ad_tracking", 2) == 0;
        if(adTrackingAllowed)
        {
          Settings.Secure.getString(contentResolver, "advertising_id");
        }
      }

      // STARTED is reported before LevelPlay.init, so SUCCEEDED or FAILED from the listener comes
      // after it.
      notifyStatus(ironSourceIndex, AdapterModule.STATUS_STARTED, myID);

      LevelPlay.setAdaptersDebug(enableLogging);

      // Only consentStatus 1 clears the options. Both 0 and the unset -1 apply "LDU" with both
      // extra arguments 0.
      if (consentStatus == 1) {
        AdSettings.setDataProcessingOptions(new String[] {});
      } else {
        AdSettings.setDataProcessingOptions(new String[] {"LDU"}, 0, 0);
      }

      LevelPlayInitRequest initRequest = new LevelPlayInitRequest.Builder(myID).build();
      LevelPlayInitListener initListener = new LevelPlayInitListener() {

        @Override
        public void onInitSuccess(LevelPlayConfiguration levelPlayConfiguration)
        {
          // The interstitial and rewarded ads are created, and a banner requested, only after the
          // SDK reports success.
          instance.interstitialHandler.createAd();
          instance.bannerHandler.requestBanner();
          instance.rewardedHandler.createAd();
          notifyStatus(ironSourceIndex, AdapterModule.STATUS_SUCCEEDED, "Succeeded");
        }

        @Override
        public void onInitFailed(LevelPlayInitError levelPlayInitError)
        {
          notifyStatus(ironSourceIndex, AdapterModule.STATUS_FAILED, levelPlayInitError.getErrorMessage());
        }
      };
      LevelPlay.init(Lifecycle.gActivity, initRequest, initListener);
    }
  }

  @Override
  void launchTestSuite() throws JSONException
  {
    LevelPlay.launchTestSuite(Lifecycle.gActivity);
  }

  @Override
  void setDoNotSell(boolean doNotSell)
  {
    // Metadata values are passed as the strings "true" or "false", not as booleans.
    LevelPlay.setMetaData("do_not_sell", doNotSell ? "true" : "false");
  }

  @Override
  void setConsent(boolean consent)
  {
    LevelPlay.setConsent(consent);
  }

  @Override
  void setChildDirected(boolean childDirected)
  {
    LevelPlay.setMetaData("is_child_directed", childDirected ? "true" : "false");
  }

  @Override
  void setLogging(boolean enableLogging)
  {
    if(instances != null && ironSourceIndex >= 0)
    {
      AdController myAdController = instances[ironSourceIndex];
      if(myAdController != null)
      {
        ((IronSourceAdController)myAdController).setLogging(enableLogging);
      }
    }
  }

  @Override
  void validateIntegration()
  {
    LevelPlay.validateIntegration(Lifecycle.gActivity);
  }
};
