package com.fyber.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import com.fyber.fairbid.internal.Logger;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Takes the screenshots of shown ads by drawing their views into bitmaps. Views are drawn on the
 * main thread: a capture asked for on another thread waits for it.
 */
public final class AdLoader {
    /**
     * How long a capture from another thread waits for the main thread to draw.
     */
    public static final long DRAW_TIMEOUT_MS = 2000L;

    public final HandlerServices handlerServices;

    public AdLoader(HandlerServices handlerServices) {
        this.handlerServices = handlerServices;
    }

    /**
     * Draws the whole window of the activity in which a full-screen ad is shown.
     *
     * @param network  the marketing name of the network showing the ad
     * @param adTypeId 1 for rewarded, 2 for interstitial, 0 for any other ad type
     * @return the screenshot, null when the window is not laid out or could not be drawn in time
     */
    public Bitmap captureActivity(String network, Activity activity, int adTypeId) {
        Window window = activity.getWindow();
        if (window == null) {
            Logger.debug("AdLoader - no window to capture for the " + network + " ad of type " + adTypeId);
            return null;
        }
        return captureView(network, window.getDecorView());
    }

    /**
     * Draws the view showing an ad, with its children.
     *
     * @param network the marketing name of the network showing the ad
     * @return the screenshot, null when the view is not laid out or could not be drawn in time
     */
    public Bitmap captureView(String network, View view) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return draw(network, view);
        }
        FutureTask<Bitmap> task = new FutureTask<>(() -> draw(network, view));
        Handlers.mainHandler.post(task);
        try {
            return task.get(DRAW_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            task.cancel(false);
            Logger.debug("AdLoader - unable to capture the " + network + " ad", e);
            return null;
        }
    }

    private static Bitmap draw(String network, View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            Logger.debug("AdLoader - the " + network + " ad view is not laid out");
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
