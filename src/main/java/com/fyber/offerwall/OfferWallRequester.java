package com.fyber.offerwall;

import android.content.Context;
import android.content.Intent;

import com.fyber.SdkRegistry;
import com.fyber.ads.AdRequest2;
import com.fyber.ads.AdSettings;
import com.fyber.ads.Handlers;
import com.fyber.ads.SdkCredentials;
import com.fyber.ads.ofw.OfferWallActivity;
import com.fyber.fairbid.internal.Endpoints;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the offer wall page request and tells the listener, on the main thread, the intent that
 * opens it in OfferWallActivity, or why there is none: no context, the offer wall not started, or
 * no server set (a connection error). The page is "/offerwall" under the SDK's server
 * ({@link Endpoints#getServerUrl()}), with the request's parameters.
 */
public final class OfferWallRequester {

    /**
     * Request id, placement and custom parameters; basic parameters; the registry's custom
     * parameters; the request flag; the user data header.
     */
    private static final int[] HANDLER_KEYS = {0, 1, 4, 5, 6};

    private OfferWallRequester() {
    }

    public static void request(Context context, OfferWallResultListener listener, String placementId,
                               boolean closeOnRedirect, Map<String, String> customParams) {
        SdkRegistry registry = SdkRegistry.getInstance();
        String server = Endpoints.getServerUrl();
        OfferWallResultError error = null;
        if (context == null) {
            error = OfferWallResultError.NULL_CONTEXT_REFERENCE;
        } else if (registry.getCredentials() == SdkCredentials.EMPTY) {
            error = OfferWallResultError.SDK_NOT_STARTED;
        } else if (server.isEmpty()) {
            error = OfferWallResultError.CONNECTION_ERROR;
        }
        if (error != null) {
            OfferWallResultError result = error;
            Handlers.mainHandler.post(() -> listener.onErrorResult(result));
            return;
        }
        AdRequest2 adRequest = new AdRequest2();
        adRequest.placementId = placementId;
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("CUSTOM_PARAMS_KEY", customParams);
        adRequest.parameters = parameters;
        AdSettings settings = adRequest.prepare(HANDLER_KEYS);
        Intent intent = new Intent(context, OfferWallActivity.class)
                .putExtra(OfferWallActivity.EXTRA_URL, settings.source.toUrl(server + "/offerwall"))
                .putExtra(OfferWallActivity.EXTRA_REQUEST_ID, settings.source.requestId)
                .putExtra(OfferWallActivity.EXTRA_SHOULD_CLOSE_ON_REDIRECT, closeOnRedirect)
                .putExtra(OfferWallActivity.EXTRA_HEADERS, new HashMap<String, String>(settings.extras));
        Handlers.mainHandler.post(() -> listener.onIntentResult(intent));
    }
}
