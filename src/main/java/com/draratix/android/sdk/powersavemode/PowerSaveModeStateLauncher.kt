/*
 * Reads the power-save mode from the listener's power manager and stores it on the listener. If
 * the listener holds a web view, it then launches a coroutine in the listener's scope. When the
 * listener is enabled, that coroutine sends "low_power_mode_on" or "low_power_mode_off" to the web
 * view on the main thread.
 */
package com.draratix.android.sdk.powersavemode

import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.SendPowerStateToWebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Updates the stored power-save mode and, when a web view is set, sends the power state to it.
 */
internal class PowerSaveModeStateLauncher(
    val listener: DefaultPowerSaveModeListener
) {
    fun launchStateUpdate() {
        val currentPowerSaveMode = listener.powerManager.isPowerSaveMode()
        // The web view is captured before the launch, so the coroutine uses the view present at
        // call time even if it changes later.
        val currentWebView = listener.webView
        DraraTixLog.d("PowerSaveModeListener", "isPowerSaveMode set to $currentPowerSaveMode")
        listener.isPowerSaveMode = currentPowerSaveMode
        currentWebView?.let {
            listener.launch {
                if (listener.enabled) {
                    DraraTixLog.d("PowerSaveModeListener", "sending hyprDevicePowerState event...")
                    listener.webView = currentWebView
                    // This reads the stored flag when the coroutine runs, so a later update may
                    // already have changed it.
                    val powerState = if (listener.isPowerSaveMode) "low_power_mode_on" else "low_power_mode_off"
                    withContext(Dispatchers.Main) {
                        SendPowerStateToWebView(currentWebView, powerState)
                    }
                }
            }
        }
    }
}
