/*
 * A Kotlin one-argument function that receives a Throwable and hands its message to the captured
 * BannerView as a BannerError of kind UNKNOWN, returning Unit.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.ads.banner.BannerError;
import com.fyber.fairbid.ads.banner.internal.BannerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BannerErrorHandler extends Lambda implements Function1 {
    public final BannerView $bannerView;

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to Throwable, so any other type throws ClassCastException; a null
        // message is passed on as is.
        Throwable th = (Throwable) obj;
        BannerView bannerView = this.$bannerView;
        String message = th.getMessage();
        RequestFailure requestFailure = RequestFailure.UNKNOWN;
        bannerView.handleError(new BannerError(message, requestFailure));
        return Unit.INSTANCE;
    }

    public BannerErrorHandler(BannerView bannerView) {
        // Arity 1 tells the Kotlin Lambda base class that this function takes one argument.
        super(1);
        this.$bannerView = bannerView;
    }
}
