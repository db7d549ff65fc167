/*
 * Holds process-wide static references that other code reads and writes directly. Only gActors is
 * given a value here, built once from LifecycleBuffer's factory.
 */
package com.welletec.gametech.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.welletec.gametech.activity.lifecycle.LifecycleBuffer;
import com.welletec.gametech.activity.lifecycle.MultiActor;

/**
 * Process-wide globals. FatApp sets the context and handler, the player activity claims the
 * activity and content view, and gActors fans its lifecycle out to the registered actors.
 */
public class Lifecycle
{
    public static Context gApplicationContext;
    public static Handler gHandler;
    public static Activity gActivity;
    public static View gContentView;
    /**
     * Initialised when the class first loads, so every reader shares the one actor set.
     */
    public static MultiActor gActors = LifecycleBuffer.NewMultiActor();
}
