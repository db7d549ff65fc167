package com.draratix.android.sdk.om

import com.draratix.android.sdk.network.NetworkController
import com.iab.omid.library.jungroup.adsession.Partner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine scope for open measurement work.
 *
 * @property omPartner the partner that is passed to configure open measurement
 * @property coroutineScope provides the coroutine context of this scope
 * @property adSession the open measurement JS ad session, if one has been set
 */
internal class OmPartnerScope(
    val omPartner: Partner,
    networkController: NetworkController,
    private val coroutineScope: CoroutineScope,
    ioDispatcher: CoroutineDispatcher
) : CoroutineScope {

    /**
     * Stays null until a session is assigned; readers must handle null.
     */
    var adSession: OpenMeasurementJsAdSession? = null

    /**
     * Delegates to the injected scope, so cancelling that scope also cancels any work launched
     * through this one.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext
}
