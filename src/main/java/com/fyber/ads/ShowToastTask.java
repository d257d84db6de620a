/*
 * When executed, shows the stored message as a toast, using the context held by the given
 * CachedRequest.
 */
package com.fyber.ads;

import android.widget.Toast;

public final class ShowToastTask extends RunnableTask {
    public final CachedRequest activityHolder;
    public final String message;

    public ShowToastTask(CachedRequest cachedRequest, String message) {
        this.activityHolder = cachedRequest;
        this.message = message;
    }

    @Override
    public final void execute() {
        // A duration value of 1 is Toast.LENGTH_LONG.
        Toast.makeText(this.activityHolder.context, this.message, 1).show();
    }
}
