// Stand-in for Verve/HyBid's net.pubnative.lite.sdk.views.HyBidAdView, written from the SDK core's callers.
package net.pubnative.lite.sdk.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import net.pubnative.lite.sdk.HyBid;
import net.pubnative.lite.sdk.models.AdSize;
import net.pubnative.lite.sdk.models.ImpressionTrackingMethod;

/**
 * Fakes a HyBid banner view, unlike HyBid, which fetches an ad and displays its markup: load and
 * renderAd make no request and draw nothing, only check their inputs and post a load failure or
 * success, then an impression, to the listener on the main thread; the stored mediation, vendor
 * and size settings are never used.
 */
public class HyBidAdView extends FrameLayout {
    public interface Listener {
        void onAdLoaded();

        void onAdLoadFailed(Throwable error);

        void onAdImpression();

        void onAdClick();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String mediationVendor;
    private boolean mediation;
    private AdSize adSize = AdSize.SIZE_320x50;
    private ImpressionTrackingMethod trackingMethod = ImpressionTrackingMethod.AD_RENDERED;
    private Listener listener;
    private boolean loaded;
    private boolean impressionFired;

    public HyBidAdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (loaded && listener != null) {
                listener.onAdClick();
            }
        });
    }

    public void setMediationVendor(String mediationVendor) {
        this.mediationVendor = mediationVendor;
    }

    public void setMediation(boolean mediation) {
        this.mediation = mediation;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setTrackingMethod(ImpressionTrackingMethod trackingMethod) {
        this.trackingMethod = trackingMethod;
    }

    /** Requests a banner for zoneId under the app token appToken. */
    public void load(String appToken, String zoneId, Listener listener) {
        if (!HyBid.isInitialized()) {
            fail(listener, "HyBid banner load failed: HyBid has not been initialised");
        } else if (appToken == null || appToken.isEmpty()) {
            fail(listener, "HyBid banner load failed: the app token is empty");
        } else if (zoneId == null || zoneId.isEmpty()) {
            fail(listener, "HyBid banner load failed: the zone id is empty");
        } else {
            succeed(listener);
        }
    }

    /** Renders an ad from the markup a bid returned. */
    public void renderAd(String markup, Listener listener) {
        if (markup == null || markup.isEmpty()) {
            fail(listener, "HyBid banner render failed: the ad markup is empty");
        } else {
            succeed(listener);
        }
    }

    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        listener = null;
        loaded = false;
    }

    private void fail(Listener listener, String message) {
        this.listener = listener;
        loaded = false;
        mainHandler.post(() -> listener.onAdLoadFailed(new IllegalArgumentException(message)));
    }

    private void succeed(Listener listener) {
        this.listener = listener;
        impressionFired = false;
        mainHandler.post(() -> {
            loaded = true;
            listener.onAdLoaded();
            // A rendered-tracked ad counts its impression now; a viewable-tracked one once it is on screen.
            if (trackingMethod == ImpressionTrackingMethod.AD_RENDERED || isAttachedToWindow()) {
                fireImpression();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            fireImpression();
        }
    }

    private void fireImpression() {
        if (!impressionFired && listener != null) {
            impressionFired = true;
            listener.onAdImpression();
        }
    }
}
