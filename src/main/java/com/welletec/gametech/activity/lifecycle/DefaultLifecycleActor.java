/*
 * Gives every LifecycleActor callback an empty body. An actor that cares about only a few events
 * can extend this class and override just those, instead of implementing all twelve.
 */
package com.welletec.gametech.activity.lifecycle;

import android.content.Intent;
import android.os.Bundle;

/**
 * Does nothing on every callback and does not consume the back press; subclasses override what
 * they need.
 */
public class DefaultLifecycleActor extends LifecycleActor
{
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    @Override
    public boolean onBackPressed()
    {
        // Actors that do not override this never claim the back press, so it is left to whatever
        // handles it after the actors.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    }

    @Override
    public void onDestroy()
    {
    }

    @Override
    public void onPause()
    {
    }

    @Override
    public void onRestart()
    {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
    }

    @Override
    public void onResume()
    {
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onStop()
    {
    }

    @Override
    public void onWindowFocusChanged(boolean focus)
    {
    }
}
