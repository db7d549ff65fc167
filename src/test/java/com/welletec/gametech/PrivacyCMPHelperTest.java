/*
 * Checks the messages PrivacyCMPHelper sends to the PrivacyHelper object after a consent update
 * and after the privacy options form, steered by the static regionStatus on c_2. It also checks
 * that readIABString reads the default shared preferences. setUp clears the helper's consent
 * information and tearDown restores NOT_REQUIRED, because both are static and would otherwise leak
 * into the next test.
 */
package com.welletec.gametech;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import com.unity3d.player.UnityPlayer;
import com.welletec.app.GameHost;
import com.welletec.app.UnityPlayerLifecycleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import I1.c_2;

@RunWith(RobolectricTestRunner.class)
public class PrivacyCMPHelperTest
{
    private ActivityController<UnityPlayerLifecycleActivity> player;

    @Before
    public void setUp()
    {
        GameHost.reset();
        PrivacyCMPHelper.setConsentInformation(null);
        player = GameHost.launch();
        GameHost.startGame(player);
        UnityPlayer.messages.clear();
    }

    @After
    public void tearDown()
    {
        c_2.regionStatus = c_2.c_3.NOT_REQUIRED;
    }

    private static void run(Runnable call)
    {
        call.run();
        GameHost.idle();
    }

    @Test
    public void updateReportsWhetherPrivacyOptionsAreRequiredThenOptionsForm()
    {
        c_2.regionStatus = c_2.c_3.REQUIRED;
        run(PrivacyCMPHelper::requestConsentInfoUpdate);
        run(PrivacyCMPHelper::presentPrivacyOptionsForm);

        // REQUIRED yields True in OnCMPDidLoad, and the options form then completes.
        assertEquals(Arrays.asList("PrivacyHelper.OnCMPDidLoad(True)", "PrivacyHelper.OnPrivacyOptionsComplete()"),
                UnityPlayer.messages);
    }

    @Test
    public void notRequiredSendsFalse()
    {
        run(PrivacyCMPHelper::requestConsentInfoUpdate);
        assertEquals(Arrays.asList("PrivacyHelper.OnCMPDidLoad(False)"), UnityPlayer.messages);
    }

    @Test
    public void formErrorIsReportedBeforeDidLoad()
    {
        // Finishing the player makes the form fail, so the load error is sent first and
        // OnCMPDidLoad still follows with False.
        player.get().finish();
        run(PrivacyCMPHelper::requestConsentInfoUpdate);
        assertEquals(Arrays.asList("PrivacyHelper.OnCMPLoadError()", "PrivacyHelper.OnCMPDidLoad(False)"),
                UnityPlayer.messages);
    }

    @Test
    public void optionsFormBeforeUpdateDoesNothing()
    {
        // setUp cleared the consent information and no update has run, so no form is shown and
        // nothing is sent.
        run(PrivacyCMPHelper::presentPrivacyOptionsForm);
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void readIABStringReadsDefaultPreferences()
    {
        // A key never written reads as null; after a commit to the default preferences the stored
        // string is returned.
        assertNull(PrivacyCMPHelper.readIABString("IABTCF_TCString"));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("IABTCF_TCString", "CP1234").commit();
        assertEquals("CP1234", PrivacyCMPHelper.readIABString("IABTCF_TCString"));
    }
}
