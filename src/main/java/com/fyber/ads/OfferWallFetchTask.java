/*
 * Prepares an offer wall start on top of the base class's context, activity and callback wiring,
 * and adds the offer wall options. Its one override bounds how long the advertising info is waited
 * for. It skips the wait entirely when the options disable the advertising id.
 */
package com.fyber.ads;

import com.fyber.ads.TimedLookup.Record;
import com.fyber.fairbid.ads.OfferWallStartOptions;
import com.fyber.fairbid.internal.ContextReference;
import com.fyber.fairbid.internal.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import kotlin.p;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OfferWallFetchTask extends IdUtils {
    @NotNull
    public final OfferWallStartOptions offerWallStartOptions;

    public OfferWallFetchTask(
            @NotNull ContextReference contextReference,
            @NotNull ContextReference activityProvider,
            @NotNull OfferWallStartOptions offerWallStartOptions,
            @NotNull MuteController fairBidStartOptions,
            @NotNull Callable cb
    ) {
        // Java requires the super call first, so the null checks below run only after the base
        // constructor has already received the arguments.
        super(contextReference, activityProvider, fairBidStartOptions, cb);
        Intrinsics.checkNotNullParameter(contextReference, "contextReference");
        Intrinsics.checkNotNullParameter(activityProvider, "activityProvider");
        Intrinsics.checkNotNullParameter(offerWallStartOptions, "offerWallStartOptions");
        Intrinsics.checkNotNullParameter(fairBidStartOptions, "fairBidStartOptions");
        Intrinsics.checkNotNullParameter((Object)cb, "callable");
        this.offerWallStartOptions = offerWallStartOptions;
    }

    @Override
    @Nullable
    public Record awaitAdvertisingInfo(long timeoutMs) {
        /* If the publisher disabled the advertising id usage, the advertising info is not awaited. */
        if (offerWallStartOptions.isAdvertisingIdDisabled()) {
            // Returns without waiting and without touching the stored advertisingInfo.
            return null;
        }

        Object result;
        try {
            Future<Record> future = this.advertisingInfoFuture;
            // Blocks for at most timeoutMs milliseconds; for example, 500 waits half a second. A
            // missing future yields null with no wait. Any throwable, including a timeout,
            // interruption or execution failure, is caught instead of thrown.
            result = p.f(future != null ? (Record) future.get(timeoutMs, TimeUnit.MILLISECONDS) : null);
        } catch (Throwable t) {
            result = p.f(ResultKt.createFailure(t));
        }
        Throwable error = p.c(result);
        // With no error, the fetched value replaces advertisingInfo. With an error, the error is
        // only traced and the earlier value stays, so the method returns whatever was last stored.
        if (error == null) {
            advertisingInfo = (Record) result;
        } else {
            Logger.trace(error);
        }

        return advertisingInfo;
    }
}
