/*
 * Declares one abstract method per activity callback that is passed on to actors, using the same
 * parameters as Activity's own methods so each call can be handed through unchanged.
 * DefaultLifecycleActor supplies empty bodies for all of them.
 */
package com.welletec.gametech.activity.lifecycle;

import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the player activity's lifecycle callbacks.
 */
public abstract class LifecycleActor
{
    /**
     * Gets the request code, result code and result intent as the activity received them; data may
     * be null when no result intent was set.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Returns true when the back press is consumed.
     */
    public abstract boolean onBackPressed();

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onDestroy();

    public abstract void onPause();

    public abstract void onRestart();

    public abstract void onRestoreInstanceState(Bundle savedInstanceState);

    public abstract void onResume();

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onStart();

    public abstract void onStop();

    /**
     * focus is true when the activity's window gains focus and false when it loses it.
     */
    public abstract void onWindowFocusChanged(boolean focus);
}
