/*
 * WebView client for the offer wall that logs every load error and hands a localized message to
 * the parent's handleError. Two network error codes select a no-connection message. The
 * handleErrors flag is only stored here.
 */
package com.fyber.ads;

import android.app.Activity;
import android.webkit.WebView;

import com.fyber.SdkRegistry;
import com.fyber.utils.SdkLogger;

import java.util.Locale;

public final class OfferWallWebClient extends BaseOfferWebClient {
    public final boolean handleErrors;

    public OfferWallWebClient(Activity activity, boolean handleErrors) {
        super(activity);
        this.handleErrors = handleErrors;
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        SdkLogger.debug("ActivityOfferWebClient", String.format(Locale.ENGLISH, "OfferWall WebView triggered an error. Error code: %d, error description: %s. Failing URL: %s", Integer.valueOf(errorCode), description, failingUrl));
        // Codes -7 and -2 give the no-internet text; every other code gives the generic offer wall
        // loading error.
        handleError(ErrorMessageResolver.toErrorMessage((errorCode == -7 || errorCode == -2) ? SdkRegistry.UiStrings.StringId.ERROR_LOADING_OFFERWALL_NO_INTERNET_CONNECTION : SdkRegistry.UiStrings.StringId.ERROR_LOADING_OFFERWALL));
    }
}
