package com.fyber.fairbid.ads;

/**
 * Why an ad of the SDK lost to an ad from elsewhere, as the app tells it through notifyLoss.
 */
public enum LossNotificationReason {
    LostOnPrice
}
