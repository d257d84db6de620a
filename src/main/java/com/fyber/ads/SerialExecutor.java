/*
 * State for running tasks in order: a public, untyped list of pending tasks, a running flag, and a
 * class logger.
 */
package com.fyber.ads;

import java.util.LinkedList;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class SerialExecutor {

    public static final Logger logger = Logger.getLogger(SerialExecutor.class.getName());

    /**
     * Raw LinkedList, so elements are untyped and any reader must cast them.
     */
    public final LinkedList tasks = new LinkedList();

    public boolean running = false;

    /**
     * A runnable paired with the executor that runs it.
     */
    public static final class Task {
        public final Executor executor;
        public final Runnable runnable;

        public Task(Runnable runnable, Executor executor) {
            this.runnable = runnable;
            this.executor = executor;
        }
    }
}
