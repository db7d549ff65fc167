package com.welletec.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.welletec.fatapptrunk.NativeBridge;
import com.welletec.gametech.activity.Lifecycle;
import com.welletec.gametech.activity.lifecycle.LifecycleBuffer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        Lifecycle.gActors = LifecycleBuffer.NewMultiActor();
        Lifecycle.gActivity = null;
        UnityPlayer.messages.clear();
    }

    /** Launches the app and returns the player activity, created, started, resumed and visible. */
    public static ActivityController<UnityPlayerLifecycleActivity> launch()
    {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        ActivityController<UnityPlayerLifecycleActivity> player =
                Robolectric.buildActivity(UnityPlayerLifecycleActivity.class, started).setup();
        idle();
        return player;
    }

    /** Acts as the game at start-up: awake, surface ready, window focus. */
    public static void startGame(ActivityController<UnityPlayerLifecycleActivity> player)
    {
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

    public static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
