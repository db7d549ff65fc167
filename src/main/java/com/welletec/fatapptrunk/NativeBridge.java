/*
 * Holds a native handle field and a loader that calls System.loadLibrary for
 * fatapptrunk-unityplugin at most once per process, guarded by the loaded flag. It also provides a
 * Runnable that, when run, passes its stored long to the native method a.
 */
package com.welletec.fatapptrunk;

import androidx.annotation.Keep;

public class NativeBridge
{
    @Keep
    private static long nativeHandle;

    private static boolean loaded;

    @Keep
    private static void loadNativeLibrary()
    {
        if (loaded) return;

        System.loadLibrary("fatapptrunk-unityplugin");
        loaded = true;
    }

    @Keep
    static class NativeRunnable implements Runnable
    {
        final long mReference;

        NativeRunnable(long reference)
        {
            mReference = reference;
        }

        @Override
        public void run()
        {
            a(mReference);
        }

        private static native void a(long reference);
    }
}
