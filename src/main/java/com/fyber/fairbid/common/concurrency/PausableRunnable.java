package com.fyber.fairbid.common.concurrency;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A task that runs execute() at once unless its pause signal is paused. A run made while paused
 * waits, and runs on the executor at the next resume (or when resume() is called).
 */
public abstract class PausableRunnable implements Runnable {
    private final PauseSignal pauseSignal;
    private final ScheduledExecutorService executorService;
    private final AtomicBoolean waiting = new AtomicBoolean(false);
    private final PauseSignal.PauseListener resumeListener = new PauseSignal.PauseListener() {
        @Override
        public void onPause(PauseSignal pauseSignal) {
        }

        @Override
        public void onResume(PauseSignal pauseSignal) {
            resume();
        }
    };

    public PausableRunnable(PauseSignal pauseSignal, ScheduledExecutorService executorService) {
        this.pauseSignal = pauseSignal;
        this.executorService = executorService;
    }

    public abstract void execute();

    @Override
    public void run() {
        if (!pauseSignal.paused.get()) {
            execute();
        } else if (waiting.compareAndSet(false, true)) {
            pauseSignal.listeners.add(resumeListener);
            // The signal may have resumed before the listener was added.
            if (!pauseSignal.paused.get()) {
                resume();
            }
        }
    }

    /**
     * Runs the run that waits for the signal, if there is one.
     */
    public void resume() {
        if (waiting.compareAndSet(true, false)) {
            pauseSignal.listeners.remove(resumeListener);
            executorService.execute(this::execute);
        }
    }
}
