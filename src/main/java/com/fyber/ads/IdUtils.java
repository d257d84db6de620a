package com.fyber.ads;

import android.content.Context;

import com.fyber.fairbid.common.concurrency.ExecutorPool;
import com.fyber.fairbid.common.concurrency.PauseSignal;
import com.fyber.fairbid.internal.ContextReference;
import com.fyber.fairbid.internal.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The device's ids sent with requests: the advertising id with its limit-ad-tracking flag, read in
 * the background by the given callable and read again each time the app comes back to the
 * foreground (the user may have reset it), and the Amazon device id. The advertising id is not
 * read when the start options disable it. No app set id source is known, so it is never given.
 */
public class IdUtils implements TimedLookup {
    public final Context context;
    public final MuteController startOptions;
    public final Callable<TimedLookup.Record> advertisingInfoCallable;
    public final Lazy<String> amazonDeviceId = LazyKt.lazy(new DeviceIdentifierSupplier(this));
    public volatile Future<TimedLookup.Record> advertisingInfoFuture;
    /**
     * The advertising info last read, kept when a later read fails.
     */
    public volatile TimedLookup.Record advertisingInfo;

    @SuppressWarnings("unchecked")
    public IdUtils(ContextReference contextReference, ContextReference activityProvider, MuteController startOptions, Callable cb) {
        this.context = contextReference.getApplicationContext();
        this.startOptions = startOptions;
        this.advertisingInfoCallable = cb;
        activityProvider.getBackgroundAdPriority().listeners.add(this);
        readAdvertisingInfo();
    }

    private void readAdvertisingInfo() {
        if (!startOptions.isAdvertisingIdDisabled()) {
            advertisingInfoFuture = ExecutorPool.getInstance().submit(advertisingInfoCallable);
        }
    }

    /**
     * Waits up to timeoutMs for the advertising info being read.
     *
     * @return the info, the one read before when this read fails, null when the advertising id is
     * disabled or was never read
     */
    public TimedLookup.Record awaitAdvertisingInfo(long timeoutMs) {
        Future<TimedLookup.Record> future = advertisingInfoFuture;
        if (startOptions.isAdvertisingIdDisabled() || future == null) {
            return null;
        }
        try {
            advertisingInfo = future.get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Logger.trace(e);
        }
        return advertisingInfo;
    }

    public TimedLookup.Record getAdvertisingInfo(long timeoutMs) {
        return awaitAdvertisingInfo(timeoutMs);
    }

    public TimedLookup.Record getDeviceIdRecord(long timeoutMs) {
        return awaitAdvertisingInfo(timeoutMs);
    }

    @Override
    public TimedLookup.Record getEntry(long timeoutMs) {
        return awaitAdvertisingInfo(timeoutMs);
    }

    public TimedLookup.ScopedId awaitAppSetInfo(long timeoutMs) {
        return null;
    }

    public TimedLookup.ScopedId getAppSetId(long timeoutMs) {
        return awaitAppSetInfo(timeoutMs);
    }

    @Override
    public TimedLookup.ScopedId getKey(long timeoutMs) {
        return awaitAppSetInfo(timeoutMs);
    }

    @Override
    public void onResume(PauseSignal pauseSignal) {
        readAdvertisingInfo();
    }

    @Override
    public void onPause(PauseSignal pauseSignal) {
    }
}
