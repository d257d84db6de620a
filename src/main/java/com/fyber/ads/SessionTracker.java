/*
 * Reacts to app pause and resume signals to track user sessions and send analytics. On pause it
 * marks the session as in background and sends a background event at once. On resume it works out
 * how long the app was paused, then waits for the mediation config to finish loading before
 * reporting the active user. It then compares the pause with the config's background timeout to
 * either start a new session or record a return to the foreground. Resume work is deferred because
 * the report URL and the timeout both come from that config.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.AbstractFuture;
import com.fyber.fairbid.common.concurrency.PauseSignal;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.mediation.MediationManager;
import com.fyber.fairbid.user.UserInfo;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class SessionTracker implements PauseSignal.PauseListener {

    public final MediationManager mediationManager;

    public SessionTracker(MediationManager mediationManager) {
        this.mediationManager = mediationManager;
    }

    @Override
    public final void onResume(PauseSignal pauseSignal) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pauseSignal, "pauseSignal");
        // If the signal still reads paused, the pause is measured up to now. Example: pausedAt
        // 10000, stateChangedAt 75500 gives 65500 ms.
        long pausedMillis = (pauseSignal.paused.get() ? System.currentTimeMillis() : pauseSignal.stateChangedAt) - pauseSignal.pausedAt;
        // Integer division truncates: 65500 ms gives 65 s, and any pause under 1000 ms gives 0.
        long pausedSeconds = pausedMillis / 1000;
        AbstractFuture loadedFuture = MediationManager.getMediationConfig(this.mediationManager).getLoadedFuture();
        MediationManager manager = this.mediationManager;
        // The paused time is captured now, so a slow config load does not lengthen it; the report
        // runs on the mediation executor once the config's loaded future completes.
        loadedFuture.addListener(() -> reportSessionResume(manager, pausedSeconds), MediationManager.getExecutorService(this.mediationManager));
    }

    @Override
    public final void onPause(PauseSignal pauseSignal) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pauseSignal, "pauseSignal");
        // The session is marked as in background before the event is built and sent.
        MediationManager.getUserSessionManager(this.mediationManager).trackBackground();
        TestSuiteAnalytics analyticsReporter = (TestSuiteAnalytics) MediationManager.getAnalyticsReporter(this.mediationManager);
        String rawUserId = UserInfo.getRawUserId();
        AnalyticsEvent event = analyticsReporter.eventFactory.createEvent(AnalyticsEventType.USER_SESSION_IN_BACKGROUND);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("user_id", "key");
        event.customParams.put("user_id", rawUserId);
        EventTracker.dispatch(analyticsReporter.blockingEventSender, event, "event", event, true);
    }

    // Runs once the configuration is loaded; starts a new session when the app stayed in background too long.
    public static final void reportSessionResume(MediationManager mediationManager, long pausedSeconds) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mediationManager, "this$0");
        String reportActiveUserUrl = MediationManager.getMediationConfig(mediationManager).getReportActiveUserUrl();
        ScheduledThreadPoolExecutor executor = MediationManager.getExecutorService(mediationManager);
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        // The active-user report is sent on every resume, whatever the pause length.
        ActiveUserReporter.report(reportActiveUserUrl, executor, ServiceLocator.components.getHttpClient());
        // Strictly greater: with a timeout of 60, a 60 s pause stays in the same session and a 61
        // s pause starts a new one.
        if (pausedSeconds > MediationManager.getMediationConfig(mediationManager).getSessionBackgroundTimeout()) {
            // The session is restarted before the NEW_USER_SESSION event is sent.
            MediationManager.getUserSessionManager(mediationManager).start();
            TestSuiteAnalytics analyticsReporter = (TestSuiteAnalytics) MediationManager.getAnalyticsReporter(mediationManager);
            String rawUserId = UserInfo.getRawUserId();
            AnalyticsEvent event = analyticsReporter.eventFactory.createEvent(AnalyticsEventType.NEW_USER_SESSION);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("user_id", "key");
            event.customParams.put("user_id", rawUserId);
            EventTracker.dispatch(analyticsReporter.blockingEventSender, event, "event", event, false);
        } else {
            TestSuiteAnalytics analyticsReporter = (TestSuiteAnalytics) MediationManager.getAnalyticsReporter(mediationManager);
            String rawUserId = UserInfo.getRawUserId();
            AnalyticsEvent event = analyticsReporter.eventFactory.createEvent(AnalyticsEventType.USER_SESSION_IN_FOREGROUND);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("user_id", "key");
            event.customParams.put("user_id", rawUserId);
            EventTracker.dispatch(analyticsReporter.blockingEventSender, event, "event", event, false);
        }
    }
}
