/*
 * Checks when SafeAreaUnityPlayer reports the safe area to the game. A report needs both markReady
 * and window focus, is repeated on each configuration change while focused, and raises a short top
 * cutout to a minimum. GameHost launches the player activity and runs posted work.
 * UnityPlayer.messages records each message sent to the game, so every test compares that list
 * with the expected one.
 */
package app.safearea;

import static org.junit.Assert.*;

import android.content.res.Configuration;

import com.unity3d.player.UnityPlayer;
import com.welletec.app.GameHost;
import com.welletec.app.UnityPlayerLifecycleActivity;
import com.welletec.gametech.activity.Lifecycle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SafeAreaUnityPlayerTest
{
    /**
     * Expected in tests that report no cutout, where every inset is zero.
     */
    private static final String SAFE_AREA = "GameTechManager.OnSafeAreaChanged(0,0,0,0)";

    @Before
    public void setUp()
    {
        // The player, view and message list are all reached through static state, so each test
        // starts from GameHost.reset.
        GameHost.reset();
    }

    /** Rotates the device as Android does; the player activity handles the change itself. */
    private static void rotate(ActivityController<UnityPlayerLifecycleActivity> player)
    {
        // Copies the current configuration so that only the orientation differs before
        // configurationChange delivers it to the live activity.
        Configuration rotated = new Configuration(player.get().getResources().getConfiguration());
        rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
        player.configurationChange(rotated);
    }

    @Test
    public void safeAreaSentWhenReadyAndFocusedAndOnConfigurationChange()
    {
        ActivityController<UnityPlayerLifecycleActivity> player = GameHost.launch();
        // The content-view global holds the SafeAreaUnityPlayer that the activity built, so the
        // test can drive the view directly.
        SafeAreaUnityPlayer view = (SafeAreaUnityPlayer) Lifecycle.gContentView;

        // Ready alone is not enough: the window has no focus yet, so nothing reaches the game even
        // after idling.
        view.markReady();
        GameHost.idle();
        assertEquals(Collections.emptyList(), UnityPlayer.messages);

        // Focus completes the pair, so exactly one safe-area message follows once posted work has
        // run.
        player.windowFocusChanged(true);
        GameHost.idle();
        assertEquals(Arrays.asList(SAFE_AREA), UnityPlayer.messages);

        UnityPlayerLifecycleActivity activity = player.get();
        // The rotation is handled in place: the same activity and view remain, and one more
        // identical message is expected.
        rotate(player);
        assertSame(activity, player.get());
        assertSame(view, Lifecycle.gContentView);
        assertEquals(Arrays.asList(SAFE_AREA, SAFE_AREA), UnityPlayer.messages);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void cutoutInsetsSentWithTopRaisedToOneTwentiethOfDecorHeight()
    {
        ActivityController<UnityPlayerLifecycleActivity> player = GameHost.launch();
        // At w411dp-h891dp with xxhdpi (3x) the decor is 891 * 3 = 2673 px tall, and one twentieth
        // of that is 133.65.
        assertEquals(2673, player.get().getWindow().getDecorView().getHeight());
        // A 110 px top cutout is below 133.65, so the top value sent is 133, with the fraction
        // dropped, rather than 110.
        GameHost.reportCutout(player.get(), 0, 110, 0, 0);
        GameHost.startGame(player);
        assertEquals(Arrays.asList("GameTechManager.OnSafeAreaChanged(133,0,0,0)"), UnityPlayer.messages);

        // Rotated: the notch is now on the left, and a left inset is sent as given.
        GameHost.reportCutout(player.get(), 96, 0, 0, 0);
        // Cleared so that only the rotation's message is compared.
        UnityPlayer.messages.clear();
        rotate(player);
        // The top stays 0 here, so the one-twentieth raise did not apply to this cutout.
        assertEquals(Arrays.asList("GameTechManager.OnSafeAreaChanged(0,0,96,0)"), UnityPlayer.messages);
    }

    @Test
    public void focusBeforeReadySendsOnceReady()
    {
        ActivityController<UnityPlayerLifecycleActivity> player = GameHost.launch();
        SafeAreaUnityPlayer view = (SafeAreaUnityPlayer) Lifecycle.gContentView;

        // Focus that arrives before ready sends nothing, even after posted work runs.
        player.windowFocusChanged(true);
        GameHost.idle();
        assertEquals(Collections.emptyList(), UnityPlayer.messages);

        view.markReady();
        // Marking ready twice and repeating the focus event still yields a single message.
        view.markReady();
        player.windowFocusChanged(true);
        GameHost.idle();
        assertEquals(Arrays.asList(SAFE_AREA), UnityPlayer.messages);

        // Without focus a configuration change sends nothing.
        player.windowFocusChanged(false);
        // The configuration change is dispatched to the view directly, without going through the
        // activity.
        view.dispatchConfigurationChanged(new Configuration());
        assertEquals(Arrays.asList(SAFE_AREA), UnityPlayer.messages);
    }
}
