package com.fyber.fairbid.common.concurrency;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A named paused/running state whose listeners hear each pause and resume. Subclasses drive it
 * (ForegroundPauseSignal from the activity lifecycle).
 */
public class PauseSignal {
    public final String name;
    public final AtomicBoolean paused = new AtomicBoolean(false);
    /**
     * Listeners may add or remove themselves while the others are being called.
     */
    public final Set<PauseListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * When the last pause began, in ms.
     */
    public volatile long pausedAt;
    /**
     * When the state last changed (the pause time, then the resume time), in ms.
     */
    public volatile long stateChangedAt;

    public PauseSignal(String name) {
        this.name = name;
    }

    public interface PauseListener {
        void onPause(PauseSignal pauseSignal);

        void onResume(PauseSignal pauseSignal);
    }
}
