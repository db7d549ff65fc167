/*
 * Exercises PlayGamesBridge against the PlayGames class whose static fields the tests set:
 * initialization on a thread with its own looper, sign-in and the player message, screens opened
 * for result, score submission and achievement progress. setUp wipes the shared PlayGames state
 * and PlayGamesHelper's cached achievementSteps, and tearDown destroys the player unless the test
 * already did. Results reach the game as GameServicesManager messages, built here by message(),
 * while calls made to Play Games are listed in PlayGames.recorded.
 */
package com.welletec.gametech;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.android.gms.games.PlayGames;
import com.unity3d.player.UnityPlayer;
import com.welletec.app.GameHost;
import com.welletec.app.UnityPlayerLifecycleActivity;
import com.welletec.gametech.activity.Lifecycle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesBridgeTest
{
    private ActivityController<UnityPlayerLifecycleActivity> player;

    @Before
    public void setUp() throws Exception
    {
        GameHost.reset();
        PlayGames.signedIn = false;
        PlayGames.achievements.clear();
        PlayGames.recorded.clear();
        Field steps = PlayGamesHelper.class.getDeclaredField("achievementSteps");
        steps.setAccessible(true);
        // Cleared so that steps cached in one test don't carry into the next, where
        // PlayGames.achievements may hold other values.
        steps.set(null, null);
        player = GameHost.launch();
        GameHost.startGame(player);
        UnityPlayer.messages.clear();
    }

    @After
    public void tearDown()
    {
        // Some tests destroy the player themselves; this skips a second teardown of the same
        // controller.
        if (player.get().isDestroyed()) return;
        player.pause().stop().destroy();
    }

    private static void installPlayServices()
    {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Calls initialize on the game's thread, running the main looper until it returns. */
    private static void initializeFromGameThread() throws InterruptedException
    {
        // Unity's main thread has a looper.
        Thread game = new Thread(() ->
        {
            Looper.prepare();
            PlayGamesBridge.initialize();
        });
        game.start();
        // The test thread owns the main looper, so it keeps idling in 10 ms slices while
        // initialize runs; work that initialize posts to the main thread can then run before the
        // game thread ends.
        while (game.isAlive())
        {
            GameHost.idle();
            game.join(10);
        }
    }

    /** Starts Play Games, signs in and waits for the player, then forgets the messages. */
    private static void connect() throws InterruptedException
    {
        initializeFromGameThread();
        PlayGamesBridge.requestSignIn();
        // Four messages: the sign-in state and the failure from initialize, then the new state and
        // the player after sign-in, as in signInSendsStateAndPlayer.
        awaitMessageCount(4);
        UnityPlayer.messages.clear();
    }

    private static void awaitMessageCount(int count) throws InterruptedException
    {
        // At most 500 polls with 10 ms sleeps, about five seconds; on timeout it returns quietly,
        // and a short count shows up in the caller's asserts.
        for (int i = 0; i < 500 && UnityPlayer.messages.size() < count; i++)
        {
            GameHost.idle();
            Thread.sleep(10);
        }
    }

    private static String message(String method, String value)
    {
        return "GameServicesManager." + method + "(" + value + ")";
    }

    @Test
    public void signInSendsStateAndPlayer() throws Exception
    {
        installPlayServices();
        initializeFromGameThread();
        GameHost.idle();
        assertEquals(Arrays.asList(message("refreshSignInState", "0"), message("onAuthenticationFailed", "")), UnityPlayer.messages);

        UnityPlayer.messages.clear();
        PlayGamesBridge.requestSignIn();
        awaitMessageCount(2);
        assertEquals(message("refreshSignInState", "1"), UnityPlayer.messages.get(0));
        String player = UnityPlayer.messages.get(1);
        // Only a prefix is checked: the id, the display name and the start of the icon data, with
        // the closing parenthesis removed so the longer icon string can follow.
        assertTrue(player, player.startsWith(message("onAuthenticationSuccess", "g1,Player One,iVBORw0KGgo").replace(")", "")));
    }

    @Test
    public void playerWithoutIconSendsNull() throws Exception
    {
        installPlayServices();
        // PlayGames.player is static, so the original is kept and put back in finally even when
        // the assertion fails.
        com.google.android.gms.games.Player signedInPlayer = PlayGames.player;
        PlayGames.player = new com.google.android.gms.games.Player("g2", "Two", null);
        try
        {
            initializeFromGameThread();
            UnityPlayer.messages.clear();
            PlayGamesBridge.requestSignIn();
            GameHost.idle();
            assertEquals(Arrays.asList(message("refreshSignInState", "1"), message("onAuthenticationSuccess", "g2,Two,null")), UnityPlayer.messages);
        }
        finally
        {
            PlayGames.player = signedInPlayer;
        }
    }

    @Test
    public void playerArrivingAfterActivityIsDestroyedIsDropped() throws Exception
    {
        installPlayServices();
        initializeFromGameThread();
        UnityPlayer.messages.clear();
        PlayGamesBridge.requestSignIn();
        // The sign-in result connects and asks for the player, who arrives after the destroy.
        shadowOf(Looper.getMainLooper()).runOneTask();
        player.pause().stop().destroy();
        GameHost.idle();
        assertEquals(Arrays.asList(message("refreshSignInState", "1")), UnityPlayer.messages);
    }

    @Test
    public void withoutPlayServicesShowsErrorDialogAndRegistersNothing() throws Exception
    {
        initializeFromGameThread();
        // Without the com.google.android.gms package, initialize shows an error dialog, and later
        // calls reach neither PlayGames nor the game.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        PlayGamesBridge.requestSignIn();
        PlayGamesBridge.submitScore(0, 10, 1);
        GameHost.idle();
        assertFalse(PlayGames.signedIn);
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void screensRequestedBeforeConnectionOpenOnceConnected() throws Exception
    {
        installPlayServices();
        initializeFromGameThread();
        ShadowActivity activity = shadowOf(Lifecycle.gActivity);

        // An index of -1 opens the same leaderboard id that index 0 submits to in
        // submitScoreSucceedsWhenConnected.
        PlayGamesBridge.showLeaderboard(-1);
        GameHost.idle();
        ShadowActivity.IntentForResult leaderboard = activity.getNextStartedActivityForResult();
        assertEquals(262155, leaderboard.requestCode);
        assertEquals("CgkI66Shi9EGEAIQAQ", leaderboard.intent.getStringExtra("leaderboardId"));

        PlayGamesBridge.showAchievements();
        GameHost.idle();
        assertEquals(262154, activity.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void submitScoreSucceedsWhenConnected() throws Exception
    {
        installPlayServices();
        connect();
        // The score and the third argument reach PlayGames unchanged, while the game hears back
        // only the index and the score.
        PlayGamesBridge.submitScore(0, 1200, 95);

        assertEquals(Arrays.asList(message("onSubmitScoreSuccess", "0,1200")), UnityPlayer.messages);
        assertEquals(Arrays.asList("submitScore(CgkI66Shi9EGEAIQAQ,1200,95)"), PlayGames.recorded);
    }

    @Test
    public void submitScoreBeforeConnectionReportsFailure() throws Exception
    {
        installPlayServices();
        initializeFromGameThread();
        UnityPlayer.messages.clear();

        // Without sign-in the submission fails at once with an empty argument, and nothing is
        // recorded.
        PlayGamesBridge.submitScore(0, 1200, 95);
        assertEquals(Arrays.asList(message("onSubmitScoreFailed", "")), UnityPlayer.messages);
        assertTrue(PlayGames.recorded.isEmpty());
    }

    @Test
    public void achievementProgressUnlocksRoundsAndClamps() throws Exception
    {
        installPlayServices();
        PlayGames.achievements.put("CgkI66Shi9EGEAIQFA", 0);
        PlayGames.achievements.put("CgkI66Shi9EGEAIQAw", 3);
        connect();
        // Achievement 0 holds 0 steps, so 99 sends and records nothing while 150 is clamped to 100
        // and unlocks it; achievement 1 holds 3 steps, so 33.333 percent gives 0.99999 steps,
        // rounded to 1, and the later 10 percent sends nothing.
        PlayGamesBridge.updateAchievement(0, 99.0);
        PlayGamesBridge.updateAchievement(0, 150.0);
        PlayGamesBridge.updateAchievement(1, 33.333);
        PlayGamesBridge.updateAchievement(1, 10.0);
        assertEquals(Arrays.asList("unlock(CgkI66Shi9EGEAIQFA)", "setSteps(CgkI66Shi9EGEAIQAw,1)"), PlayGames.recorded);
        assertEquals(Arrays.asList(message("onAchievementProgressChanged", "0,100.000000"),
                message("onAchievementProgressChanged", "1,33.333000")), UnityPlayer.messages);

        UnityPlayer.messages.clear();
        // Only achievement 2 at 100 percent reports; 5 percent for achievement 1 sends nothing.
        PlayGamesBridge.updateAchievements(new int[]{1, 2}, new double[]{5.0, 100.0});
        assertEquals(Arrays.asList(message("onAchievementProgressChanged", "2,100.000000")), UnityPlayer.messages);
    }
}
