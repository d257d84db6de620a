/*
 * Turns virtual currency server results into offer wall responses and hands them to the listener
 * held by the shared context. Each of the three callbacks builds one response, either a success or
 * an error, and then reads the listener from the context. If a listener is present, it is notified
 * first, and analytics are reported second with the context's start time. With no listener, the
 * result is dropped and nothing is reported.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.offerwall.OfferWallError;
import com.fyber.fairbid.ads.offerwall.OfferWallError.Companion.WhenMappings;
import com.fyber.fairbid.ads.offerwall.VirtualCurrencyErrorResponse;
import com.fyber.fairbid.ads.offerwall.VirtualCurrencyListener;
import com.fyber.fairbid.ads.offerwall.VirtualCurrencyRequestOptions;
import com.fyber.fairbid.ads.offerwall.VirtualCurrencySuccessfulResponse;

public final class VirtualCurrencyResponseHandler implements com.fyber.requests.VirtualCurrencyCallback {
    public final VirtualCurrencyRequestOptions requestOptions;
    /**
     * Supplies the listener reference, the analytics reporter and the request start time used by
     * every callback.
     */
    public final VirtualCurrencyContext callbackHolder;

    public VirtualCurrencyResponseHandler(final VirtualCurrencyRequestOptions requestOptions, final VirtualCurrencyContext callbackHolder) {
        // Neither argument is null-checked, so a null value surfaces as an exception only when a
        // callback uses it.
        this.requestOptions = requestOptions;
        this.callbackHolder = callbackHolder;
    }

    @Override
    public void onError(final com.fyber.currency.AdError2 response) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");

        OfferWallError.Companion offerWallError = OfferWallError.Companion;
        com.fyber.currency.AdError2.ErrorCode errorCode = response.getErrorCode();
        // Calling getClass throws if the companion is null; its result is unused.
        offerWallError.getClass();
        com.fyber.fairbid.ads.offerwall.OfferWallError offerWallError$fairbid_sdk_release = null;
        // A null error code selects -1 and so UNKNOWN_ERROR. Otherwise the ordinal is looked up in
        // the switch map, and any entry other than 1, 2 or 3 also falls to UNKNOWN_ERROR.
        switch (errorCode == null ? -1 : WhenMappings.$SwitchMap$com$fyber$a$a_2$a_3[errorCode.ordinal()]) {
            case 1:
                offerWallError$fairbid_sdk_release = OfferWallError.INVALID_VIRTUAL_CURRENCY_RESPONSE;
                break;
            case 2:
                offerWallError$fairbid_sdk_release = OfferWallError.INVALID_VIRTUAL_CURRENCY_RESPONSE_SIGNATURE;
                break;
            case 3:
                offerWallError$fairbid_sdk_release = OfferWallError.VIRTUAL_CURRENCY_SERVER_RETURNED_ERROR;
                break;
            default:
                offerWallError$fairbid_sdk_release = OfferWallError.UNKNOWN_ERROR;
                break;
        }

        // The currency id comes from the request options, not the response, so the error names the
        // currency that was asked for.
        VirtualCurrencyErrorResponse error = new VirtualCurrencyErrorResponse(offerWallError$fairbid_sdk_release,
                response.getErrorMessage(), requestOptions.getCurrencyId$fairbid_sdk_release());

        VirtualCurrencyContext virtualCurrencyContext = callbackHolder;
        virtualCurrencyContext.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        // The listener may be absent, and then neither the listener nor analytics hear of the
        // error.
        VirtualCurrencyListener it = virtualCurrencyContext.vcsListeners.get();
        if (it != null) {
            it.onVirtualCurrencyError(error);
            // Analytics are told only after the listener returns, so an exception thrown by the
            // listener skips them.
            virtualCurrencyContext.analyticsReporter.onVirtualCurrencyError(virtualCurrencyContext.startTime, error);
        }
    }

    @Override
    public void onSuccess(final com.fyber.currency.CurrencySuccessResponse response) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
        // Unlike the error paths, this takes the currency id from the server response, along with
        // the coin delta, latest transaction id, currency name and default flag.
        VirtualCurrencySuccessfulResponse fairBidResponse = new VirtualCurrencySuccessfulResponse(response.getDeltaOfCoins(),
                response.getLatestTransactionId(), response.getCurrencyId(), response.getCurrencyName(), response.isDefault());

        VirtualCurrencyContext virtualCurrencyContext = callbackHolder;
        virtualCurrencyContext.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fairBidResponse, "response");
        VirtualCurrencyListener it = virtualCurrencyContext.vcsListeners.get();
        if (it != null) {
            it.onVirtualCurrencySuccess(fairBidResponse);
            virtualCurrencyContext.analyticsReporter.onVirtualCurrencySuccess(virtualCurrencyContext.startTime, fairBidResponse);
        }
    }

    @Override
    public void onError(final com.fyber.requests.RequestError requestError) {
        OfferWallError.Companion companion = OfferWallError.Companion;
        companion.getClass();
        com.fyber.fairbid.ads.offerwall.OfferWallError code = null;
        // A null request error selects -1 and so UNKNOWN_ERROR. Cases 1 to 5 map to specific
        // errors, and case 6 gives UNKNOWN_ERROR, the same as the default.
        switch (requestError == null ? -1 : WhenMappings.$SwitchMap$com$fyber$f$d[requestError.ordinal()]) {
            case 1:
                code = OfferWallError.DEVICE_NOT_SUPPORTED;
                break;
            case 2:
                code = OfferWallError.CONNECTION_ERROR;
                break;
            case 3:
                code = OfferWallError.SDK_NOT_STARTED;
                break;
            case 4:
                code = OfferWallError.NULL_CONTEXT_REFERENCE;
                break;
            case 5:
                code = OfferWallError.SECURITY_TOKEN_NOT_PROVIDED;
                break;
            case 6:
                code = OfferWallError.UNKNOWN_ERROR;
            break;
            default:
                code = OfferWallError.UNKNOWN_ERROR;
                break;
        }

        VirtualCurrencyErrorResponse error = new VirtualCurrencyErrorResponse(
                code, requestError != null ? requestError.getDescription() : null, requestOptions.getCurrencyId$fairbid_sdk_release());

        VirtualCurrencyContext virtualCurrencyContext = callbackHolder;
        virtualCurrencyContext.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        VirtualCurrencyListener it = virtualCurrencyContext.vcsListeners.get();
        if (it != null) {
            it.onVirtualCurrencyError(error);
            virtualCurrencyContext.analyticsReporter.onVirtualCurrencyError(virtualCurrencyContext.startTime, error);
        }
    }

}
