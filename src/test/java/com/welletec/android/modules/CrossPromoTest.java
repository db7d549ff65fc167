/*
 * Drives CrossPromo's private static init and b by reflection. It checks the AdMob app id, the npa
 * extra on each interstitial request, and the native calls recorded in UnityPlayer.messages. Setup
 * resets the bSetupCalled and mBoot flags, starts a game and clears messages, so each test sees
 * only its own init.
 */
package com.welletec.android.modules;

import static org.junit.Assert.*;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.player.UnityPlayer;
import com.welletec.app.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/** Acts as the game's native plugin, reaching CrossPromo's @Keep members as JNI does. */
@RunWith(RobolectricTestRunner.class)
public class CrossPromoTest
{
    @Before
    public void setUp() throws Exception
    {
        GameHost.reset();
        GameHost.loadNativePlugin();
        for (String name : new String[]{"bSetupCalled", "mBoot"})
        {
            Field flag = CrossPromo.class.getDeclaredField(name);
            flag.setAccessible(true);
            flag.set(null, false);
        }
        GameHost.startGame(GameHost.launch());
        UnityPlayer.messages.clear();
    }

    private static boolean init(String units) throws Exception
    {
        Method init = CrossPromo.class.getDeclaredMethod("init", Object[].class);
        init.setAccessible(true);
        // The single Object[] holds the app id and a comma-separated list of ad units; the cast to
        // Object keeps varargs from spreading it.
        return (Boolean) init.invoke(null, (Object) new Object[]{"ca-app-pub-1~2", units});
    }

    private static boolean b(int request) throws Exception
    {
        Method b = CrossPromo.class.getDeclaredMethod("b", int.class);
        b.setAccessible(true);
        return (Boolean) b.invoke(null, request);
    }

    private static InterstitialAd ad() throws Exception
    {
        Field ad = CrossPromo.class.getDeclaredField("mInterstitialAd");
        ad.setAccessible(true);
        return (InterstitialAd) ad.get(null);
    }

    private static String c(int response, int value)
    {
        return "native CrossPromo.c(" + response + ", " + value + ")";
    }

    @Test
    public void fallsBackToNextUnitAndShowsNonPersonalisedForStoredConsent0() throws Exception
    {
        // Type 11 with false stores a consent of 0, which is why every request below carries
        // npa=1.
        IronSourceModuleTest.dispatch(new IronSourceModule(), 11, false);
        UnityPlayer.messages.clear();

        // The first unit fails and the second loads: init returns true, adding c(0,1), then c(4,1)
        // for the failed unit, then c(1,1).
        assertTrue(init("bad-unit,ca-app-pub-1/3"));
        assertEquals("ca-app-pub-1~2", MobileAds.appId);
        assertEquals("1", ad().lastRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        assertTrue(b(0));
        assertTrue(b(1));
        assertEquals("1", ad().lastRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        assertTrue(b(0));
        // Each b(0) adds c(0,0). b(1) adds c(2,0) and c(3,0), then a fresh request repeats c(0,1)
        // and c(1,1), again carrying npa=1.
        assertEquals(Arrays.asList(c(0, 1), c(4, 1), c(1, 1), c(0, 0), c(2, 0), c(3, 0), c(0, 1), c(1, 1), c(0, 0)),
                UnityPlayer.messages);
    }

    @Test
    public void allUnitsFailingReportsUnavailableAndSecondInitDoesNothing() throws Exception
    {
        // Every unit fails, yet init still returns true; no consent was stored, so the request has
        // no AdMob extras at all.
        assertTrue(init("bad,worse"));
        assertNull(ad().lastRequest.getNetworkExtrasBundle(AdMobAdapter.class));
        // A second init returns false and adds no messages.
        assertFalse(init("ca-app-pub-1/3"));
        // Each failing unit adds c(4,1), and c(1,0) takes the place of c(1,1) because nothing
        // loaded.
        assertEquals(Arrays.asList(c(0, 1), c(4, 1), c(4, 1), c(1, 0), c(0, 0)), UnityPlayer.messages);
    }
}
