/*
 * Forwards analytics events to Firebase Analytics through reflection. The constructor resolves the
 * instance and the logEvent method once and throws if the class cannot be found, and each logEvent
 * call invokes the cached method.
 */
package com.velvovik.internal.impl

import android.content.Context
import android.os.Bundle
import com.velvovik.sdk.base.EventLogger
import java.lang.reflect.Method

class FirebaseEventLogger(context: Context) : EventLogger {

    private val analytics: Any
    private val logEventMethod: Method

    init {
        val analyticsClass = Class.forName("com.google.firebase.analytics.FirebaseAnalytics")
        analytics = analyticsClass
            .getMethod("getInstance", Context::class.java)
            .invoke(null, context)!!
        logEventMethod = analyticsClass.getMethod(
            "logEvent", String::class.java, Bundle::class.java
        )
    }

    override fun logEvent(eventName: String, content: Bundle) {
        logEventMethod.invoke(analytics, eventName, content)
    }
}
