package com.fyber.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless function that loads the adapter passed to it. The single shared INSTANCE serves every
 * caller.
 */
public final class AdapterCloseAction extends Lambda implements Function1
{
    public static final AdapterCloseAction INSTANCE;
    
    static {
        INSTANCE = new AdapterCloseAction();
    }
    
    public AdapterCloseAction() {
        super(1);
    }
    
    @Override
    public final Object invoke(final Object o) {
        // The argument must be an AmazonInterstitialAdapter, or the cast throws
        // ClassCastException.
        final ApsInterstitialAdapter adapter = (AmazonInterstitialAdapter) o;
        adapter.load();
        return Unit.INSTANCE;
    }
}
