/*
 * Static helpers, called from Unity, that update and present privacy consent state through the I1
 * classes and report back by UnitySendMessage to the PrivacyHelper object.
 * requestConsentInfoUpdate must run before presentPrivacyOptionsForm. It is the only code that
 * fills gConsentInformation, and the form call returns early while that value is null. Both
 * methods post their work to Lifecycle.gHandler and use Lifecycle.gActivity when it runs.
 */
package com.welletec.gametech;

import I1.d;

import android.preference.PreferenceManager;

import androidx.annotation.Keep;

import com.welletec.gametech.activity.Lifecycle;
import com.unity3d.player.UnityPlayer;

@Keep
public class PrivacyCMPHelper
{
    private static I1.c_2 gConsentInformation;

    static I1.c_2 getConsentInformation()
    {
        return gConsentInformation;
    }

    static void setConsentInformation(I1.c_2 value)
    {
        gConsentInformation = value;
    }

    static void notifyDidLoad(String privacyRequired)
    {
        sendDidLoadMessage(privacyRequired);
    }

    static void notifyLoadError()
    {
        sendLoadErrorMessage();
    }

    static void notifyOptionsComplete()
    {
        sendOptionsCompleteMessage();
    }

    @Keep
    static void presentPrivacyOptionsForm()
    {
        Lifecycle.gHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (getConsentInformation() == null)
                {
                    return;
                }

                // On completion this sends OnPrivacyOptionsComplete whatever formError holds.
                I1.f_2.c(Lifecycle.gActivity, formError -> {
                    notifyOptionsComplete();
                });
            }
        });
    }

    @Keep
    static String readIABString(String key)
    {
        // Returns null when the key is missing from the application context's default shared
        // preferences.
        return PreferenceManager.getDefaultSharedPreferences(Lifecycle.gApplicationContext).getString(key, null);
    }

    @Keep
    static void requestConsentInfoUpdate()
    {
        Lifecycle.gHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (getConsentInformation() == null)
                {
                    // Created on the first request and reused by later ones.
                    setConsentInformation(I1.f_2.a(Lifecycle.gApplicationContext));
                }

                I1.a_2 debugSettings = new I1.a_2.a_3(Lifecycle.gActivity).a();

                d params = new d.a_2().b(debugSettings).a();

                // The last argument is a failure callback that does nothing, so a failed update
                // sends no message to Unity.
                getConsentInformation().requestConsentInfoUpdate(Lifecycle.gActivity, params, () -> I1.f_2.b(Lifecycle.gActivity, formError ->
                {
                    // On a form error, OnCMPLoadError is sent and OnCMPDidLoad still follows. Its
                    // value is "True" only when the status equals I1.c_2.c_3.REQUIRED.
                    if (formError != null)
                    {
                        notifyLoadError();
                    }

                    notifyDidLoad(getConsentInformation().getPrivacyOptionsRequirementStatus() == I1.c_2.c_3.REQUIRED ? "True" : "False");
                }), error -> {});
            }
        });
    }

    private static void sendDidLoadMessage(String privacyRequired)
    {
        UnityPlayer.UnitySendMessage("PrivacyHelper", "OnCMPDidLoad", privacyRequired);
    }

    private static void sendLoadErrorMessage()
    {
        UnityPlayer.UnitySendMessage("PrivacyHelper", "OnCMPLoadError", "");
    }

    private static void sendOptionsCompleteMessage()
    {
        UnityPlayer.UnitySendMessage("PrivacyHelper", "OnPrivacyOptionsComplete", "");
    }
}
