/*
 * String extensions for logging and long toasts; the @JvmName overload takes the text as an
 * argument and appears to Java as showToastLongText.
 */
package app.util.ext

import android.content.Context
import android.widget.Toast

fun String.logInfo(tag: String) {
    // Intentionally does nothing.
}

fun String.logError(tag: String) {
    // Intentionally does nothing.
}

fun String.showToastLong(context: Context) {
    Toast.makeText(context, this, Toast.LENGTH_LONG).show()
}

@JvmName("showToastLongText") fun showToastLong(text: String, context: Context) = text.showToastLong(context)
