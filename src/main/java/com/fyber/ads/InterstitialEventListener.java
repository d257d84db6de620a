/*
 * Mirrors interstitial events onto a FullScreenPlacementDetailsFragment. Each handled callback
 * first compares the event's placement id with the fragment's test suite placement id and ignores
 * events for other placements. Request start shows progress. Available reads the impression data
 * back and passes it to the fragment. Unavailable shows the request as complete, and hide hides
 * the status views. Click, show and show failure only check their arguments and change nothing on
 * screen.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.interstitial.InterstitialListener;

import java.util.concurrent.ExecutionException;

public final class InterstitialEventListener implements InterstitialListener {
    public final FullScreenPlacementDetailsFragment ad;

    public InterstitialEventListener(FullScreenPlacementDetailsFragment fullScreenPlacementDetailsFragment) {
        this.ad = fullScreenPlacementDetailsFragment;
    }

    @Override
    public final void onAvailable(String placementId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(placementId, "placementId");
        TestSuitePlacement placement = this.ad.getTestSuitePlacement();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(placementId, "otherId");
        // areEqual tolerates a null idString, but the placement itself is dereferenced, so the
        // fragment must return one.
        if (kotlin.jvm.internal.Intrinsics.areEqual((Object) placement.idString, (Object) placementId)) {
            FullScreenPlacementDetailsFragment fullScreenPlacementDetailsFragment = this.ad;
            try {
                // getImpressionData() may throw these without declaring them
                if (false) {
                    throw (InterruptedException) null;
                }
                if (false) {
                    throw (ExecutionException) null;
                }
                // Impression data is read back from the fragment once the ad is available. Either
                // failure is printed and ends the request on the screen, as an unavailable ad does.
                ImpressionData impressionData = fullScreenPlacementDetailsFragment.getImpressionData();
                // A null result throws NullPointerException, which neither catch below handles, so
                // it leaves the callback.
                kotlin.jvm.internal.Intrinsics.checkNotNull(impressionData);
                fullScreenPlacementDetailsFragment.onImpressionData(impressionData);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching cleared, so code further up the thread
                // still sees the interruption.
                Thread.currentThread().interrupt();
                e.printStackTrace();
                fullScreenPlacementDetailsFragment.showRequestComplete();
            } catch (ExecutionException e) {
                e.printStackTrace();
                fullScreenPlacementDetailsFragment.showRequestComplete();
            }
        }
    }

    @Override
    public final void onHide(String placementId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(placementId, "placementId");
        TestSuitePlacement placement = this.ad.getTestSuitePlacement();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(placementId, "otherId");
        if (kotlin.jvm.internal.Intrinsics.areEqual((Object) placement.idString, (Object) placementId)) {
            // Runs only for the fragment's own placement, so a hide of another interstitial leaves
            // these views alone.
            this.ad.hideStatusViews();
        }
    }

    @Override
    public final void onRequestStart(String placementId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(placementId, "placementId");
        TestSuitePlacement placement = this.ad.getTestSuitePlacement();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(placementId, "otherId");
        if (kotlin.jvm.internal.Intrinsics.areEqual((Object) placement.idString, (Object) placementId)) {
            // Progress is shown only for the fragment's placement; events for other ids fall
            // through silently.
            this.ad.showRequestInProgress();
        }
    }

    @Override
    public final void onUnavailable(String placementId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(placementId, "placementId");
        TestSuitePlacement placement = this.ad.getTestSuitePlacement();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(placementId, "otherId");
        if (kotlin.jvm.internal.Intrinsics.areEqual((Object) placement.idString, (Object) placementId)) {
            // Ends the request on screen the same way both failure paths in onAvailable do.
            this.ad.showRequestComplete();
        }
    }

    @Override
    public final void onClick(String placementId) {
        // Clicks are accepted but not reflected on the screen.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(placementId, "placementId");
    }

    @Override
    public final void onShow(String placementId, ImpressionData impressionData) {
        // Show and show failure are left without screen updates; only their arguments are checked.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(placementId, "placementId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(impressionData, "impressionData");
    }

    @Override
    public final void onShowFailure(String placementId, ImpressionData impressionData) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(placementId, "placementId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(impressionData, "impressionData");
    }
}
