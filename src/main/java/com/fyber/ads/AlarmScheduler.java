package com.fyber.ads;

import android.os.Handler;

/**
 * Times the delayed ad-transparency work on the thread of its handler.
 */
public final class AlarmScheduler {
    public final Handler handler;

    public AlarmScheduler(Handler handler) {
        this.handler = handler;
    }
}
