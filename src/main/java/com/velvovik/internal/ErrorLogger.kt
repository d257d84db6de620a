package com.velvovik.internal

import android.util.Log

/**
 * Logs a caught throwable under tag as message plus the throwable's class name, with cause as the
 * stack trace.
 */
object ErrorLogger {

    fun logError(error: Throwable, message: String, tag: String, cause: Throwable) {
        Log.e(tag, message + error.javaClass.name, cause)
    }

    fun warning(error: Throwable, message: String, tag: String, cause: Throwable) {
        Log.w(tag, message + error.javaClass.name, cause)
    }
}
