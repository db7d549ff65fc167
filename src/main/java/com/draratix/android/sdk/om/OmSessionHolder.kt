package com.draratix.android.sdk.om

import com.iab.omid.library.jungroup.adsession.AdEvents
import com.iab.omid.library.jungroup.adsession.AdSession
import com.iab.omid.library.jungroup.adsession.Partner

/**
 * Holds the open measurement [AdSession] and [AdEvents] for a [Partner].
 */
internal class OmSessionHolder(val partner: Partner) {
    /**
     * Both stay null until assigned, so callers must check before use.
     */
    var adSession: AdSession? = null
    var adEvents: AdEvents? = null
}
