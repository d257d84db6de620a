package com.fyber.ads;

/**
 * Lets subclasses supply execute, which run calls directly on the running thread.
 */
public abstract class RunnableTask implements Runnable {
    public abstract void execute();

    @Override
    public final void run() {
        execute();
    }
}
