/*
 * Runs JavaScript strings in one QuickJS context, created when the evaluator is constructed. Each
 * script is wrapped in a JS try/catch, so a thrown JS error comes back as a marker-prefixed string
 * instead of escaping. Both evaluate methods check for that marker, turn it into a Kotlin
 * exception, log it and pass it to every registered error listener. If the context could not be
 * created, every method below does nothing, and evaluateForResponse returns null.
 */
package com.draratix.android.sdk.core.js

import com.draratix.android.sdk.core.JavaScriptBridge
import com.draratix.android.sdk.initialization.JsErrorListener
import com.draratix.android.sdk.initialization.JsEvaluationError
import com.draratix.android.sdk.utility.DraraTixLog
import com.koushikdutta.quack.QuackContext
import java.io.Closeable

/**
 * Evaluates JS inside a QuickJS context.
 */
internal class JsEvaluator : Closeable {
    /**
     * Only Error is caught here, not Exception; after that, quackContext stays null for the
     * object's whole life.
     */
    private val quackContext = try {
        QuackContext.create()
    } catch (e: Error) {
        DraraTixLog.e("QuickJSEngine", "Error creating context: $e")
        null
    }

    /**
     * Each failed evaluation notifies every listener in this list, in insertion order.
     */
    val errorListeners = arrayListOf<JsErrorListener>()
    val bridge = JavaScriptBridge(this)

    /**
     * Evaluate a JS script.
     * @param script JS to execute
     */
    fun evaluate(script: String) {
        try {
            // The script is spliced in as plain statements, so its own value is dropped; the
            // result is undefined or, for example, "HyprEvalError x" after throw 'x'.
            val evalScript = """
          var response = undefined;
          try {
            $script
          } catch (error) {
            response = "HyprEvalError " + error;
          }
          response;
        """.trimIndent()

            val ret = quackContext?.evaluate(evalScript)

            // The check is a substring test, so any result text containing the marker counts as a
            // failure.
            if (ret != null && ret.toString().contains("HyprEvalError")) {
                throw Exception(ret.toString())
            }
        } catch (e: Exception) {
            DraraTixLog.e("Evaluate $script failed with exception $e", throwable = e)

            errorListeners.forEach {
                // This falls back to the stack trace array's toString when the exception has no
                // message.
                val errorMessage = e.localizedMessage ?: e.stackTrace.toString()
                it.onError(
                    JsEvaluationError(
                        errorMessage
                    )
                )
            }
        }
    }

    /**
     * Evaluate a JS script.
     * @param script JS to execute
     * @return script response if successful, null otherwise
     */
    fun evaluateForResponse(script: String): Any? {
        try {
            // Because the script becomes the right side of an assignment, it must be one
            // expression; for example, "1 + 2" yields 3.
            val evalScript = """
          var response = undefined;
          try {
            response = $script
          } catch (error) {
            response = "HyprEvalError " + error;
          }
          response;
        """.trimIndent()

            val ret = quackContext?.evaluate(evalScript)

            if (ret != null && ret.toString().contains("HyprEvalError")) {
                throw Exception(ret.toString())
            }

            // This is the raw value converted by QuackContext, which is null when the context is
            // missing.
            return ret
        } catch (e: Exception) {
            DraraTixLog.e("evaluateScriptForResponse $script failed with exception $e", throwable = e)

            errorListeners.forEach {
                val errorMessage = e.localizedMessage ?: e.stackTrace.toString()
                it.onError(
                    JsEvaluationError(
                        errorMessage
                    )
                )
            }
        }

        // This is reached only after a failure has been logged and reported.
        return null
    }

    /**
     * Closes the [QuackContext]
     */
    override fun close() {
        quackContext?.close()
    }

    /**
     * Set a global object on the [QuackContext]
     */
    public fun setGlobalObject(name: String, obj: Any) {
        quackContext?.globalObject?.set(name, obj)
    }
}
