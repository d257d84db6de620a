/*
 * Translates the ad network SDK's cache and show error codes into the mediation layer's failure
 * types. Cache errors become a FetchFailure wrapped in a holder, and show errors become a
 * DisplayResult.Error that pairs a display error type with a RequestFailure.
 */
package com.fyber.ads;

import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.ShowError;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;

public final class ErrorMapper {

    /**
     * A null error and a null code both give UNKNOWN with "Unknown failure". Known codes keep the
     * error's toString as the message. For example, NO_AD_FOUND gives NO_FILL, and SERVER_ERROR
     * gives REMOTE_ERROR.
     */
    public static FetchFailureHolder fromCacheError(CacheError cacheError) {
        RequestFailure requestFailure;
        String message;
        CacheError.Code code = cacheError != null ? cacheError.getCode() : null;
        if (code != null) {
            switch (code) {
                case INTERNAL:
                    requestFailure = RequestFailure.INTERNAL;
                    message = cacheError.toString();
                    break;
                // No internet, network failure and asset download failure all collapse into
                // NETWORK_ERROR.
                case INTERNET_UNAVAILABLE:
                    requestFailure = RequestFailure.NETWORK_ERROR;
                    message = cacheError.toString();
                    break;
                case NETWORK_FAILURE:
                    requestFailure = RequestFailure.NETWORK_ERROR;
                    message = cacheError.toString();
                    break;
                case NO_AD_FOUND:
                    requestFailure = RequestFailure.NO_FILL;
                    message = cacheError.toString();
                    break;
                // A session that has not started and a disabled banner both count as configuration
                // problems for a fetch.
                case SESSION_NOT_STARTED:
                    requestFailure = RequestFailure.CONFIGURATION_ERROR;
                    message = cacheError.toString();
                    break;
                case SERVER_ERROR:
                    requestFailure = RequestFailure.REMOTE_ERROR;
                    message = cacheError.toString();
                    break;
                case ASSET_DOWNLOAD_FAILURE:
                    requestFailure = RequestFailure.NETWORK_ERROR;
                    message = cacheError.toString();
                    break;
                case BANNER_DISABLED:
                    requestFailure = RequestFailure.CONFIGURATION_ERROR;
                    message = cacheError.toString();
                    break;
                case BANNER_VIEW_IS_DETACHED:
                    requestFailure = RequestFailure.INTERNAL;
                    message = cacheError.toString();
                    break;
                // Codes the switch does not list fall back to UNKNOWN, so new SDK codes still give
                // a failure instead of throwing.
                default:
                    requestFailure = RequestFailure.UNKNOWN;
                    message = "Unknown failure";
                    break;
            }
        } else {
            requestFailure = RequestFailure.UNKNOWN;
            message = "Unknown failure";
        }
        return new FetchFailureHolder(new FetchFailure(requestFailure, message));
    }

    /**
     * Unlike fromCacheError, this needs a non-null showError whose code is non-null, because
     * switching on a null enum throws NullPointerException. The message is the exception's
     * message, or an empty string when there is no exception or it has no message.
     */
    public static DisplayResult.Error fromShowError(ShowError showError) {
        String str = "";
        ShowError.Code code = showError.getCode();
        DisplayResult.ErrorType errorType = DisplayResult.ErrorType.INTERNAL_ERROR;
        RequestFailure requestFailure = RequestFailure.UNKNOWN;
        switch (code) {
            case INTERNAL: {
                Throwable exception = showError.getException();
                String message = exception != null ? exception.getMessage() : null;
                return new DisplayResult.Error(errorType, message != null ? message : str, RequestFailure.INTERNAL);
            }
            // For show errors, a session that has not started is reported as INTERNAL, not as the
            // CONFIGURATION_ERROR the cache mapping uses.
            case SESSION_NOT_STARTED: {
                Throwable exception = showError.getException();
                String message = exception != null ? exception.getMessage() : null;
                return new DisplayResult.Error(errorType, message != null ? message : str, RequestFailure.INTERNAL);
            }
            case INTERNET_UNAVAILABLE: {
                Throwable exception = showError.getException();
                String message = exception != null ? exception.getMessage() : null;
                return new DisplayResult.Error(errorType, message != null ? message : str, RequestFailure.NETWORK_ERROR);
            }
            case PRESENTATION_FAILURE: {
                Throwable exception = showError.getException();
                String message = exception != null ? exception.getMessage() : null;
                return new DisplayResult.Error(errorType, message != null ? message : str, RequestFailure.INTERNAL);
            }
            // A missing cached ad is the only case typed AD_EXPIRED, and it is paired with
            // NO_FILL.
            case NO_CACHED_AD: {
                Throwable exception = showError.getException();
                String message = exception != null ? exception.getMessage() : null;
                return new DisplayResult.Error(DisplayResult.ErrorType.AD_EXPIRED, message != null ? message : str, RequestFailure.NO_FILL);
            }
            case BANNER_DISABLED: {
                Throwable exception = showError.getException();
                String message = exception != null ? exception.getMessage() : null;
                return new DisplayResult.Error(errorType, message != null ? message : str, RequestFailure.CONFIGURATION_ERROR);
            }
            case BANNER_VIEW_IS_DETACHED: {
                Throwable exception = showError.getException();
                String message = exception != null ? exception.getMessage() : null;
                return new DisplayResult.Error(errorType, message != null ? message : str, RequestFailure.INTERNAL);
            }
            // Showing an ad that is already visible is typed AD_REUSED and counted as an INTERNAL
            // failure.
            case AD_ALREADY_VISIBLE: {
                Throwable exception = showError.getException();
                String message = exception != null ? exception.getMessage() : null;
                return new DisplayResult.Error(DisplayResult.ErrorType.AD_REUSED, message != null ? message : str, RequestFailure.INTERNAL);
            }
            // An unlisted code keeps the defaults INTERNAL_ERROR and UNKNOWN, with a fixed
            // message.
            default:
                return new DisplayResult.Error(errorType, "Unknown error", requestFailure);
        }
    }
}
