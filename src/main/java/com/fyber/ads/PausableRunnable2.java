/*
 * Holds a task back while the app is paused. When the signal is not paused, run hands the task to
 * the executor at once; otherwise it registers a one-shot listener that hands it over on the next
 * resume. The task never runs on the thread that calls run.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.PauseSignal;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.ContextReference;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class PausableRunnable2 implements Runnable {

  public final PauseSignal pauseSignal;
  public final Runnable task;
  public final ExecutorService executor;

  /**
   * Bundles an activity provider and an executor; the ContextReference passed in serves as the
   * ActivityProvider.
   */
  public static final class Dependencies {

    public final ActivityProvider activityProvider;

    public final ExecutorService executor;

    public Dependencies(ContextReference contextReference, ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
      this.activityProvider = contextReference;
      this.executor = scheduledThreadPoolExecutor;
    }
  }

  /**
   * Any ForegroundPauseSignal is accepted, but it is held only as a PauseSignal.
   */
  public PausableRunnable2(Runnable runnable, ForegroundPauseSignal pauseSignal, ExecutorService executorService) {
    this.task = runnable;
    this.pauseSignal = pauseSignal;
    this.executor = executorService;
  }

  @Override
  public void run() {
    // Each run call made while paused adds its own listener, so three calls during one pause lead
    // to three executions after resume.
    if (!this.pauseSignal.paused.get()) {
      this.executor.execute(this.task);
      return;
    }
    PauseSignal signal = this.pauseSignal;
    // Runs the task once, as soon as the signal resumes
    PauseSignal.PauseListener listener = new PauseSignal.PauseListener() {
          @Override
          public void onResume(PauseSignal pauseSignal) {
            // The listener removes itself first so it stays one-shot, and later resumes do not run
            // the task again.
            pauseSignal.listeners.remove(this);
            PausableRunnable2.this.executor.execute(PausableRunnable2.this.task);
          }

          @Override
          public void onPause(PauseSignal pauseSignal) {
          }
        };
    signal.listeners.add(listener);
  }
}
