package com.draratix.android.sdk.powersavemode

import com.draratix.android.sdk.utility.DraraTixLog

/**
 * Reads the current power-save mode and stores it on the listener.
 */
internal class PowerSaveModeUpdate(
    val listener: DefaultPowerSaveModeListener
) {
    fun update() {
        val isLowPowerMode = listener.powerManager.isPowerSaveMode()
        DraraTixLog.d("PowerSaveModeListener", "isPowerSaveMode set to $isLowPowerMode")
        // Only stores the value; nothing is sent to a web view here.
        listener.isPowerSaveMode = isLowPowerMode
    }
}
