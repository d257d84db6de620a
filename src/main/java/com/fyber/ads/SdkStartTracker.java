/*
 * Reports SDK start and start failure to analytics through two paths of the same shape. A public
 * method fills the fields it can read directly, then posts a preparation task to the I/O executor.
 * That task adds the remaining data and sets up a RetryingTask around a PausableRunnable2, whose
 * runnable hands the event to the EventSender. The success path shares the single injected
 * StartEventResponseHandler across calls, whereas each failure report creates its own
 * EventHandler. In both paths, the task is added as a listener on the handler before it is
 * started.
 */
package com.fyber.ads;

import android.text.TextUtils;

import com.fyber.FairBidSdk;
import com.fyber.fairbid.internal.Framework;
import com.fyber.fairbid.internal.ServiceLocator;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import kotlin.jvm.internal.Intrinsics;

/**
 * Builds SDK_START and SDK_START_FAIL analytics events: cheap parameters on the calling thread,
 * system parameters, framework info and extras on ioExecutorService, and sending through a
 * PausableRunnable2.
 */
public final class SdkStartTracker {
    public final AnalyticsEvent.EventFactory eventFactory;
    /**
     * Compared with FAIRBID to decide whether event extras are attached.
     */
    public final AdProduct module;
    public final PausableRunnable2.Dependencies foregroundRunnableFactory;
    public final StartEventResponseHandler startEventResponseHandler;
    /**
     * Only isExpired is read from it, as the soomla_integrated value.
     */
    public final CacheTimingInfo dataHolder;
    public final RewardedEventHandler systemParamsProvider;
    /**
     * Runs the preparation tasks and is also handed to each RetryingTask.
     */
    public final ScheduledExecutorService ioExecutorService;
    /**
     * Only its advertising-id-disabled flag is read here.
     */
    public final AdvertisingIdPolicy startOptions;
    public final EventSender eventSender;

    public SdkStartTracker(AdProduct module, AnalyticsEvent.EventFactory eventFactory, ScheduledThreadPoolExecutor ioExecutorService, EventSender eventSender, StartEventResponseHandler startEventResponseHandler, RewardedEventHandler systemParamsProvider, PausableRunnable2.Dependencies foregroundRunnableFactory, CacheTimingInfo dataHolder, AdvertisingIdPolicy startOptions) {
        Intrinsics.checkNotNullParameter(module, "module");
        Intrinsics.checkNotNullParameter(eventFactory, "eventFactory");
        Intrinsics.checkNotNullParameter(ioExecutorService, "ioExecutorService");
        Intrinsics.checkNotNullParameter(eventSender, "eventSender");
        Intrinsics.checkNotNullParameter(startEventResponseHandler, "startEventResponseHandler");
        Intrinsics.checkNotNullParameter(systemParamsProvider, "systemParamsProvider");
        Intrinsics.checkNotNullParameter(foregroundRunnableFactory, "foregroundRunnableFactory");
        Intrinsics.checkNotNullParameter(dataHolder, "dataHolder");
        Intrinsics.checkNotNullParameter(startOptions, "startOptions");
        this.module = module;
        this.eventFactory = eventFactory;
        this.ioExecutorService = ioExecutorService;
        this.eventSender = eventSender;
        this.startEventResponseHandler = startEventResponseHandler;
        this.systemParamsProvider = systemParamsProvider;
        this.foregroundRunnableFactory = foregroundRunnableFactory;
        this.dataHolder = dataHolder;
        this.startOptions = startOptions;
    }

    public final void start() {
        // These four values are set on the calling thread before any work reaches the I/O
        // executor; both event kinds carry the same four keys.
        AnalyticsEvent startEvent = this.eventFactory.createEvent(AnalyticsEventType.SDK_START);
        startEvent.extraData.put("fairbid_sdk_plugin_version", FairBidSdk.getPluginVersion());
        startEvent.extraData.put("agp_version", FairBidSdk.getAgpVersion());
        startEvent.extraData.put("soomla_integrated", this.dataHolder.isExpired());
        startEvent.extraData.put("advertising_id_disabled", this.startOptions.isAdvertisingIdDisabled());
        // The task captures the event object and finishes it there, so start returns without
        // waiting.
        this.ioExecutorService.execute(() -> prepareStartEvent(startEvent, this));
    }

    public static final void prepareStartEvent(AnalyticsEvent event, SdkStartTracker tracker) {
        Intrinsics.checkNotNullParameter(event, "$this_apply");
        Intrinsics.checkNotNullParameter(tracker, "this$0");
        // A null map from the provider is skipped, leaving only the four keys set in start.
        Map params = tracker.systemParamsProvider.toMap();
        if (params != null) {
            event.extraData.putAll(params);
        }
        // Attach the plugin framework details when not running natively
        String framework = Framework.framework;
        // Framework info is attached only when a framework name is set and is not "native"; an
        // unknown name throws IllegalArgumentException on the I/O thread, before anything is
        // scheduled for sending.
        if (framework != null && framework != "native") {
            FrameworkInfo.FrameworkType frameworkType = (FrameworkInfo.FrameworkType) FrameworkInfo.FrameworkType.byName.get(framework);
            if (frameworkType == null) {
                throw new IllegalArgumentException(framework);
            }
            String frameworkVersion = Framework.frameworkVersion;
            String pluginVersion = Framework.pluginVersion;
            if (pluginVersion == null) {
                // A missing plugin version is reported as "unknown", while a missing framework
                // version is passed on as null.
                pluginVersion = "unknown";
            }
            event.frameworkInfo = new FrameworkInfo(frameworkType, frameworkVersion, pluginVersion);
        }
        // Extras come from the ServiceLocator's provider only for the FAIRBID product; other
        // products leave extras untouched.
        if (tracker.module == AdProduct.FAIRBID) {
            ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
            event.extras = ((EventExtrasProvider) ServiceLocator.components.eventExtrasProvider.getValue()).getExtras();
        }
        PausableRunnable2.Dependencies foregroundRunnableFactory = tracker.foregroundRunnableFactory;
        Runnable runnable = () -> dispatchStartEvent(tracker, event);
        // The send is wrapped with the activity provider's background ad priority and the
        // factory's executor, so it goes through PausableRunnable2 rather than running directly.
        PausableRunnable2 foregroundRunnable = new PausableRunnable2(runnable, foregroundRunnableFactory.activityProvider.getBackgroundAdPriority(), foregroundRunnableFactory.executor);
        RetryScheduler callback = new RetryingTask(foregroundRunnable, tracker.ioExecutorService, StartCallback.INSTANCE);
        ListenableResponseHandler responseHandler = tracker.startEventResponseHandler;
        // The task is registered on the shared start handler before it starts, so a response to
        // this send can reach it; each call to start adds another listener to that same handler.
        responseHandler.listeners.add(callback);
        callback.start();
    }

    public static final void dispatchStartEvent(SdkStartTracker tracker, AnalyticsEvent event) {
        Intrinsics.checkNotNullParameter(tracker, "this$0");
        Intrinsics.checkNotNullParameter(event, "$this_apply");
        // The handler given to the sender is the same shared one the RetryingTask listens on.
        tracker.eventSender.sendEvent(event, tracker.startEventResponseHandler);
    }

    public final void reportStartFailure(int statusCode, String errorMessage) {
        // Prepared the same way as the start event, with the failure details added later on the
        // I/O thread.
        AnalyticsEvent startFailureEvent = this.eventFactory.createEvent(AnalyticsEventType.SDK_START_FAIL);
        startFailureEvent.extraData.put("fairbid_sdk_plugin_version", FairBidSdk.getPluginVersion());
        startFailureEvent.extraData.put("agp_version", FairBidSdk.getAgpVersion());
        startFailureEvent.extraData.put("soomla_integrated", this.dataHolder.isExpired());
        startFailureEvent.extraData.put("advertising_id_disabled", this.startOptions.isAdvertisingIdDisabled());
        this.ioExecutorService.execute(() -> prepareStartFailureEvent(startFailureEvent, this, statusCode, errorMessage));
    }

    public static final void prepareStartFailureEvent(AnalyticsEvent event, SdkStartTracker tracker, int statusCode, String errorMessage) {
        Intrinsics.checkNotNullParameter(event, "$this_apply");
        Intrinsics.checkNotNullParameter(tracker, "this$0");
        Map params = tracker.systemParamsProvider.toMap();
        if (params != null) {
            event.extraData.putAll(params);
        }
        // Attach the plugin framework details when not running natively
        String framework = Framework.framework;
        if (framework != null && framework != "native") {
            FrameworkInfo.FrameworkType frameworkType = (FrameworkInfo.FrameworkType) FrameworkInfo.FrameworkType.byName.get(framework);
            if (frameworkType == null) {
                throw new IllegalArgumentException(framework);
            }
            String frameworkVersion = Framework.frameworkVersion;
            String pluginVersion = Framework.pluginVersion;
            if (pluginVersion == null) {
                pluginVersion = "unknown";
            }
            event.frameworkInfo = new FrameworkInfo(frameworkType, frameworkVersion, pluginVersion);
        }
        // Example: reportStartFailure(500, "") stores status_code 500 and omits error_message,
        // because an empty or null message is skipped.
        event.extraData.put("status_code", Integer.valueOf(statusCode));
        if (!TextUtils.isEmpty(errorMessage)) {
            event.extraData.put("error_message", errorMessage);
        }
        if (tracker.module == AdProduct.FAIRBID) {
            ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
            event.extras = ((EventExtrasProvider) ServiceLocator.components.eventExtrasProvider.getValue()).getExtras();
        }
        // Each failure report gets a fresh handler built from the event's type, unlike the shared
        // handler on the success path, so each report has its own listener set.
        EventHandler responseHandler = new EventHandler(event.base.eventType);
        PausableRunnable2.Dependencies foregroundRunnableFactory = tracker.foregroundRunnableFactory;
        Runnable runnable = () -> dispatchStartFailureEvent(tracker, event, responseHandler);
        PausableRunnable2 foregroundRunnable = new PausableRunnable2(runnable, foregroundRunnableFactory.activityProvider.getBackgroundAdPriority(), foregroundRunnableFactory.executor);
        // This task gets StartFailureCallback, while the success path uses StartCallback; both
        // just return Unit.
        RetryScheduler callback = new RetryingTask(foregroundRunnable, tracker.ioExecutorService, StartFailureCallback.INSTANCE);
        ((HashSet) responseHandler.listeners).add(callback);
        callback.start();
    }

    public static final void dispatchStartFailureEvent(SdkStartTracker tracker, AnalyticsEvent event, EventHandler responseHandler) {
        Intrinsics.checkNotNullParameter(tracker, "this$0");
        Intrinsics.checkNotNullParameter(event, "$this_apply");
        Intrinsics.checkNotNullParameter(responseHandler, "$responseHandler");
        // Sends with this report's own handler, the one the RetryingTask was added to.
        tracker.eventSender.sendEvent(event, responseHandler);
    }
}
