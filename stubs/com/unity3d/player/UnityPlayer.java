package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view (the engine is not rebuilt here). It records every
 * message sent to the engine, and the native plugin's stand-in records its calls in the same list.
 */
public class UnityPlayer extends FrameLayout
{
    public static Activity currentActivity;

    /**
     * What reached the engine ("object.method(message)") and the native plugin, in order.
     */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<>());

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents)
    {
        super(context);
        if (context instanceof Activity)
        {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String gameObject, String method, String message)
    {
        // Only records the call, where the Unity engine would invoke that method on that game
        // object.
        messages.add(gameObject + "." + method + "(" + message + ")");
    }
}
