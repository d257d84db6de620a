package com.velvovik.sdk.base

import android.os.Bundle

/**
 * Receives the mediation layer's analytics events.
 */
interface EventLogger {
    fun logEvent(eventName: String, content: Bundle)
}
