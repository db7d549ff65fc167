/*
 * Sets up process-wide state by filling the shared Lifecycle globals with the application context
 * and a main-thread Handler before any activity is created, then watches activity creation. Until
 * an activity that is a UnityPlayerActivity is created, every other activity except
 * LauncherActivity is finished with RESULT_CANCELED as soon as it is created.
 * UnityPlayerLifecycleActivity counts as such an activity because it extends that class. Once one
 * appears, the watcher unregisters itself on a later main-loop turn and stops interfering.
 */
package com.welletec.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.welletec.gametech.activity.Lifecycle;
import com.unity3d.player.UnityPlayerActivity;

public class FatApp extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();

        // These are assigned in Application.onCreate, which runs before any activity callback, so
        // code that reads Lifecycle.gApplicationContext or gHandler from an activity finds them
        // already set.
        Lifecycle.gApplicationContext = getApplicationContext();
        Lifecycle.gHandler = new Handler(Looper.getMainLooper());

        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
        {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle)
            {
                // if the created activity is a UnityPlayerActivity, stop listening
                if (activity instanceof UnityPlayerActivity)
                {
                    ActivityLifecycleCallbacks callbacks = this;
                    // Unregistering is posted as a later main-looper message rather than done
                    // inside this dispatch, so the callback list is not changed while it is being
                    // iterated.
                    new Handler(Looper.getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            unregisterActivityLifecycleCallbacks(callbacks);
                        }
                    });
                }
                // otherwise close this revived activity, unless it is the launcher
                else if (!(activity instanceof LauncherActivity))
                {
                    Log.i("FatApp", "finishing revived " + activity.getClass().getName());
                    // The result is set before finishing, so a caller that started this activity
                    // for a result receives a cancellation.
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                }
            }

            @Override
            public void onActivityStarted(Activity activity)
            {

            }

            @Override
            public void onActivityResumed(Activity activity)
            {

            }

            @Override
            public void onActivityPaused(Activity activity)
            {

            }

            @Override
            public void onActivityStopped(Activity activity)
            {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle)
            {

            }

            @Override
            public void onActivityDestroyed(Activity activity)
            {

            }
        });
    }
}
