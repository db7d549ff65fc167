/*
 * Records which activity lifecycle events have happened, so that an actor joining late can be
 * brought up to the current state and taken back down when it leaves. LifecycleBuffer keeps flags
 * for created, started, restarted, resumed and window focus. It forwards events to its delegate
 * only while active, and it replays or unwinds the delegate when activation changes.
 * MonitoredMultiActor fans every event out to a list of registered actors. It owns a buffer around
 * itself and uses that buffer's flags to replay state into each added actor and unwind each
 * removed one. While it is Lifecycle.gActors, an access record makes overlapping calls throw
 * instead of touching the list.
 */
package com.welletec.gametech.activity.lifecycle;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.welletec.gametech.activity.Lifecycle;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Defers to an internal LifecycleActor when the precondition
 * is met, replaying lifecycle events as necessary.
 */
public class LifecycleBuffer extends LifecycleActor
{
    /* BEGIN static constants ******************************************************************************************/

    public static boolean LogMonitoredMultiActorModification = false;

    /* BEGIN fields ****************************************************************************************************/

    private final LifecycleActor delegate;

    /**
     * False until preconditionMet is called. While false, events still update the flags below but
     * do not reach delegate.
     */
    private boolean active;

    /**
     * Held only until the delegate has received onCreate, so that a later replay can pass the
     * bundle on. Cleared once it is delivered and on onDestroy.
     */
    private Bundle savedState;

    /**
     * These flags mirror the lifecycle as this buffer saw it. restarted is set by onRestart and
     * cleared by onStop, so a replay calls onRestart only when that restart's start is still
     * current.
     */
    private boolean created,
        windowFocused,
        started,
        restarted,
        resumed;

    public LifecycleBuffer(LifecycleActor delegate)
    {
        this.delegate = delegate;
    }

    /**
     * Each call builds a new multi-actor whose agent buffer is already active.
     */
    public static MultiActor NewMultiActor() {
        return new MonitoredMultiActor();
    }

    private static class MonitoredMultiActor extends LifecycleActor implements MultiActor
    {
        /**
         * Captures the thread that began a monitored call, plus a Throwable created inside that
         * call, so its stack shows where the call came from.
         */
        private static class AccessRecord
        {
            long threadId;
            String threadName;
            Throwable origin;

            AccessRecord(Throwable origin)
            {
                Thread thread = Thread.currentThread();
                this.threadId = thread.getId();
                this.threadName = thread.getName();
                this.origin = origin;
            }

            String describe()
            {
                Thread currentThread = Thread.currentThread();
                long currentId = currentThread.getId();
                // Same thread means the earlier call has not returned yet, as when an actor calls
                // addActor from inside a dispatched event.
                if (currentId == threadId)
                {
                    return String.format(Locale.ROOT, "Concurrent access detected on current thread #%d %s", threadId, threadName);
                }

                return String.format(Locale.ROOT, "Concurrent access on thread #%d %s detected by thread #%d %s",
                        threadId, threadName, currentId, currentThread.getName());
            }

            String describeModification(LifecycleActor subject)
            {
                // Only the top four frames are logged: the monitored method itself and three of
                // its callers.
                final int frameCount = 4;
                StringBuilder builder = new StringBuilder();
                int i = 0;
                for (StackTraceElement frame : origin.getStackTrace())
                {
                    if (i >= frameCount)
                    {
                        break;
                    }

                    if (i > 0)
                    {
                        builder.append("\n");
                    }
                    builder.append(frame.toString());

                    ++i;
                }

                Thread currentThread = Thread.currentThread();
                return String.format(Locale.ROOT, "Modification on thread #%d %s, actor %s, from \n%s",
                        currentThread.getId(), currentThread.getName(), subject.toString(), builder);
            }
        }

        private ArrayList<LifecycleActor> actors;

        /**
         * Holds the record of the call now in progress, or null when none is. getAndSet claims the
         * slot and reads the previous holder in one atomic step.
         */
        private AtomicReference<AccessRecord> accessRecord;

        LifecycleBuffer buffer;

        MonitoredMultiActor()
        {
            actors = new ArrayList<>();
            accessRecord = new AtomicReference<>();

            // the buffer returned by getAgent()
            buffer = new LifecycleBuffer(this);
            // Activated at once, so events reaching the buffer go straight to this multi-actor.
            // The buffer therefore drops savedState right after forwarding onCreate.
            buffer.preconditionMet();
        }

        private void clearAccessRecord()
        {
            // Only the instance installed as Lifecycle.gActors is monitored. Any other instance
            // skips both recording and clearing.
            if (isDetached())
            {
                return;
            }

            accessRecord.set(null);
        }

        private AccessRecord recordAccess(Throwable origin, LifecycleActor subject)
        {
            if (isDetached())
            {
                return null;
            }

            AccessRecord record = new AccessRecord(origin);

            if (LifecycleBuffer.LogMonitoredMultiActorModification && subject != null)
            {
                Log.i("LifecycleMultiActor", record.describeModification(subject));
            }

            // A null return means no other call was in progress and this call now holds the slot.
            // A non-null return means an overlap, which every caller turns into an exception.
            return accessRecord.getAndSet(record);
        }

        private boolean isDetached()
        {
            return this != Lifecycle.gActors;
        }

        @Override
        public void addActor(LifecycleActor actor)
        {
            // Passing the actor lets the optional modification log name it. Lifecycle events pass
            // null and are never logged.
            AccessRecord prior = recordAccess(new Throwable(), actor);
            if (prior != null)
            {
                // The earlier call's Throwable becomes the cause, so the trace shows both the
                // overlapping call and the one already running.
                throw new RuntimeException(prior.describe(), prior.origin);
            }

            if (actors.contains(actor))
            {
                // Each actor may be registered only once. The record is cleared first, so the
                // failed call does not look like one still in progress.
                clearAccessRecord();
                throw new RuntimeException("Actor already registered");
            }

            actors.add(actor);
            // The new actor receives the events it missed, in lifecycle order. Example: an actor
            // added while focused and resumed gets onCreate(null), onWindowFocusChanged(true),
            // onStart and onResume, with null because the active buffer has already dropped
            // savedState.
            buffer.replayState(actor);
            clearAccessRecord();
        }

        @Override
        public LifecycleActor getAgent()
        {
            return buffer;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            AccessRecord prior = recordAccess(new Throwable(), null);
            if (prior != null)
            {
                throw new RuntimeException(prior.describe(), prior.origin);
            }

            // Actors are called in registration order. While this instance is Lifecycle.gActors,
            // an actor that calls addActor or removeActor from inside the callback throws with the
            // same-thread message.
            int count = actors.size();
            for (int i = 0; i < count; ++i)
            {
                actors.get(i).onActivityResult(requestCode, resultCode, data);
            }
            clearAccessRecord();
        }

        @Override
        public boolean onBackPressed()
        {
            AccessRecord prior = recordAccess(new Throwable(), null);
            if (prior != null)
            {
                throw new RuntimeException(prior.describe(), prior.origin);
            }

            int count = actors.size();
            for (int i = 0; i < count; ++i)
            {
                // The first actor that returns true consumes the event, and later actors are not
                // asked.
                if (actors.get(i).onBackPressed())
                {
                    clearAccessRecord();
                    return true;
                }
            }
            clearAccessRecord();
            return false;
        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            AccessRecord prior = recordAccess(new Throwable(), null);
            if (prior != null)
            {
                throw new RuntimeException(prior.describe(), prior.origin);
            }

            int count = actors.size();
            for (int i = 0; i < count; ++i)
            {
                actors.get(i).onCreate(savedInstanceState);
            }
            clearAccessRecord();
        }

        @Override
        public void onDestroy()
        {
            AccessRecord prior = recordAccess(new Throwable(), null);
            if (prior != null)
            {
                throw new RuntimeException(prior.describe(), prior.origin);
            }

            int count = actors.size();
            for (int i = 0; i < count; ++i)
            {
                actors.get(i).onDestroy();
            }
            clearAccessRecord();
        }

        @Override
        public void onPause()
        {
            AccessRecord prior = recordAccess(new Throwable(), null);
            if (prior != null)
            {
                throw new RuntimeException(prior.describe(), prior.origin);
            }

            int count = actors.size();
            for (int i = 0; i < count; ++i)
            {
                actors.get(i).onPause();
            }
            clearAccessRecord();
        }

        @Override
        public void onRestart()
        {
            AccessRecord prior = recordAccess(new Throwable(), null);
            if (prior != null)
            {
                throw new RuntimeException(prior.describe(), prior.origin);
            }

            int count = actors.size();
            for (int i = 0; i < count; ++i)
            {
                actors.get(i).onRestart();
            }
            clearAccessRecord();
        }

        @Override
        public void onRestoreInstanceState(Bundle savedInstanceState)
        {
            AccessRecord prior = recordAccess(new Throwable(), null);
            if (prior != null)
            {
                throw new RuntimeException(prior.describe(), prior.origin);
            }

            int count = actors.size();
            for (int i = 0; i < count; ++i)
            {
                actors.get(i).onRestoreInstanceState(savedInstanceState);
            }
            clearAccessRecord();
        }

        @Override
        public void onResume()
        {
            AccessRecord prior = recordAccess(new Throwable(), null);
            if (prior != null)
            {
                throw new RuntimeException(prior.describe(), prior.origin);
            }

            int count = actors.size();
            for (int i = 0; i < count; ++i)
            {
                actors.get(i).onResume();
            }
            clearAccessRecord();
        }

        @Override
        public void onSaveInstanceState(Bundle outState)
        {
            AccessRecord prior = recordAccess(new Throwable(), null);
            if (prior != null)
            {
                throw new RuntimeException(prior.describe(), prior.origin);
            }

            int count = actors.size();
            for (int i = 0; i < count; ++i)
            {
                actors.get(i).onSaveInstanceState(outState);
            }
            clearAccessRecord();
        }

        @Override
        public void onStart()
        {
            AccessRecord prior = recordAccess(new Throwable(), null);
            if (prior != null)
            {
                throw new RuntimeException(prior.describe(), prior.origin);
            }

            int count = actors.size();
            for (int i = 0; i < count; ++i)
            {
                actors.get(i).onStart();
            }
            clearAccessRecord();
        }

        @Override
        public void onStop()
        {
            AccessRecord prior = recordAccess(new Throwable(), null);
            if (prior != null)
            {
                throw new RuntimeException(prior.describe(), prior.origin);
            }

            int count = actors.size();
            for (int i = 0; i < count; ++i)
            {
                actors.get(i).onStop();
            }
            clearAccessRecord();
        }

        @Override
        public void onWindowFocusChanged(boolean focus)
        {
            AccessRecord prior = recordAccess(new Throwable(), null);
            if (prior != null)
            {
                throw new RuntimeException(prior.describe(), prior.origin);
            }

            int count = actors.size();
            for (int i = 0; i < count; ++i)
            {
                actors.get(i).onWindowFocusChanged(focus);
            }
            clearAccessRecord();
        }

        @Override
        public void removeActor(LifecycleActor actor)
        {
            AccessRecord prior = recordAccess(new Throwable(), actor);
            if (prior != null)
            {
                throw new RuntimeException(prior.describe(), prior.origin);
            }

            if (!actors.remove(actor))
            {
                // Cleared before throwing, as in addActor, so the failed call does not keep
                // holding the slot.
                clearAccessRecord();
                throw new RuntimeException("Actor was not registered");
            }
            // The removed actor is taken down through the events that match the recorded state, so
            // it ends destroyed.
            buffer.unwindState(actor);
            clearAccessRecord();
        }
    }

    /* BEGIN methods ***************************************************************************************************/

    private void replayState(LifecycleActor actor)
    {
        // Nothing is replayed until onCreate has been seen. After onCreate, focus, onRestart,
        // onStart and onResume are each replayed only when their flag is set, and onResume only
        // after onStart.
        if (created)
        {
            actor.onCreate(savedState);

            if (windowFocused)
            {
                actor.onWindowFocusChanged(windowFocused);
            }

            if (restarted)
            {
                actor.onRestart();
            }

            if (started)
            {
                actor.onStart();
                if (resumed)
                {
                    actor.onResume();
                }
            }
        }
    }

    /**
     * Mirrors replayState in reverse: onPause only if resumed, onStop only if started, focus loss
     * only if focused, then onDestroy. Nothing happens if onCreate has not been seen.
     */
    private void unwindState(LifecycleActor actor)
    {
        if (created)
        {
            if (started)
            {
                if (resumed)
                {
                    actor.onPause();
                }
                actor.onStop();
            }

            if (windowFocused)
            {
                actor.onWindowFocusChanged(false);
            }

            actor.onDestroy();
        }
    }

    /* BEGIN LifecycleActor implementation (proxy) *********************************************************************/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // While inactive, one-off events such as activity results are dropped, not buffered,
        // because only state is replayed later.
        if (active)
        {
            delegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackPressed()
    {
        if (active)
        {
            return delegate.onBackPressed();
        }
        // An inactive buffer never consumes a back press.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // State is recorded even while inactive, so a later preconditionMet can replay it.
        created = true;
        savedState = savedInstanceState;

        if (active)
        {
            delegate.onCreate(savedInstanceState);
            // The delegate now holds the bundle, so it is no longer kept for replay.
            savedState = null;
        }
    }

    @Override
    public void onDestroy()
    {
        created = false;

        if (active)
        {
            delegate.onDestroy();
        }

        // Cleared after the delegate call, so an inactive buffer does not carry a destroyed
        // activity's bundle into the next replay.
        savedState = null;
    }

    @Override
    public void onPause()
    {
        resumed = false;

        if (active)
        {
            delegate.onPause();
        }
    }

    @Override
    public void onRestart()
    {
        restarted = true;

        if (active)
        {
            delegate.onRestart();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (active)
        {
            delegate.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onResume()
    {
        resumed = true;

        if (active)
        {
            delegate.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        if (active)
        {
            delegate.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart()
    {
        started = true;

        if (active)
        {
            delegate.onStart();
        }
    }

    @Override
    public void onStop()
    {
        // Stopping ends the restart cycle, so a later replay skips onRestart unless onRestart
        // arrives again.
        restarted = false;
        started = false;

        if (active)
        {
            delegate.onStop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focus)
    {
        windowFocused = focus;

        if (active)
        {
            delegate.onWindowFocusChanged(focus);
        }
    }

    /* BEGIN module implementation *************************************************************************************/

    /**
     * Start forwarding state to internal actor.
     */
    public void preconditionMet()
    {
        if (!active)
        {
            active = true;
            replayState(delegate);
        }
        // After this point the delegate has had every recorded event, so the bundle is no longer
        // needed.
        savedState = null;
    }

    /**
     * Stop forwarding state to internal actor.
     */
    public void preconditionBroken()
    {
        if (active)
        {
            active = false;
            // The delegate is taken down to destroyed, while the flags keep the activity's real
            // state for the next preconditionMet.
            unwindState(delegate);
        }
    }
}
