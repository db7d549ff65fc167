/*
 * A lifecycle actor backed by a native handle. registerActor and unregisterActor add it to and
 * remove it from Lifecycle.gActors. Six lifecycle callbacks each pass the handle and a fixed event
 * number to the native method a.
 */
package com.welletec.fatapptrunk.lifecycle;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.welletec.gametech.activity.Lifecycle;
import com.welletec.gametech.activity.lifecycle.DefaultLifecycleActor;

public class SimpleNativeLifecycleActor extends DefaultLifecycleActor
{
    private final long nativeHandle;

    @Keep
    private SimpleNativeLifecycleActor(long nativeHandleRef)
    {
        nativeHandle = nativeHandleRef;
    }

    @Keep
    private void registerActor()
    {
        Lifecycle.gActors.addActor(this);
    }

    @Keep
    private void unregisterActor()
    {
        Lifecycle.gActors.removeActor(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Event numbers as sent: onCreate 0, onDestroy 1, onStart 2, onStop 3, onResume 4 and
        // onPause 5. All other callbacks keep their DefaultLifecycleActor behaviour.
        a(nativeHandle, 0);
    }

    @Override
    public void onDestroy()
    {
        a(nativeHandle, 1);
    }

    @Override
    public void onPause()
    {
        a(nativeHandle, 5);
    }

    @Override
    public void onResume()
    {
        a(nativeHandle, 4);
    }

    @Override
    public void onStart()
    {
        a(nativeHandle, 2);
    }

    @Override
    public void onStop()
    {
        a(nativeHandle, 3);
    }

    private static native void a(long handle, int event);
}
