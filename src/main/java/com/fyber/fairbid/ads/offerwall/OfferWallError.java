/*
 * Error kinds the offer wall and virtual currency paths report to the app's listeners. The nested
 * classes hold static int tables, filled once when each class is first loaded, that turn another
 * layer's error enum into a case number: each table is indexed by that enum's ordinal and gives 1
 * to 6, or 1 to 3 for server error codes. A slot left unset stays 0, so a value not listed here
 * matches no case.
 */
package com.fyber.fairbid.ads.offerwall;

import com.fyber.currency.AdError2;
import com.fyber.offerwall.OfferWallResultError;
import com.fyber.requests.RequestError;

/**
 * Why the Offer Wall did not show, or a virtual currency request failed.
 */
public enum OfferWallError {
    NULL_CONTEXT_REFERENCE,
    UNKNOWN_ERROR,
    SECURITY_TOKEN_NOT_PROVIDED,
    SDK_NOT_STARTED,
    CONNECTION_ERROR,
    DEVICE_NOT_SUPPORTED,
    INVALID_VIRTUAL_CURRENCY_RESPONSE,
    INVALID_VIRTUAL_CURRENCY_RESPONSE_SIGNATURE,
    VIRTUAL_CURRENCY_SERVER_RETURNED_ERROR;

    /**
     * Created eagerly with the enum, so the static tables in its nested class are reachable
     * without any other setup.
     */
    public static final Companion Companion = new Companion();

    /**
     * Maps the offer wall layer's open errors; each array gives, by ordinal, the case (1 on) its
     * callers switch on.
     */
    public static final class Factory {
        public static final class WhenMappings {
            /**
             * Sized to the source enum's value count so every ordinal has a slot, even one that
             * never gets a case.
             */
            public static final int[] $SwitchMap$com$fyber$offerwall$OfferWallResultError = new int[OfferWallResultError.values().length];

            static {
                // For example, OfferWallResultError.DEVICE_NOT_SUPPORTED reads 1 here, and
                // UNKNOWN_ERROR reads 6.
                $SwitchMap$com$fyber$offerwall$OfferWallResultError[OfferWallResultError.DEVICE_NOT_SUPPORTED.ordinal()] = 1;
                $SwitchMap$com$fyber$offerwall$OfferWallResultError[OfferWallResultError.CONNECTION_ERROR.ordinal()] = 2;
                $SwitchMap$com$fyber$offerwall$OfferWallResultError[OfferWallResultError.SDK_NOT_STARTED.ordinal()] = 3;
                $SwitchMap$com$fyber$offerwall$OfferWallResultError[OfferWallResultError.NULL_CONTEXT_REFERENCE.ordinal()] = 4;
                $SwitchMap$com$fyber$offerwall$OfferWallResultError[OfferWallResultError.SECURITY_TOKEN_NOT_PROVIDED.ordinal()] = 5;
                $SwitchMap$com$fyber$offerwall$OfferWallResultError[OfferWallResultError.UNKNOWN_ERROR.ordinal()] = 6;
            }
        }
    }

    /**
     * Maps the virtual currency errors: by the server error's code and by the request error.
     */
    public static final class Companion {
        public static final class WhenMappings {
            /**
             * Indexed by the server error code's ordinal; only the three codes set below get a
             * case.
             */
            public static final int[] $SwitchMap$com$fyber$a$a_2$a_3 = new int[AdError2.ErrorCode.values().length];
            public static final int[] $SwitchMap$com$fyber$f$d = new int[RequestError.values().length];

            static {
                $SwitchMap$com$fyber$a$a_2$a_3[AdError2.ErrorCode.ERROR_INVALID_RESPONSE.ordinal()] = 1;
                $SwitchMap$com$fyber$a$a_2$a_3[AdError2.ErrorCode.ERROR_INVALID_RESPONSE_SIGNATURE.ordinal()] = 2;
                $SwitchMap$com$fyber$a$a_2$a_3[AdError2.ErrorCode.SERVER_RETURNED_ERROR.ordinal()] = 3;
                // The same six names get the same numbers as in the Factory table, so
                // CONNECTION_ERROR reads 2 in both.
                $SwitchMap$com$fyber$f$d[RequestError.DEVICE_NOT_SUPPORTED.ordinal()] = 1;
                $SwitchMap$com$fyber$f$d[RequestError.CONNECTION_ERROR.ordinal()] = 2;
                $SwitchMap$com$fyber$f$d[RequestError.SDK_NOT_STARTED.ordinal()] = 3;
                $SwitchMap$com$fyber$f$d[RequestError.NULL_CONTEXT_REFERENCE.ordinal()] = 4;
                $SwitchMap$com$fyber$f$d[RequestError.SECURITY_TOKEN_NOT_PROVIDED.ordinal()] = 5;
                $SwitchMap$com$fyber$f$d[RequestError.UNKNOWN_ERROR.ordinal()] = 6;
            }
        }
    }
}
