/*
 * Looks up the device's Google advertising ID and its limit-ad-tracking flag as a Callable,
 * packing both into a TimedLookup.Record.
 */
package com.fyber.ads;

import android.content.Context;

import com.fyber.fairbid.internal.Logger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.concurrent.Callable;

public final class AdvertisingIdCallable implements Callable<TimedLookup.Record> {

    public final Context context;

    public AdvertisingIdCallable(final Context context) {
        this.context = context;
    }

    @Override
    public final TimedLookup.Record call() throws Exception {
        TimedLookup.Record record;
        try {
            // This Play Services call blocks, so it belongs on a worker thread, which suits
            // running it as a Callable.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.context);
            Logger.debug("Using Google Play Services...");

            String advertisingId = adInfo.getId();
            boolean limitAdTracking = adInfo.isLimitAdTrackingEnabled();
            record = new TimedLookup.Record(advertisingId, limitAdTracking);
        } catch (Exception e) {
            Logger.warn("It was not possible to access Android's advertising data (AAID & 'limited tracking' info)");
            e.printStackTrace();
            record = null;
        }
        return record;
    }
}
