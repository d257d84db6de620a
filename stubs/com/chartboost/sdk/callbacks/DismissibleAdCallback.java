// Stand-in for Chartboost's com.chartboost.sdk.callbacks.DismissibleAdCallback, written from the SDK core's and the mediation layer's callers.
package com.chartboost.sdk.callbacks;

import com.chartboost.sdk.events.DismissEvent;

public interface DismissibleAdCallback extends AdCallback {
    void onAdDismiss(DismissEvent event);
}
