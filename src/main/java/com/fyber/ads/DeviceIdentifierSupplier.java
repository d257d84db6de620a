/*
 * Lazily produces a device identifier by joining the build product name and the Android ID with an
 * underscore, returning "unknown" when either is missing or no context is set.
 */
package com.fyber.ads;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DeviceIdentifierSupplier extends Lambda<String> implements Function0<String> {
    public final IdUtils contextHolder;

    public DeviceIdentifierSupplier(IdUtils idUtils) {
        // Arity 0 matches the no-argument Function0 contract.
        super(0);
        this.contextHolder = idUtils;
    }

    @Override
    public final String invoke() {
        String product = Build.PRODUCT;
        Context context = this.contextHolder.context;
        String androidId = null;
        if (context != null) {
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        }
        // A product "p" with ID "abc" gives "p_abc"; a null context leaves the ID null and yields
        // "unknown".
        return (product == null || androidId == null) ? "unknown" : product + "_" + androidId;
    }
}
