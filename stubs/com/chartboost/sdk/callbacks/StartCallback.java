// Stand-in for Chartboost's com.chartboost.sdk.callbacks.StartCallback, written from the SDK core's network adapter.
package com.chartboost.sdk.callbacks;

import com.chartboost.sdk.events.StartError;

public interface StartCallback {
    /** startError is null when the SDK started. */
    void onStartCompleted(StartError startError);
}
