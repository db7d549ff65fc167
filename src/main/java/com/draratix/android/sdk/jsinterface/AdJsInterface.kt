/*
 * Exposes methods that JavaScript in a WebView can call, each forwarding to a JsMessageHandler
 * under a fixed message name. Calls with an argument go straight to messageListener.onMessage with
 * that argument as the payload. Calls without one use the send extension, which gets only the
 * name. Only methods marked JavascriptInterface are reachable from page script.
 */
package com.draratix.android.sdk.jsinterface

import android.webkit.JavascriptInterface
import com.draratix.android.sdk.webview.JsMessageHandler
import com.draratix.android.sdk.webview.send

internal class AdJsInterface(private val onJSMessageHandler: JsMessageHandler) {

    @JavascriptInterface
    fun abort(context: String) {
        // The name passed on matches the method name, and the other handlers follow the same rule.
        onJSMessageHandler.messageListener.onMessage("abort", context)
    }

    @JavascriptInterface
    fun adDidComplete() {
        onJSMessageHandler.send("adDidComplete")
    }

    @JavascriptInterface
    fun audioEvent(event: String) {
        onJSMessageHandler.messageListener.onMessage("audioEvent", event)
    }

    @JavascriptInterface
    fun closeAd() {
        onJSMessageHandler.send("closeAd")
    }

    @JavascriptInterface
    fun endOMSession() {
        onJSMessageHandler.send("endOMSession")
    }

    @JavascriptInterface
    fun pageReady() {
        onJSMessageHandler.send("pageReady")
    }

    @JavascriptInterface
    fun payoutComplete() {
        onJSMessageHandler.send("payoutComplete")
    }

    @JavascriptInterface
    fun presentDialog(presentDialogJsonString: String) {
        onJSMessageHandler.messageListener.onMessage("presentDialog", presentDialogJsonString)
    }

    @JavascriptInterface
    fun setClosable(enable: Boolean) {
        // The Boolean is sent as the text "true" or "false", because payloads are strings.
        onJSMessageHandler.messageListener.onMessage("setClosable", enable.toString())
    }

    @JavascriptInterface
    fun setNativeAdConfiguration(data: String) {
        onJSMessageHandler.messageListener.onMessage("setNativeAdConfiguration", data)
    }

    @JavascriptInterface
    fun setRecoveryPostParameters(params: String) {
        onJSMessageHandler.messageListener.onMessage("setRecoveryPostParameters", params)
    }

    @JavascriptInterface
    fun setTrampoline(trampoline: String) {
        onJSMessageHandler.messageListener.onMessage("setTrampoline", trampoline)
    }

    @JavascriptInterface
    fun startOMSession(sessionData: String) {
        onJSMessageHandler.messageListener.onMessage("startOMSession", sessionData)
    }

    @JavascriptInterface
    fun startWebtraffic(webTrafficJsonString: String) {
        // The JSON text goes on unparsed; the listener must decode it.
        onJSMessageHandler.messageListener.onMessage("startWebtraffic", webTrafficJsonString)
    }
}
