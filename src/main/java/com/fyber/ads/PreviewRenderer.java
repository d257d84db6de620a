/*
 * Produces two bitmap captures of an activity: a preview and a thumbnail.
 */
package com.fyber.ads;

import android.app.Activity;
import android.graphics.Bitmap;

public interface PreviewRenderer {
    Bitmap createPreview(Activity activity);

    Bitmap createThumbnail(Activity activity);
}
