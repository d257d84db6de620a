/*
 * Bridges rewarded-ad callbacks to a placement details screen: each handled callback compares the
 * incoming placement id with the screen's test suite placement and ignores other placements.
 * Availability pushes the screen's impression data to it, unavailability shows the request as
 * complete, a request start shows progress and a hide clears the status views. Show, show failure,
 * click and completion callbacks do nothing.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.rewarded.RewardedListener;

import java.util.Objects;
import java.util.concurrent.ExecutionException;

public final class RewardedEventListener implements RewardedListener {
    public final FullScreenPlacementDetailsFragment rewardedAdHandler;

    public RewardedEventListener(FullScreenPlacementDetailsFragment fullscreenPlacementFragment) {
        this.rewardedAdHandler = fullscreenPlacementFragment;
    }

    @Override
    public final void onAvailable(String placementId) {
        TestSuitePlacement testSuitePlacement = this.rewardedAdHandler.getTestSuitePlacement();
        // Objects.equals lets a null incoming id match only a null placement id instead of
        // throwing.
        if (Objects.equals(testSuitePlacement.idString, placementId)) {
            FullScreenPlacementDetailsFragment fullscreenPlacementFragment = this.rewardedAdHandler;
            try {
                // Keeps the checked exceptions below catchable, as the accessor does not declare them
                if (false) {
                    throw (InterruptedException) null;
                }
                if (false) {
                    throw (ExecutionException) null;
                }
                // If reading the impression data fails, the screen still leaves the in-progress
                // state through showRequestComplete in the catch blocks.
                ImpressionData impressionData = fullscreenPlacementFragment.getImpressionData();
                fullscreenPlacementFragment.onImpressionData(impressionData);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before falling back, so code further up the thread
                // still sees the interruption.
                Thread.currentThread().interrupt();
                e.printStackTrace();
                fullscreenPlacementFragment.showRequestComplete();
            } catch (ExecutionException e) {
                e.printStackTrace();
                fullscreenPlacementFragment.showRequestComplete();
            }
        }
    }

    @Override
    public final void onUnavailable(String placementId) {
        TestSuitePlacement testSuitePlacement = this.rewardedAdHandler.getTestSuitePlacement();
        if (Objects.equals(testSuitePlacement.idString, placementId)) {
            this.rewardedAdHandler.showRequestComplete();
        }
    }

    @Override
    public final void onRequestStart(String placementId) {
        TestSuitePlacement testSuitePlacement = this.rewardedAdHandler.getTestSuitePlacement();
        if (Objects.equals(testSuitePlacement.idString, placementId)) {
            this.rewardedAdHandler.showRequestInProgress();
        }
    }

    @Override
    public final void onShow(String placementId, ImpressionData impressionData) {
    }

    @Override
    public final void onShowFailure(String placementId, ImpressionData impressionData) {
    }

    @Override
    public final void onClick(String placementId) {
    }

    @Override
    public final void onHide(String placementId) {
        TestSuitePlacement testSuitePlacement = this.rewardedAdHandler.getTestSuitePlacement();
        if (Objects.equals(testSuitePlacement.idString, placementId)) {
            this.rewardedAdHandler.hideStatusViews();
        }
    }

    @Override
    public final void onCompletion(String placementId, boolean rewarded) {
    }
}
