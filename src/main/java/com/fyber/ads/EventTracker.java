/*
 * Sends event2 through the queue after two checks: getClass on the queue, and a null check on
 * event reported under paramName. event itself is only checked, while event2 is what gets sent.
 */
package com.fyber.ads;

import kotlin.jvm.internal.Intrinsics;

public final class EventTracker {
    public static void dispatch(EventSendingQueue eventSendingQueue, AnalyticsEvent event, String paramName, AnalyticsEvent event2, boolean flag) {
        eventSendingQueue.getClass();
        Intrinsics.checkNotNullParameter(event, paramName);
        eventSendingQueue.send(event2, flag);
    }
}
