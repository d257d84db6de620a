/*
 * Handles a failed banner request. Given the error, it logs it and fails the banner view's pending
 * next-result future with that same throwable, so whoever waits on that future receives the
 * failure instead of a result.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.banner.internal.BannerView;
import com.fyber.fairbid.internal.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class BannerErrorHandler extends Lambda<Unit> implements Function1<Throwable, Unit> {
    public final BannerView bannerView;

    public BannerErrorHandler(BannerView bannerView) {
        super(1);
        this.bannerView = bannerView;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Throwable th) {
        Throwable error = th;
        Intrinsics.checkNotNullParameter(error, "error");
        // trimMargin strips the indentation and the leading bar from the second log line.
        Logger.debug(StringsKt.trimMargin("BannerView - Banner request finished with an error - " + error.getMessage() + "\n                        |Setting its result to be used on the next time interval", "|"));
        this.bannerView.nextResultFuture.setException(th);
        return Unit.INSTANCE;
    }
}
