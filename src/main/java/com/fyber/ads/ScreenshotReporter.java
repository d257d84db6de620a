package com.fyber.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.Utils;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Captures screenshots of displayed ads and reports them as analytics events.
 */
public final class ScreenshotReporter {

    /**
     * Events are created with this reporter's event factory and sent through its event submitter.
     */
    public final TestSuiteAnalytics analyticsReporter;
    /**
     * Runs the delayed triggers and also the capture tasks that scheduleActivityCapture submits
     * afterwards.
     */
    public final ScheduledExecutorService executorService;
    public final Utils.ClockHelper clockHelper;

    public ScreenshotReporter(
            TestSuiteAnalytics analyticsReporter,
            ScheduledExecutorService executorService,
            Utils.ClockHelper clockHelper
    ) {
        this.analyticsReporter = analyticsReporter;
        this.executorService = executorService;
        this.clockHelper = clockHelper;
    }

    /**
     * Schedules a screenshot of the given activity, triggered by a click.
     *
     * @param activity         the activity in which the ad is being presented
     * @param adapter          the adapter issuing the callback
     * @param adType           the ad type
     * @param screenshotFormat the type of images that should be processed
     * @param quality          the quality of the output, clamped to 0..100
     * @param width            the length of the shorter side of the scaled image, or 0 to keep the original size. The aspect ratio is preserved
     * @param placementShow    the display data for this current show attempt
     * @param delay            the delay in MS before the screenshot should be taken
     */
    public void scheduleClickCapture(
            Activity activity,
            NetworkAdapter adapter,
            Constants.AdType adType,
            ImageFormat screenshotFormat,
            int quality,
            int width,
            PlacementShow placementShow,
            long delay
    ) {
        // Every screenshot scheduled from here is reported as triggered by a click.
        TrackingEventType screenshotTrigger = TrackingEventType.CLICK;

        // Checked before scheduling, so older devices never queue a task and never send an event.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger.debug("AdImageReporter - Unable to take the pic; the OS is below Android O");
            return;
        }

        // After the delay this task only forwards the activity. The capture runs as a further task
        // submitted by scheduleActivityCapture, so it queues behind whatever the executor holds at
        // that moment.
        executorService.schedule(
                () -> forwardActivityCapture(
                        this,
                        activity,
                        adapter,
                        adType,
                        screenshotFormat,
                        quality,
                        width,
                        screenshotTrigger,
                        placementShow), 
                delay,
                TimeUnit.MILLISECONDS
        );
    }

    /**
     * Schedules a screenshot of the given ad view.
     *
     * @param adapter          the adapter issuing the callback
     * @param view             the visible ad view
     * @param screenshotFormat the type of images that should be processed
     * @param quality          the quality of the output, clamped to 0..100
     * @param width            the length of the shorter side of the scaled image, or 0 to keep the original size. The aspect ratio is preserved
     * @param screenshotTrigger the event that triggered the screenshot
     * @param placementShow    the display data for this current show attempt
     * @param delay            the delay in MS before the screenshot should be taken
     */
    public void scheduleViewCapture(
            NetworkAdapter adapter,
            View view,
            ImageFormat screenshotFormat,
            int quality,
            int width,
            TrackingEventType screenshotTrigger,
            PlacementShow placementShow,
            long delay
    ) {
        // Same version gate as the other scheduling methods; below Android O nothing is queued.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger.debug("AdImageReporter - Unable to take the pic; the OS is below Android O");
            return;
        }

        // Unlike the activity paths, the view is captured inside the delayed task itself, with no
        // second submit.
        executorService.schedule(
                () -> captureViewBitmap(
                        adapter,
                        view,
                        this,
                        width,
                        quality,
                        screenshotFormat,
                        screenshotTrigger,
                        placementShow), 
                delay,
                TimeUnit.MILLISECONDS
        );
    }

    /**
     * Schedules a screenshot of the foreground activity, triggered by an impression.
     *
     * @param activityProvider the activity provider that will provide the foreground activity
     * @param adapter          the adapter issuing the callback
     * @param adType           the ad type
     * @param screenshotFormat the type of images that should be processed
     * @param quality          the quality of the output, clamped to 0..100
     * @param width            the length of the shorter side of the scaled image, or 0 to keep the original size. The aspect ratio is preserved
     * @param placementShow    the display data for this current show attempt
     * @param delay            the delay in MS before the screenshot should be taken
     */
    public void scheduleImpressionCapture(
            ActivityProvider activityProvider,
            NetworkAdapter adapter,
            Constants.AdType adType,
            ImageFormat screenshotFormat,
            int quality,
            int width,
            PlacementShow placementShow,
            long delay
    ) {
        // Every screenshot scheduled from here is reported as triggered by an impression.
        TrackingEventType screenshotTrigger = TrackingEventType.IMPRESSION;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger.debug("AdImageReporter - Unable to take the pic; the OS is below Android O");
            return;
        }

        executorService.schedule(
                () -> captureForegroundActivity(
                        activityProvider,
                        this,
                        adapter,
                        adType,
                        screenshotFormat,
                        quality,
                        width,
                        screenshotTrigger,
                        placementShow
                ),
                delay,
                TimeUnit.MILLISECONDS
        );
    }

    /*
     * Looks for the current activity in the provider, and if present, forwards it to the capture method.
     */
    public static void captureForegroundActivity(ActivityProvider activityProvider, ScreenshotReporter reporter, NetworkAdapter adapter, Constants.AdType adType, ImageFormat screenshotFormat, int quality, int width, TrackingEventType screenshotTrigger, PlacementShow placementShow) {
        // Resolved when the delayed task runs, not when it was scheduled, so this is whatever
        // activity is in front after the delay. With none, the screenshot is dropped and no event
        // is sent.
        Activity activity = activityProvider.getForegroundActivity();
        if(activity == null) {
            return;
        }
        
        reporter.scheduleActivityCapture(
                activity,
                adapter,
                adType,
                screenshotFormat,
                quality,
                width,
                screenshotTrigger,
                placementShow
        );
    }

    /*
     * Forwards the capture of the given activity to the reporter.
     */
    public static void forwardActivityCapture(ScreenshotReporter reporter, Activity activity, NetworkAdapter adapter, Constants.AdType adType, ImageFormat screenshotFormat, int quality, int width, TrackingEventType screenshotTrigger, PlacementShow placementShow) {
        // The activity was fixed at scheduling time and may no longer be in front when it is
        // captured.
        reporter.scheduleActivityCapture(
                activity,
                adapter,
                adType,
                screenshotFormat,
                quality,
                width,
                screenshotTrigger,
                placementShow
        );
    }

    /*
     * Captures the given activity on the executor and reports the screenshot.
     */
    public void scheduleActivityCapture(Activity activity, NetworkAdapter adapter, Constants.AdType adType, ImageFormat screenshotFormat, int quality, int width, TrackingEventType screenshotTrigger, PlacementShow placementShow) {
        // Screenshots are only taken on Android O and above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Repeated here because this method is public and can be called directly, not only
            // through the scheduling methods.
            Logger.debug("AdImageReporter - Unable to take the pic; the OS is below Android O");
            return;
        }

        // Uses execute rather than schedule, so no further delay is added on top of the caller's.
        executorService.execute(() -> captureActivityBitmap(
                adapter,
                activity,
                this,
                adType,
                width,
                quality,
                screenshotFormat,
                screenshotTrigger,
                placementShow));
    }

    /*
     * Captures the activity for the adapter's network and reports the bitmap if one was taken.
     */
    public static void captureActivityBitmap(NetworkAdapter adapter, Activity activity, ScreenshotReporter reporter, Constants.AdType adType, int width, int quality, ImageFormat screenshotFormat, TrackingEventType screenshotTrigger, PlacementShow placementShow) {
        // The ad type id expected by the loader
        int adTypeId;
        AdLoader loader = AdLoaderHolder.loader;
        // The network name passed to the loader along with the activity
        String network = adapter.getMarketingName();

        // REWARDED maps to 1, INTERSTITIAL to 2, and every other ad type to 0.
        switch (adType) {
            case REWARDED:
                adTypeId = 1;
                break;
            case INTERSTITIAL:
                adTypeId = 2;
                break;
            default:
                adTypeId = 0;
                break;
        }
        Bitmap bitmap = AdLoaderHolder.loader.captureActivity(network, activity, adTypeId);
        // A missing bitmap means no event at all for this trigger.
        if (bitmap == null) {
            return;
        }

        // We retrieve the network marketing version from the adapter. 
        String networkVersion = adapter.getMarketingVersion();
        reporter.reportScreenshot(bitmap, width, quality, screenshotFormat, networkVersion, screenshotTrigger, placementShow);
    }
    
    /*
     * Captures the given view for the adapter's network and reports the bitmap if one was taken.
     */
    public static void captureViewBitmap(NetworkAdapter adapter, View view, ScreenshotReporter reporter, int width, int quality, ImageFormat screenshotFormat, TrackingEventType screenshotTrigger, PlacementShow placementShow) {
        // The network name passed to the loader along with the view
        String network = adapter.getMarketingName();
        Bitmap bitmap = AdLoaderHolder.loader.captureView(network, view);
        if (bitmap == null) {
            return;
        }
        
        // We retrieve the network marketing version from the adapter. 
        String networkVersion = adapter.getMarketingVersion();
        reporter.reportScreenshot(bitmap, width, quality, screenshotFormat, networkVersion, screenshotTrigger, placementShow);
    }

    /*
     * Scales the bitmap if requested, encodes it as Base64 and reports it as a screenshot event.
     */
    public void reportScreenshot(
            Bitmap bitmap,
            int width,
            int quality,
            ImageFormat screenshotFormat,
            String networkVersion,
            TrackingEventType screenshotTrigger,
            PlacementShow placementShow
    ) {
        // A non-zero width scales the image so that its shorter side has that length.
        // If no width was provided, leave it as it is, as in don't trigger the scaling
        if (width != 0) {
            double coef;
            // For example, a 1080x1920 bitmap with width 540 gives coef 0.5 and a 540x960 result.
            // A width above the shorter side enlarges the image. The int casts truncate, so 1500 *
            // (333 / 1000.0) gives 499, not 500.
            coef = (double) width / Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Creates the scaled bitmap from the previous one, using the coef as the factor.
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * coef), (int) (bitmap.getHeight() * coef), true);
        }

        // The quality is clamped to 0..100; for PNG it is reported as 100.
        int adjustedQuality = 100;
        // For PNG the reported quality stays 100 whatever was requested.
        if (screenshotFormat != ImageFormat.PNG) {
            // For example, 150 becomes 100 and -5 becomes 0.
            adjustedQuality = kotlin.ranges.RangesKt.coerceIn(quality, 0, 100);
        }

        String data;
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            // Compression gets the clamped requested quality even for PNG. Android's PNG encoding
            // is lossless and ignores it, which is why the event reports 100 for PNG.
            bitmap.compress(screenshotFormat.compressFormat, kotlin.ranges.RangesKt.coerceIn(quality, 0, 100), outputStream);
            // The bitmap cannot be used after recycle, so recycling must stay after compress has
            // read it.
            bitmap.recycle();
            // Base64 output is pure ASCII, so decoding it as UTF-8 cannot alter it. Every 3 input
            // bytes become 4 characters.
            byte[] rawBytes = Base64.getEncoder().encode(outputStream.toByteArray());
            data = new String(rawBytes, kotlin.text.Charsets.UTF_8);
        } catch (IOException e) {
            // ByteArrayOutputStream.close declares IOException, which try-with-resources forces
            // this block to handle; it is rethrown unchecked.
            throw new UncheckedIOException(e);
        }
        
        // Measured at report time, so the latency includes the scheduling delay and the capture
        // itself.
        long currentTime = System.currentTimeMillis();
        // Time elapsed since the show succeeded
        long delta = currentTime - ((Number) placementShow.showSuccessTimestampHolder.getValue(
                placementShow,
                PlacementShow.PROPERTIES[0]
        )).longValue();

        TestSuiteAnalytics analytics = analyticsReporter;
        AnalyticsEvent event = analytics.eventFactory.createEvent(AnalyticsEventType.SNOOPY_AD_SCREENSHOT);
        event.params = TestSuiteAnalytics.createRequestInfo(placementShow.placementRequestResult.getMediationRequest());
        event.adInstance = TestSuiteAnalytics.buildNetworkInfo(placementShow.getWinnerNetworkModel());
        event.customData.put("network_version", networkVersion);
        event.customData.put("triggered_by", screenshotTrigger.value);
        event.customData.put("screenshot_data", data);
        event.customData.put("screenshot_format", screenshotFormat.extension);
        // This can differ from the quality passed to compress only for PNG.
        event.customData.put("screenshot_quality", adjustedQuality);
        event.customData.put("latency", delta);
        DisplayMetrics displayMetrics = analytics.screenUtils.context.getResources().getDisplayMetrics();
        // Read when reporting, not when capturing. A square display counts as portrait.
        String orientation = displayMetrics.widthPixels > displayMetrics.heightPixels ? "landscape" : "portrait";
        event.customData.put("device_orientation", orientation);
        EventTracker.dispatch(analytics.blockingEventSender, event, "event", event, false);
    }
}
