/*
 * Kotlin no-argument function object that asks the static APS slot loader, when one is set, to
 * load a rewarded slot for the stored slot name, and returns Unit either way.
 */
package com.fyber.ads;

import com.fyber.fairbid.adapters.APSAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ApsRewardedSlotLoadAction extends Lambda implements Function0 {
    public final String slot;

    public ApsRewardedSlotLoadAction(String str) {
        super(0);
        this.slot = str;
    }

    @Override
    public final Object invoke() {
        APSAdapter.SlotLoader slotLoader = APSAdapter.slotLoader;
        if (slotLoader != null) {
            slotLoader.loadAPSRewardedSlot(this.slot);
        }
        return Unit.INSTANCE;
    }
}
