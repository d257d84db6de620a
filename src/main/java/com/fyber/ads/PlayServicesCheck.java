/*
 * Checks once, on first access, whether Google Play services is usable on this device, and caches
 * the Boolean.
 */
package com.fyber.ads;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PlayServicesCheck {
    public final Context context;
    public final Lazy playServicesAvailable = LazyKt.lazy(new PlayServicesCheckInitializer());

    public PlayServicesCheck(Context context) {
        this.context = context;
    }

    final class PlayServicesCheckInitializer extends Lambda implements Function0 {
        PlayServicesCheckInitializer() {
            super(0);
        }

        @Override
        public final Object invoke() {
            // A result of 0 is ConnectionResult.SUCCESS, and any other status code, such as
            // missing or outdated services, gives false.
            return Boolean.valueOf(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(PlayServicesCheck.this.context) == 0);
        }
    }
}
