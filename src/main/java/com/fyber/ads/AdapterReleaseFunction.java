/*
 * Stateless one-argument function, shared through INSTANCE, that casts its argument to
 * AmazonInterstitialAdapter2, calls load on it and returns Unit.
 */
package com.fyber.ads;

public final class AdapterReleaseFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
        
        public static final AdapterReleaseFunction INSTANCE = new AdapterReleaseFunction();

        @Override
        public final Object invoke(Object instance) {
            // An argument of any other type throws ClassCastException here, before load runs.
            ApsInterstitialAdapter adapter = (AmazonInterstitialAdapter2) instance;
            adapter.load();
            return kotlin.Unit.INSTANCE;
        }

        public AdapterReleaseFunction() {
            super(1);
        }
    }
