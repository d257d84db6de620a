/*
 * Sends analytics events through an EventSender, wrapping each one in a retrying task on the
 * scheduled executor. When an attempt finishes, DrainQueueAction takes the next event from a
 * bounded queue and sends it through the pausable path, so queued events go out one after another.
 * If the queue is empty, the sender is marked idle instead. Immediate sends skip the pausable
 * wrapper.
 */
package com.fyber.ads;

import com.fyber.fairbid.internal.Logger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class QueuingEventSender {
    public final AtomicBoolean isIdle;
    public final ArrayBlockingQueue<AnalyticsEvent> queue;
    public final EventSender sender;
    public final ScheduledExecutorService ioExecutor;
    public final PausableRunnable2.Dependencies foregroundTaskFactory;

    public QueuingEventSender(EventSender sender, ScheduledThreadPoolExecutor scheduledExecutor, PausableRunnable2.Dependencies foregroundTaskFactory) {
        this.sender = sender;
        this.ioExecutor = scheduledExecutor;
        this.foregroundTaskFactory = foregroundTaskFactory;
        // Starts false. Only DrainQueueAction sets it to true, through compareAndSet, so repeated
        // empty polls change nothing.
        this.isIdle = new AtomicBoolean(false);
        // Holds at most 10000 waiting events.
        this.queue = new ArrayBlockingQueue<>(10000);
    }

    public final void send(AnalyticsEvent event, boolean sendImmediately) {
        // Built from the event's type; the retry task is registered on its listeners below.
        EventHandler handler = new EventHandler(event.base.eventType);

        // Sends the next queued event once the current one is done
        final class DrainQueueAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            @Override
            public final Object invoke() {
                QueuingEventSender queueSender = QueuingEventSender.this;
                AnalyticsEvent nextEvent = queueSender.queue.poll();
                if (nextEvent != null) {
                    Logger.debug("[QueuingEventSender] The event " + nextEvent.base.eventType + " will now be sent");
                    // Passing false routes queued events through createTask, so they run as
                    // pausable tasks at background priority.
                    queueSender.send(nextEvent, false);
                } else {
                    queueSender.isIdle.compareAndSet(false, true);
                }
                return kotlin.Unit.INSTANCE;
            }

            public DrainQueueAction() {
                super(0);
            }
        }

        final class SendEventAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            @Override
            public final Object invoke() {
                QueuingEventSender.this.sender.sendEvent(event, handler);
                return kotlin.Unit.INSTANCE;
            }

            public SendEventAction() {
                super(0);
            }
        }
        
        Runnable sendEvent;
        if (sendImmediately) {
            sendEvent = () -> this.sender.sendEvent(event, handler);
        } else {
            sendEvent = createTask(new SendEventAction());
        }
        // RetryingTask runs sendEvent on ioExecutor with DrainQueueAction attached. Registering it
        // on the handler before start ensures it is listed before the first attempt can run.
        RetryScheduler retryTask = new RetryingTask(sendEvent, this.ioExecutor, new DrainQueueAction());
        handler.listeners.add(retryTask);
        retryTask.start();
    }

    /**
     * Wraps action in a Runnable and builds a PausableRunnable2 on ioExecutor. The background ad
     * priority is read from the activity provider when the task is created.
     */
    public final PausableRunnable2 createTask(kotlin.jvm.functions.Function0 action) {
        kotlin.jvm.functions.Function0 runAction = action;
        PausableRunnable2.Dependencies dependencies = this.foregroundTaskFactory;
        Runnable runnable = () -> runAction.invoke();
        ScheduledExecutorService executor = this.ioExecutor;
        return new PausableRunnable2(runnable, dependencies.activityProvider.getBackgroundAdPriority(), executor);
    }
}
