package com.welletec.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.welletec.gametech.activity.Lifecycle;
import com.welletec.gametech.activity.lifecycle.LifecycleBuffer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Forwards lifecycle callbacks to a LifecycleBuffer only while this instance is
 * Lifecycle.gActivity. A newer instance's onCreate takes that role over.
 */
public class UnityPlayerLifecycleActivity extends UnityPlayerActivity
{
    private LifecycleBuffer lifecycleBuffer;

    @Keep
    public void awake()
    {
        // Posted to the main looper. The null check covers destruction before the post runs,
        // because onDestroy nulls the buffer.
        Lifecycle.gHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (lifecycleBuffer != null)
                {
                    lifecycleBuffer.preconditionMet();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (Lifecycle.gActivity != this)
        {
            // we are not the top activity, ignore lifecycle events
            return;
        }

        lifecycleBuffer.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        if (!lifecycleBuffer.onBackPressed())
        {
            // nothing consumed the onBackPressed call. continue
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The globals are claimed before the buffer is built, so the ownership checks in later
        // callbacks pass for this instance.
        Lifecycle.gActivity = this;
        Lifecycle.gContentView = mUnityPlayer;

        // Each activity instance gets a fresh buffer, built from the agent current at creation.
        lifecycleBuffer = new LifecycleBuffer(Lifecycle.gActors.getAgent());

        lifecycleBuffer.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        // The buffer is told before super.onDestroy(), while the activity is still intact.
        if (lifecycleBuffer != null)
        {
            lifecycleBuffer.onDestroy();
            lifecycleBuffer = null;
        }

        // The globals are cleared only if this instance still owns them, so a newer instance's
        // registration survives this one's destruction.
        if (Lifecycle.gActivity == this)
        {
            Lifecycle.gActivity = null;
            Lifecycle.gContentView = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        // Each callback calls super first, so the platform has applied the change before the
        // buffer sees it.
        super.onPause();

        if (Lifecycle.gActivity != this)
        {
            // we are not the top activity, ignore lifecycle events
            return;
        }

        lifecycleBuffer.onPause();
    }

    @Override
    public void onRestart()
    {
        super.onRestart();

        if (Lifecycle.gActivity != this)
        {
            // we are not the top activity, ignore lifecycle events
            return;
        }

        lifecycleBuffer.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        if (Lifecycle.gActivity != this)
        {
            // we are not the top activity, ignore lifecycle events
            return;
        }

        lifecycleBuffer.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if (Lifecycle.gActivity != this)
        {
            // we are not the top activity, ignore lifecycle events
            return;
        }

        lifecycleBuffer.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);

        if (Lifecycle.gActivity != this)
        {
            // we are not the top activity, ignore lifecycle events
            return;
        }

        lifecycleBuffer.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        if (Lifecycle.gActivity != this)
        {
            // we are not the top activity, ignore lifecycle events
            return;
        }

        lifecycleBuffer.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        if (Lifecycle.gActivity != this)
        {
            // we are not the top activity, ignore lifecycle events
            return;
        }

        lifecycleBuffer.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        if (Lifecycle.gActivity != this)
        {
            // we are not the top activity, ignore lifecycle events
            return;
        }

        lifecycleBuffer.onWindowFocusChanged(hasFocus);
    }
}
