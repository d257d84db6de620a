/*
 * Reads response headers after mediation to switch on debug logging, register a test device id
 * with the GAM adapter, and schedule the mediation test suite. handleHeaders parses the headers
 * into a HeadersConfig. scheduleDebugSuite then captures the current foreground activity, waits
 * out the delay on the scheduler and queues the launch on the executor, which opens the suite for
 * that activity. Two atomic flags let the test-device registration and the suite scheduling each
 * happen at most once per instance, across threads.
 */
package com.fyber.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.ContextReference;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.sdk.mediation.adapter.gam.GAMAdapter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MediationPostActions {

    public final ExecutorService executor;
    public final ScheduledExecutorService scheduler;
    public final TestSuiteUtils debugSuite;

    public final ActivityProvider activityProvider;
    /**
     * Set once the suite is scheduled; this class never resets it, so later schedule calls do
     * nothing.
     */
    public final AtomicBoolean debugScheduled = new AtomicBoolean(false);
    /**
     * Set on the first test-device registration; this class never resets it, so later ids are
     * ignored.
     */
    public final AtomicBoolean gamTestDeviceSet = new AtomicBoolean(false);

    public MediationPostActions(ExecutorPool2 executor, ScheduledThreadPoolExecutor scheduler, ContextReference activityProvider, TestSuiteUtils debugSuite) {
        this.executor = executor;
        this.scheduler = scheduler;
        this.activityProvider = activityProvider;
        this.debugSuite = debugSuite;
    }

    private void postOnUi(final Activity activity, final DebugMode debugMode) {
        // Moves the launch off the scheduler thread onto executor.
        executor.execute(() -> launchDebugSuite(activity, debugMode));
    }

    public final void handleHeaders(final Map<String, List<String>> headers) {
        // Every failure, from parsing through scheduling, is caught and only logged, so
        // handleHeaders never throws to its caller.
        try {
            HeadersConfig headersConfig = HeadersConfig.fromHeaders(headers);
            // Logging turns on from the header or when the FairBid log tag is enabled at VERBOSE.
            // It is only ever switched on here, never off.
            if (headersConfig.debugLogging || Log.isLoggable("FairBid", Log.VERBOSE)) {
                Logger.setDebugLogging(true);
                SdkState.started = true;
            }

            // The compareAndSet comes after the null check, so a response without the header does
            // not use up the single registration.
            if (headersConfig.admobTestDeviceId != null && gamTestDeviceSet.compareAndSet(false, true)) {
                GAMAdapter.Companion.addTestDeviceId(headersConfig.admobTestDeviceId);
            }

            // The header's presence alone selects DEBUG_HEADERS, even with an unparsable value. A
            // negative delay falls back to 5 seconds, e.g. an invalid value leaves -1, which gives
            // 5.
            if (headersConfig.hasSuiteDelay) {
                scheduleDebugSuite(headersConfig.suiteDelaySeconds >= 0 ? headersConfig.suiteDelaySeconds : 5, DebugMode.DEBUG_HEADERS);
            } else if (Log.isLoggable("FairBidTestSuite", Log.VERBOSE)) {
                // In this branch the delay header is absent, so suiteDelaySeconds is always -1 and
                // the delay is always 5 seconds; the FairBidTestSuite log tag triggers it.
                scheduleDebugSuite(headersConfig.suiteDelaySeconds >= 0 ? headersConfig.suiteDelaySeconds : 5, DebugMode.ADB_SETPROP);
            }
        } catch (Exception e) {
            Logger.debug("Exception in PostMediateActions", e);
        }
    }

    public final void scheduleDebugSuite(final int delaySeconds, final DebugMode mode) {
        // The activity is captured now, not when the delay ends. With no foreground activity
        // nothing is scheduled and the flag stays unset, so a later call can still schedule.
        final Activity activity = activityProvider.getForegroundActivity();
        if (activity == null) {
            return;
        }

        // Only the first caller that finds an activity schedules; later calls are ignored, even
        // with another mode.
        if (debugScheduled.compareAndSet(false, true)) {
            scheduler.schedule(() -> postOnUi(activity, mode), delaySeconds, TimeUnit.SECONDS);
        }
    }

    private void launchDebugSuite(final Activity activity, final DebugMode mode) {
        debugSuite.openTestSuite(activity, mode);
    }

    public static final class HeadersConfig {

        /**
         * Returned for null or empty headers: no logging, no suite delay flag, delay -1, no test
         * device.
         */
        public static final HeadersConfig EMPTY = new HeadersConfig(false, false, -1, null);

        public final boolean debugLogging;
        public final boolean hasSuiteDelay;
        public final int suiteDelaySeconds;
        public final String admobTestDeviceId;

        public HeadersConfig(boolean debugLogging, boolean hasSuiteDelay, int suiteDelaySeconds, String admobTestDeviceId) {
            this.debugLogging = debugLogging;
            this.hasSuiteDelay = hasSuiteDelay;
            this.suiteDelaySeconds = suiteDelaySeconds;
            this.admobTestDeviceId = admobTestDeviceId;
        }

        public static HeadersConfig fromHeaders(final Map<String, List<String>> headers) {
            if (headers == null || headers.isEmpty()) {
                return HeadersConfig.EMPTY;
            }

            // Only the key's presence counts; its values are ignored, so even an empty list
            // enables logging.
            boolean debugLogging = headers.containsKey("debugLogging");

            // hasSuiteDelay records presence alone. timeout stays -1 unless the first value
            // parses, e.g. ["10"] gives 10, while ["ten"] logs all values joined by ';' and keeps
            // -1. Extra values are ignored.
            final boolean containsKey = headers.containsKey("showMediationDebugSuiteDelay");
            int timeout = -1;
            final List<String> list;
            if (containsKey && (list = headers.get("showMediationDebugSuiteDelay")) != null && !list.isEmpty()) {
                try {
                    timeout = Integer.parseInt(list.get(0));
                    Logger.debug("showMediationDebugSuiteDelay header found, delaying debug suite by " + timeout + " seconds");
                } catch (NumberFormatException e) {
                    Logger.debug("Invalid value for showMediationDebugSuiteDelay: " + TextUtils.join(";", list));
                }
            }

            String admobTestDeviceId = null;
            // Only the first id in the list is used; the rest are dropped.
            final List<String> admobTestDeviceIds = headers.get("admobTestDeviceIds");
            if (admobTestDeviceIds != null && !admobTestDeviceIds.isEmpty()) {
                admobTestDeviceId = admobTestDeviceIds.get(0);
                Logger.debug("admobTestDeviceIds header found, adding test devices id for AdMob - " + admobTestDeviceId);
            }

            return new HeadersConfig(debugLogging, containsKey, timeout, admobTestDeviceId);
        }
    }
}
