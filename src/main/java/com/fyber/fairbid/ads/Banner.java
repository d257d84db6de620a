package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.FairBidSdk;
import com.fyber.fairbid.ads.banner.BannerListener;
import com.fyber.fairbid.ads.banner.BannerOptions;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.ServiceLocator;

/**
 * The app's banner placements: show, refresh, hide and destroy, and the listener that hears of
 * them. Placements are named by their numeric id as a string. Before the SDK is started the calls
 * only log.
 */
public final class Banner {

    private Banner() {
    }

    /**
     * The listener hears of every banner placement on the main thread; null removes it.
     */
    public static void setBannerListener(BannerListener listener) {
        ServiceLocator.INSTANCE.getFullscreenAdListeners().fallbackBannerListener.set(listener);
    }

    /**
     * Shows the banner of the placement in the activity: in the options' container, or over the
     * activity's content at the bottom.
     */
    public static void show(String placementId, BannerOptions bannerOptions, Activity activity) {
        int id = placementIdOf(placementId, "show");
        if (id != -1) {
            ServiceLocator.INSTANCE.getAdEventListener().showBanner(bannerOptions, activity, id);
        }
    }

    /**
     * Refreshes the banner now when its refresh mode is MANUAL.
     */
    public static void refresh(String placementId) {
        int id = placementIdOf(placementId, "refresh");
        if (id != -1) {
            ServiceLocator.INSTANCE.getAdEventListener().refreshBanner(id);
        }
    }

    /**
     * Hides the banner, which stays loaded: a show of the placement brings it back.
     */
    public static void hide(String placementId) {
        int id = placementIdOf(placementId, "hide");
        if (id != -1) {
            ServiceLocator.INSTANCE.getAdEventListener().hideBanner(id);
        }
    }

    public static void destroy(String placementId) {
        int id = placementIdOf(placementId, "destroy");
        if (id != -1) {
            destroy(id);
        }
    }

    public static void destroy(int placementId) {
        if (FairBidSdk.isStarted()) {
            ServiceLocator.INSTANCE.getAdEventListener().destroyBanner(placementId);
        }
    }

    /**
     * @return the numeric placement id, or -1 when the SDK is not started or the id is not a number
     */
    private static int placementIdOf(String placementId, String action) {
        if (!FairBidSdk.isStarted()) {
            Logger.error("Banner - " + action + " of placement " + placementId + " before the SDK is started");
            return -1;
        }
        try {
            return Integer.parseInt(placementId);
        } catch (NumberFormatException e) {
            Logger.error("Banner - " + action + ": the placement id " + placementId + " is not a number");
            return -1;
        }
    }
}
