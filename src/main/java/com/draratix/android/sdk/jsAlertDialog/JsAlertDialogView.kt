package com.draratix.android.sdk.jsAlertDialog

import android.app.AlertDialog
import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import com.draratix.android.sdk.mvp.MvpView
import com.draratix.android.sdk.utility.AlertButtonListener

/**
 * MVP View for JS modal alerts. Displays an alert dialog with the provided values
 * after a user uses Javascript's alerts. Will fire the javascript callback after a
 * button is clicked.
 */
internal class JsAlertDialogView : MvpView {

    lateinit var presenter: JsAlertDialogPresenter
    private var dialog: AlertDialog? = null

    /**
     * Show the alert dialog.
     * @param buttonTexts the text for each of the buttons on the dialog (displayed in order given, at most three are used)
     */
    fun show(context: AppCompatActivity,
             title: String?,
             message: String,
             buttonTexts: List<String>) {

        var listeners = arrayListOf<AlertButtonListener>()

        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
        // Not cancelable, so back presses and outside taps do not dismiss it.
        dialog = builder
            .setCancelable(false)
            .create()

        // Only the first three texts get buttons. Any further entries are ignored.
        buttonTexts.forEachIndexed{i, text ->
            if (i < 3) {
                val listener = DialogInterface.OnClickListener { dialog, which -> onButtonClicked(this, text, dialog, which) }
                val buttonWrapper = AlertButtonListener(listener)
                listeners.add(buttonWrapper)
                // -(i + 1) maps indexes 0, 1, 2 to -1, -2, -3, which are DialogInterface
                // BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL.
                dialog!!.setButton(-(i + 1), text, buttonWrapper)
            }
        }

        dialog!!.setOnDismissListener { onDismissed(this, it) }
        dialog!!.show()
        // Binding happens only after show(), once the dialog has been displayed.
        listeners.forEach {it.bindTo(dialog)}
        presenter.adDialogPresenter.alertDialogState.onAlertShown()
    }

    override fun setPresenter(newPresenter: Any?) {
        // The presenter is assigned through the property instead. This setter always throws.
        throw NullPointerException()
    }

    /**
     * Handle a click on the dialog's button.
     */
    private fun onButtonClicked(view: JsAlertDialogView,
                                text: String,
                                dialog: DialogInterface,
                                which: Int) {
        dialog.dismiss()
        // A button with no matching response, or an empty one, only closes the dialog.
        val buttonResponse = view.presenter.buttonResponses[text]
        if (buttonResponse != null && buttonResponse.isNotEmpty()) {
            view.presenter.webViewPresenter.handleButtonResponse(buttonResponse)
        }
    }

    /**
     * Handle a dismissing of the dialog.
     */
    private fun onDismissed(view: JsAlertDialogView, dialog: DialogInterface) {
        // Runs for every dismissal, including button clicks. It clears the reference and reports
        // the alert as gone.
        view.dialog = null
        view.presenter.adDialogPresenter.alertDialogState.onAlertDismissed()
    }

}
