/*
 * A zero-argument function that builds a new Ogury banner view for the stored context each time it
 * is invoked.
 */
package com.fyber.ads;

import android.content.Context;

import com.ogury.ed.OguryBannerAdView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OguryBannerViewFactory extends Lambda implements Function0 {
    public final SharedHolder oguryAPIWrapper;
    public final Context context;

    public OguryBannerViewFactory(final SharedHolder oguryAPIWrapper, final Context context) {
        super(0);
        this.oguryAPIWrapper = oguryAPIWrapper;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        final OguryBannerViewFactory oguryBannerViewFactory = this;
        // Calling getClass() dereferences the wrapper, so a null wrapper throws
        // NullPointerException before any view is created.
        oguryBannerViewFactory.oguryAPIWrapper.getClass();
        final Context context = oguryBannerViewFactory.context;
        Intrinsics.checkNotNullParameter(context, "context");
        return new OguryBannerAdView(context);
    }
}
