/*
 * Reads an InputStream fully as UTF-8 text, then closes it.
 */
package com.draratix.android.sdk.extensions

import java.io.BufferedReader
import java.io.InputStream

internal fun InputStream.readText(): String {
    return BufferedReader(this.reader()).use { reader ->
        reader.readText()
    }
}
