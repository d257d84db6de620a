/*
 * Shares one Android Handler between a worker pool and an alarm scheduler. Each is built on first
 * access of its Lazy field by a small factory that reads the enclosing instance's handler. Neither
 * is created if it is never used, and kotlin.lazy's default synchronized mode builds each at most
 * once.
 */
package com.fyber.ads;

import android.os.Handler;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HandlerServices {
    public final Lazy<WorkerThreadPool> workerQueue;
    public final Lazy<AlarmScheduler> alarmScheduler;
    public final Handler handler;

    public HandlerServices(final Handler handler) {
        Intrinsics.checkNotNullParameter(handler, "handler");
        this.handler = handler;
        this.workerQueue = LazyKt.lazy((Function0) new WorkerQueueFactory());
        this.alarmScheduler = LazyKt.lazy((Function0) new AlarmSchedulerFactory());
    }

    /**
     * An inner class, so invoke can reach HandlerServices.this.handler; arity 0 matches Function0.
     */
    private final class WorkerQueueFactory extends Lambda implements Function0 {
        @Override
        public final Object invoke() {
            final HandlerServices handlerServices = HandlerServices.this;
            return new WorkerThreadPool(handlerServices.handler);
        }

        WorkerQueueFactory() {
            super(0);
        }
    }

    private final class AlarmSchedulerFactory extends Lambda implements Function0 {
        @Override
        public final Object invoke() {
            final HandlerServices handlerServices = HandlerServices.this;
            return new AlarmScheduler(handlerServices.handler);
        }

        AlarmSchedulerFactory() {
            super(0);
        }
    }
}
