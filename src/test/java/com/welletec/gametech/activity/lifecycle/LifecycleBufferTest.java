/*
 * Pins down how lifecycle events are buffered and fanned out. A MultiActor's agent forwards events
 * to every added actor, replays the current state to a late actor and unwinds it on removal. A
 * LifecycleBuffer holds events until preconditionMet and unwinds on preconditionBroken. The tests
 * also cover back-press consumption, refusal of changes during dispatch and the
 * duplicate-registration rules.
 */
package com.welletec.gametech.activity.lifecycle;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.welletec.gametech.activity.Lifecycle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LifecycleBufferTest
{
    private final RecordingActor actor = new RecordingActor();
    private MultiActor actors;

    @Before
    public void setUp()
    {
        // The fresh MultiActor is also installed as Lifecycle.gActors, so the static and the field
        // are the same instance.
        actors = Lifecycle.gActors = LifecycleBuffer.NewMultiActor();
    }

    private static Bundle state(String value)
    {
        Bundle bundle = new Bundle();
        bundle.putString("k", value);
        return bundle;
    }

    @Test
    public void addReplaysCurrentStateAndRemoveUnwindsIt()
    {
        LifecycleActor agent = actors.getAgent();
        agent.onCreate(state("v"));
        agent.onWindowFocusChanged(true);
        agent.onStart();
        agent.onResume();

        actors.addActor(actor);
        // The replay follows the agent's call order: focus came between create and start, so it is
        // replayed there.
        assertEquals(Arrays.asList("create", "focus true", "start", "resume"), actor.events);

        actor.events.clear();
        actors.removeActor(actor);
        // Unwinding mirrors the replay, so focus is dropped after stop and before destroy.
        assertEquals(Arrays.asList("pause", "stop", "focus false", "destroy"), actor.events);
    }

    @Test
    public void inactiveBufferRecordsStateAndReplaysItOnce()
    {
        LifecycleBuffer buffer = new LifecycleBuffer(actor);
        buffer.onCreate(state("v"));
        buffer.onStart();
        buffer.onStop();
        buffer.onRestart();
        buffer.onStart();
        buffer.onResume();
        buffer.onSaveInstanceState(new Bundle());
        assertTrue(actor.events.isEmpty());

        buffer.preconditionMet();
        buffer.preconditionMet();
        // The replay keeps the create bundle's value and the restart but drops the earlier start
        // and stop pair and the saved state; the second preconditionMet adds nothing.
        assertEquals(Arrays.asList("create v", "restart", "start", "resume"), actor.events);

        actor.events.clear();
        buffer.onPause();
        buffer.preconditionBroken();
        // Pause was already forwarded, so breaking the precondition unwinds only stop and destroy.
        assertEquals(Arrays.asList("pause", "stop", "destroy"), actor.events);
    }

    @Test
    public void firstActorConsumingBackStopsTheRest()
    {
        RecordingActor second = new RecordingActor();
        actor.consumeBack = true;
        actors.addActor(actor);
        actors.addActor(second);

        // The first actor returns true, so the agent reports the press consumed and the second
        // actor is never asked.
        assertTrue(actors.getAgent().onBackPressed());
        assertEquals(Arrays.asList("back"), actor.events);
        assertTrue(second.events.isEmpty());
    }

    @Test
    public void modificationDuringDispatchThrows()
    {
        // The first actor's onCreate adds another actor, so the change arrives while the agent is
        // still dispatching.
        actor.onCreateAction = () -> actors.addActor(new RecordingActor());
        actors.addActor(actor);
        try
        {
            actors.getAgent().onCreate(null);
            fail("adding an actor during dispatch must throw");
        }
        catch (RuntimeException e)
        {
            assertTrue(e.getMessage().startsWith("Concurrent access detected on current thread"));
        }
    }

    @Test
    public void actorsRegisterOnceAndRemoveOnlyWhenRegistered()
    {
        actors.addActor(actor);
        try
        {
            actors.addActor(actor);
            fail();
        }
        catch (RuntimeException e)
        {
            assertEquals("Actor already registered", e.getMessage());
        }

        actors.removeActor(actor);
        try
        {
            actors.removeActor(actor);
            fail();
        }
        catch (RuntimeException e)
        {
            assertEquals("Actor was not registered", e.getMessage());
        }

        // A refused call leaves the actors usable.
        actors.getAgent().onStart();
    }
}
