package com.draratix.android.sdk.jsAlertDialog

import com.draratix.android.sdk.activity.DraraTixBaseViewController

/**
 * MVP Presenter for JS modal alerts.
 */
internal class JsAlertDialogPresenter(
    private val jsAlertDialogView: JsAlertDialogView,
    val webViewPresenter: DraraTixBaseViewController,
    val adDialogPresenter: DraraTixBaseViewController
) {
    /**
     * Javascript responses keyed by button text, run when that button is clicked.
     */
    internal val buttonResponses = mutableMapOf<String, String>()

    /**
     * Links the view back to this presenter. The view's lateinit presenter must be set before show
     * is called.
     */
    init {
        jsAlertDialogView.presenter = this
    }
}
