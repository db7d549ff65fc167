/*
 * Calls IronSourceModule through AdapterModule's private dispatch and dispatchQuery by reflection,
 * then compares the native messages recorded in UnityPlayer.messages. Type codes drive the module:
 * 0 initialises from settings rows, 1 requests and 2 shows ads, 10 and 7 start and stop the
 * banner, 11 stores consent, and 12 and 13 set metadata. Type 15 launches the test suite only
 * after 14, 8 writes a log, and 6 with false silences logging. Other test classes reuse ROW and
 * the static helpers.
 */
package com.welletec.android.modules;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.facebook.ads.AdSettings;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.player.UnityPlayer;
import com.welletec.app.GameHost;
import com.welletec.app.UnityPlayerLifecycleActivity;
import com.welletec.gametech.activity.Lifecycle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

/** Acts as the game's native plugin: creates the module and calls dispatch as JNI does. */
@RunWith(RobolectricTestRunner.class)
public class IronSourceModuleTest
{
    /**
     * Settings row for the ironsource network: the app key, then the banner, interstitial and
     * rewarded units, with an empty last field.
     */
    static final String[] ROW = {"ironsource", "app-1", "banner-unit", "inter-unit", "rewarded-unit", ""};

    ActivityController<UnityPlayerLifecycleActivity> player;
    IronSourceModule module;

    @Before
    public void setUp() throws Exception
    {
        GameHost.reset();
        GameHost.loadNativePlugin();
        LevelPlay.cappedPlacements.clear();
        LevelPlay.metaData.clear();
        player = GameHost.launch();
        GameHost.startGame(player);
        UnityPlayer.messages.clear();
        module = new IronSourceModule();
    }

    static void dispatch(AdapterModule module, int type, Object... params) throws Exception
    {
        dispatchNow(module, type, params);
        // Runs posted main-looper work after the call, so callbacks have arrived before the caller
        // asserts.
        GameHost.idle();
    }

    /** Dispatches without running the main looper, so posted work such as LevelPlay's init waits. */
    static void dispatchNow(AdapterModule module, int type, Object... params) throws Exception
    {
        Method dispatch = AdapterModule.class.getDeclaredMethod("dispatch", int.class, Object[].class);
        dispatch.setAccessible(true);
        try
        {
            dispatch.invoke(module, type, params);
        }
        catch (InvocationTargetException e)
        {
            // Rethrows the module's own exception rather than the reflective wrapper.
            throw (Exception) e.getCause();
        }
    }

    static boolean query(AdapterModule module, Object... params) throws Exception
    {
        Method query = AdapterModule.class.getDeclaredMethod("dispatchQuery", int.class, Object[].class);
        query.setAccessible(true);
        // Query code 9 goes through dispatchQuery; params give the ad kind and then the placement,
        // as in availabilityQueries.
        return (Boolean) query.invoke(module, 9, params);
    }

    static void init(AdapterModule module, String[]... rows) throws Exception
    {
        // The rows array is cast to Object so it stays one argument. Messages are cleared
        // afterwards, so callers compare only what follows init.
        dispatch(module, 0, (Object) rows, Boolean.TRUE);
        UnityPlayer.messages.clear();
    }

    static String c(int message, String args)
    {
        return "native AdapterModule.c(" + message + ", [" + args + "])";
    }

    IronSourceAdController controller()
    {
        // Looks up the controller at ironSourceIndex instead of assuming a fixed slot.
        return (IronSourceAdController) module.instances[IronSourceModule.ironSourceIndex];
    }

    @Test
    public void initRequestAndShowInterstitialAndRewarded() throws Exception
    {
        // The "other" row creates no controller, so instances[0] stays null. Only the ironsource
        // row reports init, first with its app key and then with Succeeded, each starting with 1.
        dispatch(module, 0, new Object[]{new String[]{"other"}, ROW}, Boolean.TRUE);
        assertNull(module.instances[0]);
        assertEquals(Arrays.asList(c(0, "1, 1, app-1"), c(0, "1, 3, Succeeded")), UnityPlayer.messages);

        UnityPlayer.messages.clear();
        // Kind 2 is the interstitial and kind 1 the rewarded ad, and each request reports c(1)
        // with its kind and true.
        dispatch(module, 1, 1, 2);
        dispatch(module, 1, 1, 1);
        // Showing the interstitial reports c(3) events 2 and 10 around c(2, "true"); afterwards
        // kind 2 is reported as not available.
        dispatch(module, 2, 1, 2, "x", "");
        // The rewarded show sends message 7, then c(2, "true"), then message 6. The reward message
        // echoes amount 1.0 and the placement level-end.
        dispatch(module, 2, 1, 1, "level-end", "order-1", "");
        assertEquals(Arrays.asList(
                c(1, "1, 2, true"),
                c(1, "1, 1, true"),
                c(3, "4, 2, stand-in, inter-unit, 0"),
                c(2, "true"),
                c(3, "4, 10, stand-in, inter-unit, 0"),
                c(1, "1, 2, false"),
                c(3, "2, 2, stand-in, rewarded-unit, 0"),
                c(3, "2, 4, stand-in, rewarded-unit, 0"),
                "native AdapterModule.c(7, null)",
                c(2, "true"),
                "native AdapterModule.c(6, null)",
                c(4, "1.0, level-end, null, false"),
                c(3, "2, 10, stand-in, rewarded-unit, 0")), UnityPlayer.messages);
    }

    @Test
    public void initFailsForEmptyAppId() throws Exception
    {
        // An empty app key fails init: both messages start with 0, and the second carries the
        // reason text.
        dispatch(module, 0, new Object[]{new String[]{"ironsource", "", "k", "u", "o", ""}}, Boolean.FALSE);
        assertEquals(Arrays.asList(c(0, "0, 1, "), c(0, "0, 2, Missing app key")), UnityPlayer.messages);
    }

    @Test
    public void withoutIronSourceRowStartStopAndLoggingDoNothing() throws Exception
    {
        // Without an ironsource row, start, stop and logging calls do nothing and send nothing.
        init(module, new String[]{"other"});
        dispatch(module, 10);
        dispatch(module, 7);
        dispatch(module, 6, false);
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void requestBeforeInitLoadsOnceInitialized() throws Exception
    {
        // dispatchNow keeps the module's init posted, so a request made before it finishes sends
        // nothing yet; after idling, the request is loaded and reported.
        dispatchNow(module, 0, new Object[]{ROW}, Boolean.FALSE);
        dispatchNow(module, 1, 0, 2);
        assertEquals(Arrays.asList(c(0, "0, 1, app-1")), UnityPlayer.messages);
        GameHost.idle();
        assertTrue(UnityPlayer.messages.contains(c(1, "0, 2, true")));
    }

    @Test
    public void showWithoutReadyAdReportsFailure() throws Exception
    {
        // init clears the messages, so only the two shows after it are compared, and each reports
        // c(2, "false").
        dispatch(module, 2, 0, 2, "x", "");
        init(module, ROW);
        dispatch(module, 2, 0, 2, "x", "");
        dispatch(module, 2, 0, 1, "y", "p", "");
        assertEquals(Arrays.asList(c(2, "false"), c(2, "false")), UnityPlayer.messages);
    }

    @Test
    public void rewardAfterCloseWithin2000msIsReportedOnce() throws Exception
    {
        init(module, ROW);
        // Set directly so that the reward message echoes p as its placement.
        module.placement = "p";
        IronSourceAdController.RewardedAdHandler rewarded = controller().rewardedHandler;
        LevelPlayAdInfo info = new LevelPlayAdInfo("rewarded-unit");

        // The close comes first and the reward 1500 ms later, inside the 2000 ms window, so the
        // reward amount is 1.0.
        rewarded.listener.onAdClosed(info);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        rewarded.listener.onAdRewarded(new LevelPlayReward("coin", 1), info);
        // The clock is now 2500 ms past the close and beyond the window, yet success has still
        // been reported only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertEquals(1, UnityPlayer.messages.stream().filter(c(2, "true")::equals).count());
        assertTrue(UnityPlayer.messages.contains(c(4, "1.0, p, null, false")));
    }

    @Test
    public void closeWithoutRewardReportsAfter2000ms() throws Exception
    {
        init(module, ROW);
        module.placement = "p";
        // A close with no reward sends nothing at first.
        controller().rewardedHandler.listener.onAdClosed(new LevelPlayAdInfo("rewarded-unit"));
        assertFalse(UnityPlayer.messages.contains(c(2, "true")));

        // After the full 2000 ms, success is reported with a reward amount of 0.0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(UnityPlayer.messages.contains(c(2, "true")));
        assertTrue(UnityPlayer.messages.contains(c(4, "0.0, p, null, false")));
    }

    @Test
    public void availabilityQueries() throws Exception
    {
        // Before init, a kind 3 query answers false.
        assertFalse(query(module, 3, "p"));
        init(module, ROW);
        // Kinds 1 and 2 answer false for a capped placement, while kind 3 ignores capping.
        LevelPlay.cappedPlacements.add("capped");

        assertTrue(query(module, 1, "p"));
        assertFalse(query(module, 1, "capped"));
        assertTrue(query(module, 2, "p"));
        assertFalse(query(module, 2, "capped"));
        assertTrue(query(module, 3, "capped"));
    }

    @Test
    public void consentIsStoredAndHandedToLevelPlayAndFacebook() throws Exception
    {
        init(module, ROW);
        // With no consent stored, init sets Facebook's data processing options to LDU.
        assertArrayEquals(new String[]{"LDU"}, AdSettings.dataProcessingOptions);

        // Type 11 with true stores 1 under SHARED_CONSENT_STATUS and passes the consent to
        // LevelPlay.
        dispatch(module, 11, true);
        assertEquals(1, Lifecycle.gActivity.getSharedPreferences("com.welletec.android.trunk", Context.MODE_PRIVATE)
                .getInt("SHARED_CONSENT_STATUS", -1));
        assertEquals(Boolean.TRUE, LevelPlay.consent);

        // A later init reads the stored consent and leaves the options empty.
        init(module, ROW);
        assertArrayEquals(new String[]{}, AdSettings.dataProcessingOptions);
    }

    @Test
    public void settingsReachLevelPlay() throws Exception
    {
        init(module, ROW);
        // 13 sets do_not_sell and 12 sets is_child_directed to the value given, and a later false
        // overwrites true.
        dispatch(module, 13, true);
        assertEquals("true", LevelPlay.metaData.get("do_not_sell"));
        dispatch(module, 12, true);
        assertEquals("true", LevelPlay.metaData.get("is_child_directed"));
        dispatch(module, 12, false);
        assertEquals("false", LevelPlay.metaData.get("is_child_directed"));

        // 15 alone does not launch the test suite; it does after 14.
        dispatch(module, 15);
        assertFalse(LevelPlay.testSuiteLaunched);
        dispatch(module, 14);
        dispatch(module, 15);
        assertTrue(LevelPlay.testSuiteLaunched);

        ShadowLog.clear();
        // Type 8 writes exactly one log entry under the LevelPlay tag.
        dispatch(module, 8);
        assertEquals(1, ShadowLog.getLogsForTag("LevelPlay").size());

        // Types 3, 4 and 5 are only checked not to throw.
        dispatch(module, 3, 0, "placement");
        dispatch(module, 4, 1);
        dispatch(module, 5, 2);
    }

    @Test
    public void loggingFollowsDispatch6() throws Exception
    {
        init(module, ROW);
        ShadowLog.clear();
        // Logging is on after init, so a request writes under the FatApp tag.
        dispatch(module, 1, 0, 2);
        assertFalse(ShadowLog.getLogsForTag("FatApp").isEmpty());

        dispatch(module, 6, false);
        // Cleared after the switch, so only the next request's logs count.
        ShadowLog.clear();
        dispatch(module, 1, 0, 1);
        assertTrue(ShadowLog.getLogsForTag("FatApp").isEmpty());
    }
}
