/*
 * Holds open states and opened placements in synchronized collections that can be shared across
 * threads.
 */
package com.draratix.android.sdk.tracking

import java.util.Collections
import kotlinx.coroutines.sync.Mutex

internal class TrackingRegistry {

    private val listSizeLock = Mutex()

    val openStates = Collections.synchronizedList(mutableListOf<Any>())
    val openedPlacements = Collections.synchronizedSet(mutableSetOf<Any>())
}
