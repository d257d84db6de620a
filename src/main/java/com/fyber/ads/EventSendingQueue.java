/*
 * Gates analytics events by remote configuration and feeds them into a bounded queue of a queuing
 * sender. When the sender is idle, the caller that claims it takes the head of the queue and sends
 * it.
 */
package com.fyber.ads;

import com.fyber.fairbid.internal.Logger;

public final class EventSendingQueue {
    public final DefaultAdRequest configuration;
    public final QueuingEventSender eventSender;
    
    public EventSendingQueue(final QueuingEventSender eventSender, final DefaultAdRequest configuration) {
        this.eventSender = eventSender;
        this.configuration = configuration;
    }
    
    public final void send(final AnalyticsEvent analyticsEvent, final boolean immediate) {
        final int eventId = analyticsEvent.base.eventType;
        // Both the global "enabled" key and the key named after the event type number must allow
        // sending, each read with true as the fallback argument; for type 12 the keys are
        // "enabled" and "12".
        if (this.configuration.get$fairbid_sdk_release("enabled", true) && this.configuration.get$fairbid_sdk_release(String.valueOf(eventId), true)) {
            QueuingEventSender eventSender = this.eventSender;
            if (eventSender.queue.offer(analyticsEvent)) {
                final StringBuilder sb = new StringBuilder();
                sb.append("[QueuingEventSender] The event ");
                sb.append(analyticsEvent.base.eventType);
                sb.append(" has been queued successfully");
                Logger.debug(sb.toString());
                // compareAndSet lets only one caller flip the sender from idle to busy, so
                // concurrent calls do not both start a send; the others just leave their event
                // queued.
                if (eventSender.isIdle.compareAndSet(true, false)) {
                    // The polled event may be an earlier queued one rather than the event just
                    // offered.
                    final AnalyticsEvent analyticsEvent2 = eventSender.queue.poll();
                    if (analyticsEvent2 != null) {
                        final StringBuilder sb2 = new StringBuilder();
                        sb2.append("[QueuingEventSender] The event ");
                        sb2.append(analyticsEvent2.base.eventType);
                        sb2.append(" will now be sent");
                        Logger.debug(sb2.toString());
                        eventSender.send(analyticsEvent2, immediate);
                    }
                    else {
                        // If the queue was drained in between, the flag is put back to idle so a
                        // later call can claim the sender again.
                        eventSender.isIdle.compareAndSet(false, true);
                    }
                }
            }
            else {
                final StringBuilder sb3 = new StringBuilder();
                sb3.append("[QueuingEventSender] Discarding event ");
                sb3.append(analyticsEvent.base.eventType);
                sb3.append(" - the queue has reached its maximum size of ");
                sb3.append(10000);
                Logger.debug(sb3.toString());
            }
        }
        else {
            Logger.format("Event %d is not being sent - disabled by remote configuration.", eventId);
        }
    }
}
