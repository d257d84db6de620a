/*
 * Turns activity lifecycle events into a PauseSignal. When an activity pauses, a delayed message
 * is posted on the main looper, and the signal becomes paused only if no activity resumes within
 * pauseTimeoutMs. A resume cancels any pending message and, if the signal was paused, flips it
 * back and notifies listeners with onResume. The atomic paused flag ensures each transition
 * notifies listeners once. The remaining lifecycle callbacks do nothing.
 */
package com.fyber.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fyber.fairbid.common.concurrency.PauseSignal;
import com.fyber.fairbid.internal.Logger;

import java.util.Iterator;
import java.util.Locale;

public class ForegroundPauseSignal extends PauseSignal implements Application.ActivityLifecycleCallbacks {
    public final Handler handler;
    public final int pauseTimeoutMs;

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    public ForegroundPauseSignal(int timeoutMs,
                                 String name) {
        super(name);
        this.pauseTimeoutMs = timeoutMs;
        // Runs on the main looper, so pause handling happens on the main thread after the delay.
        this.handler = new Handler(Looper.getMainLooper(), (Handler.Callback) message -> handlePauseMessage(message));
    }

    // Message 123 is the delayed pause posted when an activity is paused.
    private boolean handlePauseMessage(Message message) {
        boolean z = true;
        // Messages with any other what value return false, so they are left unhandled.
        if (message.what != 123) {
            z = false;
        } else if (paused.compareAndSet(false, true)) {
            Logger.info(String.format(Locale.ENGLISH, "PauseSignal \"%s\" is pausing...", new Object[]{name}));
            pausedAt = System.currentTimeMillis();
            this.stateChangedAt = this.pausedAt;
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ((PauseSignal.PauseListener) iterator.next()).onPause(this);
            }
        }
        return z;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        ForegroundPauseSignal thisr = this;
        // At most one delayed pause is pending at a time, and none is posted while already paused.
        // For example, with a 1000 ms timeout, a pause at 0 ms followed by a resume at 400 ms
        // removes the message, so no pause event fires.
        if (!thisr.handler.hasMessages(123) && !thisr.paused.get()) {
            thisr.handler.sendEmptyMessageDelayed(123, (long) thisr.pauseTimeoutMs);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        handler.removeMessages(123);
        // Listeners are notified only if the signal had actually paused. A resume inside the
        // timeout only cancels the pending message.
        if (paused.compareAndSet(true, false)) {
            this.stateChangedAt = System.currentTimeMillis();
            Locale locale = Locale.ENGLISH;
            Object[] objArr = new Object[2];
            objArr[0] = name;
            // paused was just set to false, so this normally uses stateChangedAt. For example,
            // paused at 10000 and resumed at 12500 logs 2500ms.
            objArr[1] = Long.valueOf((!paused.get() ? this.stateChangedAt : System.currentTimeMillis()) - this.pausedAt);
            Logger.info(String.format(locale, "PauseSignal \"%s\" is resuming after %dms", objArr));
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ((PauseSignal.PauseListener) iterator.next()).onResume(this);
            }

        }
    }
}
