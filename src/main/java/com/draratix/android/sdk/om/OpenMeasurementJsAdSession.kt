/*
 * Builds an open measurement HTML ad session for a web view from a JSON settings string, then
 * registers the view and starts the session. Later calls can mark other views as friendly
 * obstructions. These calls only take effect after startSession has created a session, because the
 * session field stays null until then. Failures while creating the context, configuration or
 * session are logged and leave the session null instead of being thrown.
 */
package com.draratix.android.sdk.om

import android.view.View
import android.webkit.WebView
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.getStringOrNull
import com.iab.omid.library.jungroup.adsession.AdSession
import com.iab.omid.library.jungroup.adsession.AdSessionConfiguration
import com.iab.omid.library.jungroup.adsession.AdSessionContext
import com.iab.omid.library.jungroup.adsession.CreativeType
import com.iab.omid.library.jungroup.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.jungroup.adsession.ImpressionType
import com.iab.omid.library.jungroup.adsession.Owner
import com.iab.omid.library.jungroup.adsession.Partner
import org.json.JSONObject

/**
 * Open measurement javascript object that tracks the ad lifecycle.
 */
internal class OpenMeasurementJsAdSession(
    private val omPartner: Partner,
    private val sessionData: String
) {

    /**
     * Null until startSession succeeds, and stays null if any creation step fails;
     * registerObstruction does nothing while it is null.
     */
    private var adSession: AdSession? = null

    /**
     * Starts the session for tracking open measurement verifications.
     * Checks for all of the parameters that may be passed and makes the appropriate configuration
     * for open measurement to start the web ad session.
     */
    fun startSession(adView: WebView) {
        // Parsing and the forVideo read sit outside the try, so malformed JSON or a missing or
        // non-boolean forVideo key throws JSONException to the caller.
        val jsonObject = JSONObject(sessionData)
        val isVideo = jsonObject.getBoolean("forVideo")
        val customAdData = jsonObject.getStringOrNull("customData")

        // For example, forVideo true gives JavaScript ownership of media events, while false gives
        // NONE, so no media events are expected.
        val videoEventOwner = if (isVideo) Owner.JAVASCRIPT else Owner.NONE

        try {
            // The null argument is the content URL, and customAdData becomes the custom reference
            // data.
            val adSessionContext = AdSessionContext.createHtmlAdSessionContext(
                omPartner,
                adView,
                null,
                customAdData
            )
            if (adSessionContext == null) {
                DraraTixLog.e("OpenMeasurementJSAdSession", "OM AdSessionContext is null.")
            } else {
                // Creative type, impression type and impression owner are all left to the ad's
                // JavaScript; the final false means verification scripts are not isolated.
                val adSessionConfig = AdSessionConfiguration.createAdSessionConfiguration(
                    CreativeType.DEFINED_BY_JAVASCRIPT,
                    ImpressionType.DEFINED_BY_JAVASCRIPT,
                    Owner.JAVASCRIPT,
                    videoEventOwner,
                    false
                )

                if (adSessionConfig == null) {
                    DraraTixLog.e("OpenMeasurementJSAdSession", "OM AdSessionConfiguration is null.")
                } else {
                    adSession = AdSession.createAdSession(
                        adSessionConfig,
                        adSessionContext
                    )
                    if (adSession == null) {
                        DraraTixLog.e("OpenMeasurementJSAdSession", "OM AdSession is null.")
                    }
                }
            }
        } catch (ex: IllegalArgumentException) {
            // Only IllegalArgumentException is caught here, so other exceptions from the library
            // still propagate.
            DraraTixLog.e("OpenMeasurementJSAdSession", "Error creating or configuring open measurement ad session: ${ex.localizedMessage}")
        }

        // The view is registered before start; both calls are skipped when no session was created.
        adSession?.registerAdView(adView)
        adSession?.start()
    }

    /**
     * Registers a view as a friendly obstruction with the current ad session, if there is one.
     */
    fun registerObstruction(friendlyObstruction: View, purpose: FriendlyObstructionPurpose) {
        try {
            adSession?.addFriendlyObstruction(
                friendlyObstruction,
                purpose,
                null
            )
        } catch (ex: IllegalArgumentException) {
            DraraTixLog.e("OpenMeasurementAdSession", "Error registering obstruction with error msg - ${ex.localizedMessage}")
        }
    }
}
