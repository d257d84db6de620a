package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.FairBidSdk;
import com.fyber.ads.UnavailableImpressionData;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.mediation.request.MediationRequest;

/**
 * What Interstitial and Rewarded do for their placements, each named by its numeric id as a
 * string. Before the SDK is started the calls only log.
 */
final class FullscreenAds {
    private final Constants.AdType adType;

    FullscreenAds(Constants.AdType adType) {
        this.adType = adType;
    }

    /**
     * @return the numeric placement id, or -1 when the SDK is not started or the id is not a number
     */
    private int placementIdOf(String placementId, String action) {
        if (!FairBidSdk.isStarted()) {
            Logger.error(adType + " - " + action + " of placement " + placementId + " before the SDK is started");
            return -1;
        }
        try {
            return Integer.parseInt(placementId);
        } catch (NumberFormatException e) {
            Logger.error(adType + " - " + action + ": the placement id " + placementId + " is not a number");
            return -1;
        }
    }

    void request(String placementId) {
        int id = placementIdOf(placementId, "request");
        if (id != -1) {
            ServiceLocator.INSTANCE.getMediationManager().startMediation(new MediationRequest(adType, id));
        }
    }

    /**
     * @return whether the latest request of the placement has an ad to show
     */
    boolean isAvailable(String placementId) {
        int id = placementIdOf(placementId, "availability check");
        return id != -1 && ServiceLocator.INSTANCE.getMediationManager().isAdReady(id, adType);
    }

    /**
     * Shows the ad of the latest request of the placement; without one the listener is told the
     * ad is unavailable.
     */
    void show(String placementId, ShowOptions showOptions, Activity activity) {
        int id = placementIdOf(placementId, "show");
        if (id != -1) {
            Logger.debug(adType + " - show of placement " + id + " from " + activity);
            ServiceLocator.INSTANCE.displayManager.getValue().show(adType, id, showOptions);
        }
    }

    /**
     * @return what the ad of the latest request of the placement pays and who delivers it; without
     * a filled request the data tells only the placement type and the impression depth
     */
    ImpressionData getImpressionData(String placementId) {
        int id = placementIdOf(placementId, "impression data");
        if (id == -1) {
            return new UnavailableImpressionData(adType.getPlacementType(), 0, placementId, null);
        }
        return ServiceLocator.INSTANCE.getMediationManager().getImpressionData(id, adType);
    }

    /**
     * Reports that the ad of the placement lost to an ad from elsewhere.
     */
    void notifyLoss(String placementId, LossNotificationReason reason) {
        int id = placementIdOf(placementId, "loss notification");
        if (id != -1) {
            ServiceLocator.INSTANCE.getMediationManager().notifyLoss(adType, id, reason);
        }
    }

    /**
     * The placement is requested again only when the app asks.
     */
    void disableAutoRequesting(String placementId) {
        int id = placementIdOf(placementId, "disabling auto-requesting");
        if (id != -1) {
            ServiceLocator.INSTANCE.getAutoRequestController().autoRequestOverrides.put(id, Boolean.FALSE);
        }
    }
}
