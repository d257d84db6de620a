package com.fyber.ads;

/**
 * Gives the executor that runs tasks on the app's main thread, where network views are built.
 */
public final class ExecutorPoolProvider {

    private static final ExecutorPool2 EXECUTOR = new ExecutorPool2();

    private ExecutorPoolProvider() {
    }

    public static ExecutorPool2 getExecutor() {
        return EXECUTOR;
    }
}
