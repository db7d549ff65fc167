/*
 * Drives InAppReview against a started player and reads the single-letter results it sends to
 * ReviewManager.OnReview through UnityPlayer.messages. connect in setUp names the receiving object
 * and method. Each request or launch is followed by idle, so posted callbacks have run before the
 * messages are checked.
 */
package com.welletec.gametech;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.unity3d.player.UnityPlayer;
import com.welletec.app.GameHost;
import com.welletec.app.UnityPlayerLifecycleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InAppReviewTest
{
    private ActivityController<UnityPlayerLifecycleActivity> player;

    @Before
    public void setUp()
    {
        GameHost.reset();
        player = GameHost.launch();
        GameHost.startGame(player);
        UnityPlayer.messages.clear();
        InAppReview.connect("ReviewManager", "OnReview");
    }

    private static void installPlayStore()
    {
        PackageInfo info = new PackageInfo();
        // Installs a package named com.android.vending; without it, as in
        // failedRequestLeavesNothingToLaunch, the request reports n and the launch f.
        info.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void run(Runnable call)
    {
        call.run();
        GameHost.idle();
    }

    @Test
    public void requestThenLaunchOnceThenDisconnect()
    {
        installPlayStore();
        run(InAppReview::request);
        // Only the first launch reports c; the second reports f because the single requested
        // review has been used.
        run(InAppReview::launch);
        run(InAppReview::launch);
        // After disconnect the last request sends nothing, which is why only three messages are
        // expected from five calls.
        InAppReview.disconnect();
        run(InAppReview::request);

        assertEquals(Arrays.asList("ReviewManager.OnReview(i)", "ReviewManager.OnReview(c)", "ReviewManager.OnReview(f)"),
                UnityPlayer.messages);
    }

    @Test
    public void failedRequestLeavesNothingToLaunch()
    {
        run(InAppReview::request);
        run(InAppReview::launch);

        assertEquals(Arrays.asList("ReviewManager.OnReview(n)", "ReviewManager.OnReview(f)"), UnityPlayer.messages);
    }

    @Test
    public void nothingRunsForFinishingActivity()
    {
        installPlayStore();
        // With the player finishing, both calls stay silent even though the package is installed.
        player.get().finish();
        run(InAppReview::request);
        run(InAppReview::launch);

        assertTrue(UnityPlayer.messages.isEmpty());
    }
}
