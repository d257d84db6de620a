package com.fyber.fairbid.adtransparency.common;

/**
 * Tells why the metadata of a shown ad could not be reported.
 */
public final class MissingMetadataException extends Exception {
    public static final Companion Companion = new Companion();

    private final MissingMetadataReason reason;

    public MissingMetadataException(String message, MissingMetadataReason reason) {
        super(message);
        this.reason = reason;
    }

    public MissingMetadataReason getReason() {
        return reason;
    }

    /**
     * The reasons sent with the missing metadata report, as their names.
     */
    public enum MissingMetadataReason {
        /**
         * The interceptor of the network did not get hold of the ad.
         */
        AD_NOT_INTERCEPTED,
        /**
         * The metadata did not arrive in time.
         */
        METADATA_READ_TIMEOUT,
        UNKNOWN
    }

    /**
     * Makes a new exception for each reason.
     */
    public static final class Companion {
        private Companion() {
        }

        public MissingMetadataException getAdNotInterceptedException() {
            return new MissingMetadataException("The ad was not intercepted", MissingMetadataReason.AD_NOT_INTERCEPTED);
        }

        public MissingMetadataException getMetadataReadTimeoutException() {
            return new MissingMetadataException("Timed out waiting for the ad metadata", MissingMetadataReason.METADATA_READ_TIMEOUT);
        }

        public MissingMetadataException getUnknownException() {
            return new MissingMetadataException("The ad metadata is missing for an unknown reason", MissingMetadataReason.UNKNOWN);
        }
    }
}
