/*
 * Covers the three routes through LauncherActivity's create step. Opened as task root with the
 * package manager's launch intent, it starts the player carrying the intent's URI. Without
 * FLAG_ACTIVITY_NEW_TASK it relaunches itself in a new task. When it isn't task root, it saves the
 * URI in the static pendingUri and finishes. setUp resets pendingUri because it outlives each
 * activity.
 */
package com.welletec.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.welletec.gametech.activity.Lifecycle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest
{
    private static final Uri LINK = Uri.parse("blockyzoo://gift/7");

    @Before
    public void setUp()
    {
        GameHost.reset();
        LauncherActivity.pendingUri = null;
    }

    /**
     * Resolves the launcher entry from the manifest, so LauncherActivity is reached as the home
     * screen would reach it rather than by class name.
     */
    private Intent launchIntent()
    {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void launchThroughManifestStartsPlayerWithUri()
    {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FatApp);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launchIntent().setData(LINK)).setup().get();

        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(UnityPlayerLifecycleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(LINK, started.getData());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // On this route the launcher starts the player without finishing itself.
        assertFalse(launcher.isFinishing());

        // Creating the player from the recorded intent makes it Lifecycle.gActivity, the reference
        // the other test classes read.
        UnityPlayerLifecycleActivity player = Robolectric.buildActivity(UnityPlayerLifecycleActivity.class, started).setup().get();
        assertSame(player, Lifecycle.gActivity);
    }

    @Test
    public void withoutNewTaskRelaunchesItselfCarryingUri()
    {
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class).setData(LINK);
        // Only create() runs, because the relaunch happens inside onCreate and the launcher is
        // already finishing afterwards.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, plain).create().get();

        Intent relaunch = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(LINK, relaunch.getData());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void notTaskRootStoresUriAndFinishes()
    {
        assertTrue(launchNotRoot(launchIntent().setData(LINK)).isFinishing());
        assertEquals(LINK, LauncherActivity.pendingUri);

        // An intent without data keeps the earlier URI, and nothing is started.
        Activity second = launchNotRoot(launchIntent());
        assertTrue(second.isFinishing());
        assertNull(shadowOf(second).getNextStartedActivity());
        assertEquals(LINK, LauncherActivity.pendingUri);
    }

    private Activity launchNotRoot(Intent intent)
    {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class, intent);
        // The task-root flag is set on the shadow before create(), because the routing reads it
        // during onCreate.
        shadowOf(controller.get()).setIsTaskRoot(false);
        return controller.create().get();
    }
}
