/*
 * Holds a banner for a numeric slot whose view is built lazily on first use, sized from the device
 * screen and with auto-refresh off. Showing it forces the view to be created, sends a successful
 * display result wrapping it on the ad display's event stream, and returns that display.
 */
package com.fyber.ads;

import android.content.Context;

import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.Logger;
import com.my.target.ads.MyTargetView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MyTargetCachedBannerAd extends CachedAdBase {
    public final Context context;
    public final DeviceScreen screenUtils;
    public final AdDisplay adDisplay;
    /**
     * Kotlin's lazy runs the initializer once, on the first getValue, and later calls return the
     * same view.
     */
    public final Lazy view;

    @Override
    public final boolean isAvailable() {
        return true;
    }

    public MyTargetCachedBannerAd(int slotId, Context context, DeviceScreen deviceScreen, AdDisplay adDisplay) {
        this.context = context;
        this.screenUtils = deviceScreen;
        this.adDisplay = adDisplay;
        // The slot id is captured in the initializer, so no view exists until show is called.
        this.view = LazyKt.lazy(new ViewInitializer(slotId));
    }

    final class ViewInitializer extends Lambda implements Function0 {
        final int slotId;

        ViewInitializer(int slotId) {
            super(0);
            this.slotId = slotId;
        }

        @Override
        public final Object invoke() {
            MyTargetView myTargetView = new MyTargetView(MyTargetCachedBannerAd.this.context);
            int i = this.slotId;
            MyTargetCachedBannerAd myTargetCachedBannerAd = MyTargetCachedBannerAd.this;
            myTargetView.setSlotId(i);
            // Large screens get a 728x90 leaderboard and all others get 320x50.
            MyTargetView.AdSize adSize = myTargetCachedBannerAd.screenUtils.isLargeScreen() ? MyTargetView.AdSize.ADSIZE_728x90 : MyTargetView.AdSize.ADSIZE_320x50;
            myTargetView.setAdSize(adSize);
            // Refresh is disabled so the view keeps the single ad it was loaded with.
            myTargetView.setRefreshAd(false);
            return myTargetView;
        }
    }

    @Override
    public final AdDisplay show() {
        Logger.debug("MyTargetCachedBannerAd - onShow() called");
        AdDisplay adDisplay = this.adDisplay;
        // Creates the view here on the first show, and later shows reuse it.
        MyTargetView myTargetView = (MyTargetView) this.view.getValue();
        adDisplay.displayEventStream.sendEvent(new DisplayResult(new MyTargetBannerWrapper(myTargetView)));
        return this.adDisplay;
    }
}
