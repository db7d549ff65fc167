/*
 * Drives the app from the host's side in Robolectric tests: reset wipes the process-wide statics,
 * launch follows the manifest's launch intent through LauncherActivity into
 * UnityPlayerLifecycleActivity, and startGame, loadNativePlugin and reportCutout then act as the
 * game and the window manager. Each step ends by draining the main looper with idle, so posted
 * work has run before a test asserts. Tests call reset first, then launch, then startGame with the
 * controller launch returned.
 */
package com.welletec.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.InsetsSource;
import android.view.InsetsState;
import android.view.View;
import android.view.WindowInsets;

import com.qmuiteam.qmui.util.QMUINotchHelper;
import com.unity3d.player.UnityPlayer;
import com.welletec.fatapptrunk.NativeBridge;
import com.welletec.gametech.activity.Lifecycle;
import com.welletec.gametech.activity.lifecycle.LifecycleBuffer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Plays the host's part for tests and the start example: launches the app as Android does through
 * its manifest and follows the started intent into the player activity.
 */
public final class GameHost
{
    private GameHost()
    {
    }

    /** Clears what the process-wide statics kept from an earlier test in the same sandbox. */
    public static void reset()
    {
        // A fresh multi-actor drops actors registered by an earlier test; the activity reference
        // and the recorded engine messages are cleared beside it.
        Lifecycle.gActors = LifecycleBuffer.NewMultiActor();
        Lifecycle.gActivity = null;
        UnityPlayer.messages.clear();
        try
        {
            // QMUI keeps whether the screen has a notch from its first look at the window.
            Field hasNotch = QMUINotchHelper.class.getDeclaredField("sHasNotch");
            hasNotch.setAccessible(true);
            // Writing null clears the cached answer, so the next test's window is looked at
            // afresh.
            hasNotch.set(null, null);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the app and returns the player activity, created, started, resumed and visible. */
    public static ActivityController<UnityPlayerLifecycleActivity> launch()
    {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        // Robolectric records the intent the launcher starts instead of starting it, so the player
        // is built from that same intent, with its flags and data.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        ActivityController<UnityPlayerLifecycleActivity> player =
                Robolectric.buildActivity(UnityPlayerLifecycleActivity.class, started).setup();
        idle();
        return player;
    }

    /** Acts as the game at start-up: awake, surface ready, window focus. */
    public static void startGame(ActivityController<UnityPlayerLifecycleActivity> player)
    {
        // Tests expect actors to hear nothing until awake and the steps after it have run.
        player.get().awake();
        idle();
        ((app.safearea.SafeAreaUnityPlayer) Lifecycle.gContentView).markReady();
        player.windowFocusChanged(true);
        idle();
    }

    /** Loads the native plugin as the game does, through the bridge's @Keep entry point. */
    public static void loadNativePlugin() throws ReflectiveOperationException
    {
        Method load = NativeBridge.class.getDeclaredMethod("loadNativeLibrary");
        load.setAccessible(true);
        load.invoke(null);
    }

    /** Acts as the window manager: reports a display cutout with these safe insets to the window. */
    public static void reportCutout(Activity activity, int left, int top, int right, int bottom)
    {
        View decor = activity.getWindow().getDecorView();
        // Uses the decor view's current size, so the window must already be laid out; for left 0
        // and top 80 on a 1080 by 2400 window the top strip is Rect(0, 0, 1080, 80).
        int width = decor.getWidth();
        int height = decor.getHeight();
        InsetsState state = new InsetsState();
        state.setDisplayFrame(new Rect(0, 0, width, height));
        state.setDisplayCutout(new DisplayCutout(Insets.of(left, top, right, bottom),
                new Rect(0, 0, left, left), new Rect(0, 0, top, top), null, null));
        // Strips are ordered left, top, right, bottom, and the loop index becomes the source
        // index, so each side gets its own cutout source id.
        Rect[] sides = {new Rect(0, 0, left, height), new Rect(0, 0, width, top),
                new Rect(width - right, 0, width, height), new Rect(0, height - bottom, width, height)};
        for (int i = 0; i < sides.length; i++)
        {
            state.getOrCreateSource(InsetsSource.createId(null, i, WindowInsets.Type.displayCutout()),
                    WindowInsets.Type.displayCutout()).setFrame(sides[i]);
        }
        // Hands the state straight to the view root's insets controller, as the window manager
        // would, and idles so insets listeners have run.
        decor.getViewRootImpl().getInsetsController().onStateChanged(state);
        idle();
    }

    public static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
