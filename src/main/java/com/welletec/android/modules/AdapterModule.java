/*
 * Base class for ad mediation modules: it bridges native code and per-network ad controllers held
 * in slot-indexed instances. Inbound calls arrive as a numeric type plus an Object[]. dispatch
 * casts the params and sends them to one slot, to every slot, or to abstract hooks a subclass
 * implements. dispatchQuery answers availability questions. Outbound results go through the native
 * method c, keyed by the AD_ constants. Most slot-targeted commands are skipped while instances is
 * null.
 */
package com.welletec.android.modules;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

import com.welletec.gametech.activity.Lifecycle;

import org.json.JSONException;

public abstract class AdapterModule
{
  /**
   * Stays -1 until dispatch type 11 stores 1 for consent or 0 for refusal. IronSourceModule reads
   * it in init, so consent sent before init changes how init configures data processing.
   */
  protected int consentStatus = -1;
  /**
   * Indexed by the adapter's row in the init config; a slot can be null when no controller was
   * built for its row.
   */
  AdController[] instances;
  /**
   * Overwritten with params[2] each time a rewarded video is shown through dispatch type 2, action
   * 1.
   */
  public String placement;

  public AdapterModule() { }

  // JNI
  private native Object[] c(int message, Object[] args);

  abstract void applyTestSuiteMetaData();

  abstract void launchTestSuite() throws JSONException;

  abstract void setDoNotSell(boolean doNotSell);

  abstract void setConsent(boolean consent);

  abstract void setChildDirected(boolean isChildDirected);

  abstract void setLogging(boolean enable);

  abstract void init(String[][] config, boolean enableLogging);

  abstract void stop();

  abstract void start();

  abstract void validateIntegration();

  @Keep
  private boolean dispatchQuery(int type, Object[] params)
  {
    // Only type 9 is answered; every other type returns false.
    switch(type)
    {
      case 9:
      {
        int actionType = (Integer)params[0];
        String placement = (String)params[1];

        if(instances != null)
        {
          // Returns true at the first non-null slot that reports the asked format ready. For
          // example, action 2 with slots [null, X] asks only X for an interstitial. Action 1 asks
          // about rewarded, and any other action returns true for the first non-null slot.
          for(int i = 0; i < instances.length; i++)
          {
            AdController instance = instances[i];

            if(instance != null)
            {
              switch(actionType)
              {
                case 1:
                {
                  if(instance.isRewardedAvailable(placement))
                  {
                    return true;
                  }
                }
                break;

                case 2:
                {
                  if(instance.isInterstitialAvailable(placement))
                  {
                    return true;
                  }
                }
                break;

                default:
                {
                  return true;
                }
              }
            }
          }
        }
      }
    }
    return false;
  }

  @Keep
  private void dispatch(int type, Object[] params) throws JSONException
  {
    switch(type)
    {
      case 0:
      {
        Object[] rows = (Object[])params[0];
        // Each row is cast on its own, because an Object[] holding String[] elements cannot be
        // cast to String[][] as a whole.
        String[][] config = new String[rows.length][];
        for(int i = 0; i < rows.length; i++)
        {
          config[i] = (String[])rows[i];
        }

        init(config, (Boolean)params[1]);
      }
      break;

      case 1:
      {
        if(instances != null)
        {
          // params[0] picks the slot and params[1] the action: 0 pause, 1 request rewarded, 2
          // request interstitial. Other action values do nothing.
          AdController instance = instances[(Integer)params[0]];

          switch((Integer)params[1])
          {
            case 0:
            {
              instance.onPause();
            }
            break;

            case 1:
            {
              instance.requestRewardedVideo();
            }
            break;

            case 2:
            {
              instance.requestInterstitial();
            }
            break;
          }
        }
      }
      break;

      case 2:
      {
        // params = [slot, action, ...]. Action 2 shows an interstitial or reports failure. Action
        // 1 stores params[2] in placement and shows rewarded. Action 0 sets the user id.
        int actionType = (Integer)params[1];

        if(instances != null)
        {
          AdController instance = instances[(Integer)params[0]];
          switch(actionType)
          {
            case 2:
            {
              if(instance.hasInterstitial())
              {
                instance.showInterstitial((String)params[2], (String)params[3]);
              }
              else
              {
                notifyInterstitialResult(false);
              }
            }
            break;

            case 1:
            {
              placement = (String)params[2];
              instance.showRewardedVideo(placement, (String)params[3], (String)params[4]);
            }
            break;

            case 0:
            {
              instance.setUserId((String)params[2]);
            }
            break;
          }
        }
        else if(actionType == 1)
        {
          notifyInterstitialResult(false);
        }
        else if(actionType == 2)
        {
          notifyInterstitialResult(false);
        }
      }
      break;

      case 3:
      {
        if(instances != null)
        {
          AdController myAdController = instances[(Integer)params[0]];

          if(myAdController != null)
          {
            myAdController.setCustomPlacement((String)params[1]);
          }
        }
      }
      break;

      case 4:
      {
        if(instances != null)
        {
          // Unlike types 1 to 3, types 4 and 5 apply params[0] to every non-null slot.
          for(int i = 0; i < instances.length; i++)
          {
            AdController myAdController = instances[i];

            if(myAdController != null)
            {
              myAdController.setDebugLevel((Integer)params[0]);
            }
          }
        }
      }
      break;

      case 5:
      {
        if(instances != null)
        {
          for(int i = 0; i < instances.length; i++)
          {
            AdController myAdController = instances[i];

            if(myAdController != null)
            {
              myAdController.setOrientation((Integer)params[0]);
            }
          }
        }
      }
      break;

      case 6:
      {
        setLogging((Boolean)params[0]);
      }
      break;

      case 7:
      {
        stop();
      }
      break;

      case 8:
      {
        validateIntegration();
      }
      break;

      case 10:
      {
        start();
      }
      break;

      case 11:
      {
        boolean consent = (Boolean)params[0];
        // Needs Lifecycle.gActivity to be set. Consent is persisted as 1 or 0 under
        // SHARED_CONSENT_STATUS, then mirrored in consentStatus and passed to the subclass hook.
        SharedPreferences preferences = Lifecycle.gActivity.getSharedPreferences("com.welletec.android.trunk", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEdit = preferences.edit();
        prefEdit.putInt("SHARED_CONSENT_STATUS", consent? 1 : 0);
        prefEdit.apply();
        consentStatus = consent? 1 : 0;
        setConsent(consent);
      }
      break;

      case 12:
      {
        boolean childDirected = (Boolean)params[0];
        setChildDirected(childDirected);
      }
      break;

      case 13:
      {
        boolean doNotSell = (Boolean)params[0];
        setDoNotSell(doNotSell);
      }
      break;

      case 14:
      {
        applyTestSuiteMetaData();
      }
      break;

      case 15:
      {
        launchTestSuite();
      }
      break;
    }
  }

  /**
   * Returns the first row whose column 0 equals name, or -1 when none does or config is empty. For
   * example, rows named [a, ironsource] give 1 for ironsource. Each row checked needs a non-null
   * first entry.
   */
  protected int findAdapterIndex(String[][] config, String name)
  {
    int rv = -1;
    for(int i = 0; i < config.length; i++)
    {
      if(config[i][0].equals(name))
      {
        rv = i;
        break;
      }
    }
    return rv;
  }

  void notifyStatus(Integer adapter, Integer status, String message)
  {
    // status is expected to be one of the STATUS_ values; the adapter is its slot index.
    c(AD_RESP_STATUS, new Object[] { adapter, status, message });
  }

  public boolean isReady()
  {
    Object[] rv = c(AD_QUEUE_IS_READY, null);

    // Expects the native side to answer with a Boolean at index 0; isEnabled relies on the same
    // shape.
    return ((Boolean)rv[0]).booleanValue();
  }

  public boolean isEnabled()
  {
    Object[] rv = c(AD_RESP_IS_ENABLED, null);

    return ((Boolean)rv[0]).booleanValue();
  }

  public void queueValidation(boolean isChildDirected, boolean debug, int consent)
  {
    c(AD_QUEUE_VALIDATION, new Object[] { isChildDirected, debug, consent });
  }

  public void configure(int adSlotId, int size, String age, String genre, int consent)
  {
    c(AD_QUEUE_CONFIGURE, new Object[] { adSlotId, size, age, genre, consent });
  }

  public void queueStart()
  {
    c(AD_QUEUE_START, null);
  }

  void dispatchAction(Integer adapter, Integer action, Boolean showImmediately)
  {
    c(AD_NOTIFY_A_ACTION, new Object[] { adapter, action, showImmediately });
  }

  void notifyInterstitialResult(Boolean success)
  {
    c(AD_RESP_INTER, new Object[] { success });
  }

  public void reportImpression(double revenue, String currency, String placement, Boolean isReward)
  {
    c(AD_NOTIFY_IMPRESSION, new Object[] { revenue, currency, placement, isReward });
  }

  void reportEvent(int type, int event, String network, String instanceId, int error)
  {
    c(AD_NOTIFY_EVENT, new Object[] { type, event, network, instanceId, error });
  }

  /**
   * Status codes sent through notifyStatus. IronSourceModule sends STARTED before SDK init, then
   * SUCCEEDED or FAILED from its init callback.
   */
  public static final Integer STATUS_NONE = 0;
  public static final Integer STATUS_STARTED = 1;
  public static final Integer STATUS_FAILED = 2;
  public static final Integer STATUS_SUCCEEDED = 3;

  /**
   * Outbound message codes for c, each used by one of the helper methods above.
   */
  static final int AD_NOTIFY_A_ACTION = 1;
  static final int AD_QUEUE_START = 10;
  static final int AD_NOTIFY_IMPRESSION = 4;
  static final int AD_NOTIFY_EVENT = 3;
  static final int AD_QUEUE_VALIDATION = 8;
  static final int AD_QUEUE_CONFIGURE = 11;
  static final int AD_QUEUE_IS_READY = 7;
  static final int AD_RESP_INTER = 2;
  static final int AD_RESP_IS_ENABLED = 6;
  static final int AD_RESP_STATUS = 0;
}
