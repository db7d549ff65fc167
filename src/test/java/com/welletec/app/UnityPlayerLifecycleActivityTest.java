/*
 * Registers a RecordingActor before launch and checks what the player activity forwards to it:
 * nothing until startGame has run, then the start-up events, activity results and teardown. It
 * also covers back presses the actor may consume, and an older instance that a newer player has
 * replaced forwarding nothing.
 */
package com.welletec.app;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.welletec.gametech.activity.Lifecycle;
import com.welletec.gametech.activity.lifecycle.RecordingActor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerLifecycleActivityTest
{
    private final RecordingActor actor = new RecordingActor();

    @Before
    public void setUp()
    {
        GameHost.reset();
        // Added before any activity exists, so every event the actor records comes from the player
        // launched in the test.
        Lifecycle.gActors.addActor(actor);
    }

    @Test
    public void eventsReachActorsAfterAwake()
    {
        ActivityController<UnityPlayerLifecycleActivity> player = GameHost.launch();
        assertTrue(actor.events.isEmpty());

        GameHost.startGame(player);
        assertEquals(Arrays.asList("create", "start", "resume", "focus true"), actor.events);

        actor.events.clear();
        player.get().onActivityResult(5, Activity.RESULT_OK, new Intent());
        player.pause().stop().destroy();
        // The result arrives as request code 5 and RESULT_OK, whose value is -1; after destroy
        // Lifecycle.gActivity is null again.
        assertEquals(Arrays.asList("result 5 -1", "pause", "stop", "destroy"), actor.events);
        assertNull(Lifecycle.gActivity);
    }

    @Test
    public void backPressConsumedByActorStopsActivityBack()
    {
        ActivityController<UnityPlayerLifecycleActivity> player = GameHost.launch();
        GameHost.startGame(player);

        actor.consumeBack = true;
        player.get().onBackPressed();
        assertFalse(player.get().isFinishing());

        actor.consumeBack = false;
        player.get().onBackPressed();
        assertTrue(player.get().isFinishing());
    }

    @Test
    public void olderInstanceIsIgnored()
    {
        ActivityController<UnityPlayerLifecycleActivity> older = GameHost.launch();
        GameHost.startGame(older);
        // Creating a second player makes it Lifecycle.gActivity; the older one's pause and stop
        // must then reach no actor.
        ActivityController<UnityPlayerLifecycleActivity> newer = Robolectric.buildActivity(UnityPlayerLifecycleActivity.class).create();
        GameHost.idle();
        assertSame(newer.get(), Lifecycle.gActivity);
        actor.events.clear();

        older.pause().stop();
        assertTrue(actor.events.isEmpty());
        assertSame(newer.get(), Lifecycle.gActivity);
    }
}
