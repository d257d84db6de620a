package com.fyber.fairbid.common.concurrency;

import com.fyber.ads.CrashShutdownRunnable;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shared background executor of the SDK core, one per process. Its threads are daemons, so
 * they never keep the process alive. A task that throws reports the crash and shuts the SDK down.
 */
public final class ExecutorPool extends ScheduledThreadPoolExecutor {

    /**
     * One thread per processor, at least two.
     */
    public static final int POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());

    private static final class Holder {
        static final ExecutorPool INSTANCE = new ExecutorPool();
    }

    private ExecutorPool() {
        super(POOL_SIZE, new PoolThreadFactory());
    }

    public static ExecutorPool getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Every task runs inside a CrashShutdownRunnable; execute and submit come here too.
     */
    @Override
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        return super.schedule(new CrashShutdownRunnable(command, this), delay, unit);
    }

    private static final class PoolThreadFactory implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ExecutorPool-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
