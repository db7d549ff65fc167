/*
 * Lets actors join or leave a group whose lifecycle is driven through the single agent actor that
 * getAgent returns.
 */
package com.welletec.gametech.activity.lifecycle;

/**
 * A set of actors that receive the lifecycle of the agent's caller.
 */
public interface MultiActor
{
    void addActor(LifecycleActor actor);

    void removeActor(LifecycleActor actor);

    /**
     * The actor that the activity feeds its lifecycle into.
     */
    LifecycleActor getAgent();
}
