/*
 * Bundles what the HyprMX SDK needs to initialize: the SDK handle, a context, distributor and user
 * ids, a child-directed flag and the adapter's init listener, plus an atomic initialized flag.
 */
package com.fyber.ads;

import android.content.Context;

import com.fyber.fairbid.sdk.mediation.adapter.hyprmx.HyprmxAdapter;
import com.hyprmx.android.sdk.consent.ConsentStatus;
import com.hyprmx.android.sdk.core.HyprMX;
import com.hyprmx.android.sdk.core.HyprMXIf;

import java.util.concurrent.atomic.AtomicBoolean;

public final class HyprMxInitializer {

    public final HyprMX hyprMX;

    public final Context context;

    public final String distributorId;

    public final String userId;

    public final boolean childDirected;

    /**
     * The constructor sets this to false. Being an AtomicBoolean, it can be read and set from
     * several threads without a lock.
     */
    public final AtomicBoolean initialized;

    /**
     * The adapter's listener is stored directly in this field, so HyprmxAdapter.InitListener must
     * be a HyprMX initialization listener.
     */
    public final HyprMXIf.HyprMXInitializationListener initListener;

    public HyprMxInitializer(
            final HyprMX hyprMX,
            final Context context,
            final String distributorId,
            final String userId,
            final boolean childDirected,
            final HyprmxAdapter.InitListener initListener
    ) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(hyprMX, "hyprMX");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(distributorId, "distributorId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userId, "userId");
        this.hyprMX = hyprMX;
        this.context = context;
        this.distributorId = distributorId;
        this.userId = userId;
        this.childDirected = childDirected;
        // Unlike the other references, the listener is not null-checked and may be null.
        this.initListener = initListener;
        this.initialized = new AtomicBoolean(false);
    }

    /**
     * Because it is static, a single consent status is shared by every initializer, and it starts
     * as unknown.
     */
    public static ConsentStatus consentStatus = ConsentStatus.CONSENT_STATUS_UNKNOWN;
}
