package com.fyber.ads;

import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on the app's main thread, in the order they are given. Shutting it down only stops
 * it from taking new tasks: the main thread itself goes on.
 */
public final class ExecutorPool2 extends AbstractExecutorService {

    private volatile boolean shutdown;

    @Override
    public void execute(Runnable command) {
        if (shutdown || !Handlers.mainHandler.post(command)) {
            throw new RejectedExecutionException("ExecutorPool2 - the main thread does not take tasks");
        }
    }

    /**
     * @param alwaysPost when false and the caller is on the main thread, the task runs at once;
     *                   otherwise it is posted behind the tasks already waiting
     */
    public Future<?> submit(Runnable task, boolean alwaysPost) {
        if (!alwaysPost && Looper.myLooper() == Looper.getMainLooper()) {
            FutureTask<Object> future = new FutureTask<>(task, null);
            future.run();
            return future;
        }
        return submit(task);
    }

    @Override
    public void shutdown() {
        shutdown = true;
    }

    @Override
    public List<Runnable> shutdownNow() {
        shutdown = true;
        return Collections.emptyList();
    }

    @Override
    public boolean isShutdown() {
        return shutdown;
    }

    @Override
    public boolean isTerminated() {
        return shutdown;
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) {
        return shutdown;
    }
}
