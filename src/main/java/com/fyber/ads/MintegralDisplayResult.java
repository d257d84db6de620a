package com.fyber.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fyber.fairbid.internal.ActivityProvider;
import com.mbridge.msdk.out.MBBannerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Banner wrapper around a Mintegral banner view, shown in the frame it was loaded in. Mintegral
 * sizes its banners itself, so both dimensions wrap the content.
 */
public final class MintegralDisplayResult extends ViewBannerWrapper {
    public final MBBannerView bannerView;
    public final ActivityProvider activityProvider;
    public final Activity activity;

    public MintegralDisplayResult(MBBannerView bannerView, ActivityProvider activityProvider, Activity activity) {
        super(true);
        Intrinsics.checkNotNullParameter(bannerView, "bannerView");
        Intrinsics.checkNotNullParameter(activityProvider, "activityProvider");
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.bannerView = bannerView;
        this.activityProvider = activityProvider;
        this.activity = activity;
    }

    @Override
    public View getRealBannerView() {
        return bannerView.getParent() instanceof ViewGroup ? (View) bannerView.getParent() : bannerView;
    }

    @Override
    public boolean destroyBanner(boolean destroyForever) {
        bannerView.release();
        return true;
    }
}
