package com.fyber.ads;

import android.graphics.Bitmap;

/**
 * Image formats with their file extension and compression format.
 */
public enum ImageFormat {
    /**
     * Extensions have no leading dot, and JPEG uses "jpg", not "jpeg".
     */
    PNG("png", Bitmap.CompressFormat.PNG),
    JPEG("jpg", Bitmap.CompressFormat.JPEG);

    public static final Lookup lookup = new Lookup();
    public final String extension;
    public final Bitmap.CompressFormat compressFormat;

    ImageFormat(String extension, Bitmap.CompressFormat compressFormat) {
        this.extension = extension;
        this.compressFormat = compressFormat;
    }

    /**
     * The lookup for an {@link ImageFormat}.
     */
    public static final class Lookup {

        /**
         * Returns the format for the given extension, or null if it is unknown.
         */
        public static ImageFormat fromExtension(String format) {
            // Matching is exact and case-sensitive, so "PNG", "jpeg" or null all return null.
            return "png".equals(format) ? PNG :
                    ("jpg".equals(format) ? JPEG : null);
        }
    }
}
