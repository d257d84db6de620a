/*
 * Fixed-size thread pool whose factory makes one ExecutorThread per worker, named
 * FyberExecutorThread. Each thread lowers its own priority before running tasks.
 */
package com.fyber.ads;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class FyberExecutor extends ThreadPoolExecutor {
    /**
     * Two threads per core plus one; for example, 4 cores give 9 threads.
     */
    public static final int POOL_SIZE = (Runtime.getRuntime().availableProcessors() * 2) + 1;

    public FyberExecutor() {
        super(POOL_SIZE, POOL_SIZE, 0, TimeUnit.SECONDS, new LinkedBlockingQueue(), new ExecutorThreadFactory());
    }

    public static final class ExecutorThreadFactory implements ThreadFactory {
        
        @Override
        public final Thread newThread(Runnable r) {
            return new ExecutorThread(r);
        }
    }

    public static final class ExecutorThread extends Thread {
        public ExecutorThread(Runnable runnable) {
            super(runnable);
            setName("FyberExecutorThread");
        }

        @Override
        public final void run() {
            // Called inside run so it affects the worker thread itself; 10 is Android's background
            // priority level.
            android.os.Process.setThreadPriority(10);
            super.run();
        }
    }
}
