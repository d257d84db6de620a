/*
 * A no-argument function that, when invoked, passes the stored slot string to the adapter's static
 * slot loader to load an interstitial slot, does nothing if no loader is set, and always returns
 * Unit.
 */
package com.fyber.ads;

import com.fyber.fairbid.adapters.APSAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ApsSlotInvoker extends Lambda implements Function0 {
    public final String slot;

    public ApsSlotInvoker(String str) {
        super(0);
        this.slot = str;
    }

    @Override
    public final Object invoke() {
        APSAdapter.SlotLoader slotLoader = APSAdapter.slotLoader;
        if (slotLoader != null) {
            slotLoader.loadAPSInterstitialSlot(this.slot);
        }
        return Unit.INSTANCE;
    }
}
