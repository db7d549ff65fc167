/*
 * A static bridge for Unity that runs a two-step flow through the object returned by F1.c_2.a and
 * reports each outcome to a Unity object through UnitySendMessage. connect must run first to build
 * the single shared instance from UnityPlayer.currentActivity; otherwise request and launch return
 * without doing anything. request stores the successful task result in mReviewInfo and sends "i",
 * or sends "n" on failure. launch takes that stored value and sends "c" or "f". Both steps run on
 * the activity's UI thread and are dropped once the activity is collected or finishing.
 */
package com.welletec.gametech;

import android.app.Activity;

import androidx.annotation.Keep;

import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;

@Keep
public final class InAppReview
{
    private final WeakReference<Activity> mActivityRef;
    private final F1.b_2 mReviewManager;
    private final String mGameObjectName;
    private final String mCallbackFunction;
    /**
     * This field is written on success in request and taken and cleared in launch, and both places
     * hold the instance lock while doing so.
     */
    private F1.a_2 mReviewInfo;

    private static InAppReview gInstance;

    @Keep
    public static void connect(String gameObjectName, String callbackFunction)
    {
        // With no current activity, connect returns early and any earlier instance stays in place.
        Activity activity = UnityPlayer.currentActivity;
        if (activity == null)
        {
            return;
        }

        F1.b_2 reviewManager = F1.c_2.a(activity);

        gInstance = new InAppReview(activity, reviewManager, gameObjectName, callbackFunction);
    }

    @Keep
    public static void disconnect()
    {
        gInstance = null;
    }

    @Keep
    public static void launch()
    {
        // The instance is read once into a local, so a disconnect that nulls gInstance after this
        // point does not affect this call.
        final InAppReview reviewer = gInstance;
        if (reviewer == null)
        {
            return;
        }

        reviewer.runOnUiThreadIfActivityNotFinished(() -> {
            final F1.a_2 reviewInfo;
            synchronized (reviewer)
            {
                reviewInfo = reviewer.mReviewInfo;
                reviewer.mReviewInfo = null; // even if launch fails below, this result can't be used again
            }

            if (reviewInfo == null) // will occur if request() hasn't succeeded yet
            {
                reviewer.sendMessage("f");
                return;
            }

            reviewer.mReviewManager.a(reviewer.mActivityRef.get(), reviewInfo).addOnCompleteListener(task -> reviewer.sendMessage(task.isSuccessful() ? "c" : "f"));
        });
    }

    @Keep
    public static void request()
    {
        final InAppReview reviewer = gInstance;
        if (reviewer == null)
        {
            return;
        }

        reviewer.runOnUiThreadIfActivityNotFinished(() -> {
            reviewer.mReviewManager.b().addOnCompleteListener(task -> {
                if (task.isSuccessful())
                {
                    synchronized (reviewer)
                    {
                        reviewer.mReviewInfo = task.getResult();
                    }

                    reviewer.sendMessage("i");
                }
                else
                {
                    reviewer.sendMessage("n");
                }
            });
        });
    }

    private InAppReview(Activity activity, F1.b_2 reviewManager, String gameObjectName, String callbackFunction)
    {
        mActivityRef = new WeakReference<>(activity);
        mReviewManager = reviewManager;
        mGameObjectName = gameObjectName;
        mCallbackFunction = callbackFunction;
    }

    /**
     * The activity is checked twice: once before posting, and again on the UI thread, because it
     * may be collected or start finishing in between.
     */
    private void runOnUiThreadIfActivityNotFinished(Runnable runnable)
    {
        Activity activity = mActivityRef.get();
        if (activity == null)
        {
            return;
        }

        activity.runOnUiThread(() -> {
            Activity currentActivity = mActivityRef.get();
            if (currentActivity == null || currentActivity.isFinishing())
            {
                return;
            }

            runnable.run();
        });
    }

    private void sendMessage(String message)
    {
        UnityPlayer.UnitySendMessage(mGameObjectName, mCallbackFunction, message);
    }
}
