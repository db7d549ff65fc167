/*
 * Sends the screen's safe-area insets from the Android window to the Unity scene, but only while
 * two flags hold: surfaceReady and hasFocus. markReady sets surfaceReady once and sends right away
 * if focus is already held. Gaining window focus queues a send on the UI thread. A configuration
 * change resends while both flags hold. Each send reads the four insets and posts them to a Unity
 * object as text.
 */
package app.safearea;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.qmuiteam.qmui.util.QMUINotchHelper;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;

public class SafeAreaUnityPlayer extends UnityPlayer {

    protected boolean surfaceReady;
    protected boolean hasFocus;

    public SafeAreaUnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context, lifecycleEvents);
    }

    private void tryUpdateSafeArea() {
        if (!surfaceReady || !hasFocus) {
            return;
        }
        sendSafeAreaToUnity();
    }

    private void sendSafeAreaToUnity() {
        Activity activity = UnityPlayer.currentActivity;
        if (activity.isDestroyed()) {
            return;
        }

        int marginTop = QMUINotchHelper.getSafeInsetTop(activity);
        int marginBottom = QMUINotchHelper.getSafeInsetBottom(activity);
        int marginLeft = QMUINotchHelper.getSafeInsetLeft(activity);
        int marginRight = QMUINotchHelper.getSafeInsetRight(activity);
        if (marginTop > 0) {
            View decorView = activity.getWindow().getDecorView();
            int screenHeight = decorView.getHeight();
            // The top inset is raised to at least one twentieth of the decor view height, but only
            // when it is nonzero. For example, a height of 2400 gives 120, so an inset of 80
            // becomes 120.
            int defaultTopMargin = screenHeight / 20;
            if (marginTop < defaultTopMargin) {
                marginTop = defaultTopMargin;
            }
        }

        // Locale.ROOT keeps the numbers in plain ASCII digits whatever the device locale is. The
        // fields are in the order top, bottom, left, right.
        String text = String.format(Locale.ROOT, "%d,%d,%d,%d", marginTop, marginBottom, marginLeft, marginRight);
        UnityPlayer.UnitySendMessage("GameTechManager", "OnSafeAreaChanged", text);
    }

    public void markReady() {
        // Only the first call does anything. It sends before setting the flag and skips the send
        // when focus is not yet held.
        if (!surfaceReady) {
            if (hasFocus) {
                sendSafeAreaToUnity();
            }
            surfaceReady = true;
        }
    }

    @Override
    public void dispatchWindowFocusChanged(boolean hasFocus) {
        super.dispatchWindowFocusChanged(hasFocus);
        // A repeated report of the same focus state is ignored, so no duplicate send is queued.
        if (this.hasFocus == hasFocus) {
            return;
        }

        this.hasFocus = hasFocus;
        if (hasFocus) {
            Activity activity = UnityPlayer.currentActivity;
            if (!activity.isDestroyed()) {
                // The queued task checks both flags again when it runs, so nothing is sent before
                // the surface is ready.
                activity.runOnUiThread(this::tryUpdateSafeArea);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (surfaceReady && hasFocus) {
            sendSafeAreaToUnity();
        }
    }

}
