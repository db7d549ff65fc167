/*
 * Lets WebView JavaScript send browser-style requests to a JsMessageHandler, using the method name
 * as the message name. Most calls forward their string argument unchanged. Boolean flags become
 * "true" or "false" text.
 */
package com.draratix.android.sdk.jsinterface

import android.webkit.JavascriptInterface
import com.draratix.android.sdk.webview.JsMessageHandler
import com.draratix.android.sdk.webview.send
import org.json.JSONObject

internal class BrowserJsInterface(private val onJSMessageHandler: JsMessageHandler) {

    @JavascriptInterface
    fun close() {
        onJSMessageHandler.send("close")
    }

    @JavascriptInterface
    fun createCalendarEvent(params: String) {
        onJSMessageHandler.messageListener.onMessage("createCalendarEvent", params)
    }

    @JavascriptInterface
    fun open(url: String) {
        onJSMessageHandler.messageListener.onMessage("open", url)
    }

    @JavascriptInterface
    fun playVideo(url: String) {
        onJSMessageHandler.messageListener.onMessage("playVideo", url)
    }

    @JavascriptInterface
    fun setOrientationProperties(allowOrientationChange: Boolean, forceOrientation: String) {
        // Both values are strings, so the JSON has keys "allowOrientationChange" and
        // "forceOrientationChange" with string values, for example
        // {"allowOrientationChange":"true","forceOrientationChange":"portrait"}.
        val map = mapOf(
            "allowOrientationChange" to allowOrientationChange.toString(),
            "forceOrientationChange" to forceOrientation
        )
        // The two arguments travel as one JSON string, because onMessage takes a single payload.
        onJSMessageHandler.messageListener.onMessage("setOrientationProperties", JSONObject(map).toString())
    }

    @JavascriptInterface
    fun storePicture(uri: String) {
        onJSMessageHandler.messageListener.onMessage("storePicture", uri)
    }

    @JavascriptInterface
    fun useCustomClose(enable: Boolean) {
        onJSMessageHandler.messageListener.onMessage("useCustomClose", enable.toString())
    }
}
