/*
 * Passes each page-script call to one listener as a name plus an optional data string. The send
 * extension covers calls that carry no payload by passing null as the data.
 */
package com.draratix.android.sdk.webview

/**
 * Receives the messages that the page's JavaScript interfaces send by name.
 */
internal fun interface JsMessageListener {
    fun onMessage(name: String, data: String?)
}

/**
 * Hands each JavaScript call to its listener as a named message.
 */
internal class JsMessageHandler(val messageListener: JsMessageListener)

/**
 * Sends a message that carries no data.
 */
internal fun JsMessageHandler.send(name: String) = messageListener.onMessage(name, null)
