package com.draratix.android.sdk.powersavemode

import android.content.IntentFilter

/**
 * Creates an [IntentFilter] for a broadcast receiver to receive power-save mode changes.
 */
internal fun PowerSaveModeIntentFilterFactory() = IntentFilter("android.os.action.POWER_SAVE_MODE_CHANGED")
