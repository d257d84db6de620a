package com.fyber.ads;

import com.fyber.fairbid.http.connection.HttpClient;
import com.fyber.fairbid.internal.Logger;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Tells the server that the app's user is active: a request of the URL the configuration gives.
 */
public final class ActiveUserReporter {

    private ActiveUserReporter() {
    }

    /**
     * The request is made from the executor and runs on the HTTP client's executor; without a URL
     * nothing is reported.
     */
    public static void report(String reportActiveUserUrl, ScheduledThreadPoolExecutor executor, ExecutorHolder httpClient) {
        if (reportActiveUserUrl == null || reportActiveUserUrl.isEmpty()) {
            Logger.debug("ActiveUserReporter - the configuration names no URL, the active user is not reported");
            return;
        }
        executor.execute(() -> HttpClient.createHttpConnectionBuilder(reportActiveUserUrl).build().trigger(httpClient.executor));
    }
}
