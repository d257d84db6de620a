/*
 * Relays banner callbacks to a test-screen banner fragment, reacting only when the callback's
 * placement id equals the fragment placement's idString. A request start shows the request status
 * container and hides the no-fill container. An error resets the fragment's views. A show posts an
 * impression task to the main thread and moves the controls into the shown state. Load is only
 * logged, with no id check, and click does nothing beyond its null check. The fragment's view
 * fields must be set before these callbacks arrive, or the uninitialised-property check throws.
 */
package com.fyber.ads;

import android.view.View;

import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.banner.BannerError;
import com.fyber.fairbid.ads.banner.BannerListener;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.sdk.R;

import kotlin.jvm.internal.Intrinsics;

public final class BannerPlacementListener implements BannerListener {
    /**
     * Every callback reads its placement and views from this fragment, and runs against whatever
     * state it holds at that moment.
     */
    public final BannerPlacementFragment fragment;


    public BannerPlacementListener(BannerPlacementFragment bannerFragment) {
        fragment = bannerFragment;
    }

    @Override
    public final void onError(String str, BannerError bannerError) {
        Intrinsics.checkNotNullParameter(str, "placementId");
        Intrinsics.checkNotNullParameter(bannerError, "error");
        TestSuitePlacement placement = fragment.getTestSuitePlacement();
        placement.getClass();
        Intrinsics.checkNotNullParameter(str, "otherId");
        // Intrinsics.areEqual uses equals, so a null idString never matches the non-null id and
        // the error is then ignored.
        if (Intrinsics.areEqual((Object) placement.idString, (Object) str)) {
            fragment.resetViews();
        }
    }

    @Override
    public final void onLoad(String str) {
        Intrinsics.checkNotNullParameter(str, "placementId");
        StringBuilder sb = new StringBuilder("TS - onLoad: ");
        sb.append(str);
        Logger.debug(sb.toString());
    }

    @Override
    public final void onClick(String str) {
        Intrinsics.checkNotNullParameter(str, "placementId");
    }

    @Override
    public final void onRequestStart(String str) {
        Intrinsics.checkNotNullParameter(str, "placementId");
        TestSuitePlacement placement = fragment.getTestSuitePlacement();
        placement.getClass();
        Intrinsics.checkNotNullParameter(str, "otherId");
        if (Intrinsics.areEqual((Object) placement.idString, (Object) str)) {
            PlacementDetailsFragment placementFragment = fragment;
            PlacementRequestStatusViews requestStatus = placementFragment.placementRequestStatus;
            View view = null;
            if (requestStatus == null) {
                // This call always throws, so the null assignment after it is never reached and
                // the view is not touched.
                Intrinsics.throwUninitializedPropertyAccessException("placementRequestStatus");
                requestStatus = null;
            }
            // 0 is View.VISIBLE and 8 is View.GONE, so a new request shows its status and clears
            // any earlier no-fill message.
            requestStatus.statusContainer.setVisibility(0);
            View noFillContainer = placementFragment.auctionNoFillContainer;
            if (noFillContainer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("auctionNoFillContainer");
            } else {
                view = noFillContainer;
            }
            view.setVisibility(8);
        }
    }

    @Override
    public final void onShow(String str, ImpressionData impressionData) {
        Intrinsics.checkNotNullParameter(str, "placementId");
        Intrinsics.checkNotNullParameter(impressionData, "impressionData");
        StringBuilder sb = new StringBuilder("TS - onShow: ");
        sb.append(str);
        Logger.debug(sb.toString());
        TestSuitePlacement placement = fragment.getTestSuitePlacement();
        placement.getClass();
        Intrinsics.checkNotNullParameter(str, "otherId");
        if (Intrinsics.areEqual((Object) placement.idString, (Object) str)) {
            BannerPlacementFragment bannerFragment = fragment;
            bannerFragment.getClass();
            Intrinsics.checkNotNullParameter(impressionData, "impressionData");
            Intrinsics.checkNotNullParameter(impressionData, "impressionData");
            // Only the impression handling goes through runOnMainThread. The view changes below
            // run on the thread that delivered this callback.
            PlacementDetailsFragment.runOnMainThread(new ImpressionEventTask(bannerFragment, impressionData));
            View spinner = bannerFragment.progressSpinnerPlacementShow;
            View overlay = null;
            if (spinner == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressSpinnerPlacementShow");
                spinner = null;
            }
            spinner.setVisibility(8);
            View placeHolder = bannerFragment.bannerSpacePlaceHolderView;
            if (placeHolder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bannerSpacePlaceHolderView");
                placeHolder = null;
            }
            placeHolder.setVisibility(0);
            View destroyButton = bannerFragment.destroyPlacementButton;
            if (destroyButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("destroyPlacementButton");
                destroyButton = null;
            }
            // After a show, destroy becomes the enabled action with the default background, and
            // show is disabled with the disabled background. The show button then stays unusable
            // until other code enables it again.
            destroyButton.setEnabled(true);
            View destroyButtonBackground = bannerFragment.destroyPlacementButton;
            if (destroyButtonBackground == null) {
                Intrinsics.throwUninitializedPropertyAccessException("destroyPlacementButton");
                destroyButtonBackground = null;
            }
            destroyButtonBackground.setBackgroundResource(R.drawable.fb_ts_button_background_default);
            View showButton = bannerFragment.showPlacementButton;
            if (showButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("showPlacementButton");
                showButton = null;
            }
            showButton.setEnabled(false);
            View showButtonBackground = bannerFragment.showPlacementButton;
            if (showButtonBackground == null) {
                Intrinsics.throwUninitializedPropertyAccessException("showPlacementButton");
                showButtonBackground = null;
            }
            showButtonBackground.setBackgroundResource(R.drawable.fb_ts_button_background_disabled);
            // getBoolean returns false when IS_MREC is absent, so the MREC overlay is only shown
            // when that argument was explicitly set to true.
            if (fragment.getArguments().getBoolean("IS_MREC")) {
                View mrecOverlay = fragment.mrecOverlay;
                if (mrecOverlay == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mrecOverlay");
                } else {
                    overlay = mrecOverlay;
                }
                overlay.setVisibility(0);
            }
        }
    }
}
