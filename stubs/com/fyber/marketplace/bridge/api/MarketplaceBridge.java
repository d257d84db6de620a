// Stand-in for the exchange SDK's com.fyber.marketplace.bridge.api.MarketplaceBridge, written from the SDK core's callers.
package com.fyber.marketplace.bridge.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.marketplace.sdk.ads.FailureCode;
import com.fyber.marketplace.sdk.api.AdLoadError;
import com.fyber.marketplace.sdk.api.AdLoadListener;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads ads from the auction response the SDK core received: the body must hold an "ad" object
 * with a non-empty "markup", and an X-IA-Ad-Type header, when given, must name an exchange ad
 * type. The stand-in's core and banner bridges extend this one, so one bridge serves all formats.
 * Nothing loads before the bridge is initialised with an app id.
 */
public class MarketplaceBridge {
    /** The X-IA-Ad-Type codes the SDK core reads as exchange (DTX) responses. */
    private static final List<String> EXCHANGE_AD_TYPES = Arrays.asList("4", "6", "8", "15");
    private static final String SDK_VERSION = "8.3.1";

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Context context;
    private volatile String appId;

    /** Starts the exchange SDK for the app appId; false, and not started, for an empty app id. */
    public boolean initialize(Context context, String appId) {
        if (context == null || appId == null || appId.isEmpty()) {
            return false;
        }
        this.appId = appId;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return true;
    }

    public static String getVersion() {
        return SDK_VERSION;
    }

    /** What an auction request for the placement tells of the device and app; null before initialize. */
    public AuctionParameters getAuctionParameters(String placementId) {
        Context context = this.context;
        return context == null ? null : new AuctionParameters(context, appId, placementId, SDK_VERSION);
    }

    public void loadRewardedAd(String placementId, JSONObject body, Map<String, String> headers, AdLoadListener listener) {
        FailureCode failure = validate(placementId, body, headers);
        mainHandler.post(() -> {
            if (failure == null) {
                listener.onAdLoaded(new com.fyber.marketplace.sdk.api.MarketplaceRewardedAd());
            } else {
                listener.onAdLoadFailed(new AdLoadError(failure, placementId));
            }
        });
    }

    /** Returns why the response cannot give an ad for the placement, or null when it can. */
    protected FailureCode validate(String placementId, JSONObject body, Map<String, String> headers) {
        if (context == null) {
            return FailureCode.FMP_NOT_READY_TO_LOAD_ADS;
        }
        if (placementId == null || placementId.isEmpty()) {
            return FailureCode.FAILED_TO_LOAD_AD;
        }
        String adType = headers == null ? null : headers.get("X-IA-Ad-Type");
        if (adType != null && !adType.isEmpty() && !EXCHANGE_AD_TYPES.contains(adType)) {
            return FailureCode.UNSUPPORTED_AD_TYPE;
        }
        JSONObject ad = body == null ? null : body.optJSONObject("ad");
        if (ad == null) {
            return FailureCode.RESPONSE_VALIDATION_FAILED;
        }
        if (ad.optString("markup", "").isEmpty()) {
            return FailureCode.FAILED_TO_PARSE_AD_CONTENT;
        }
        return null;
    }
}
