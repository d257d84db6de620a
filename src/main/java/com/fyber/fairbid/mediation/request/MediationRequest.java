package com.fyber.fairbid.mediation.request;

import com.fyber.fairbid.ads.banner.internal.InternalBannerOptions;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.Constants;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * One request for an ad of a placement. Each request has its own id; a copy made to repeat a
 * request gets a new id and keeps the placement, banner and Test Suite settings.
 */
public final class MediationRequest {
    private final Constants.AdType adType;
    private final int placementId;
    private final String requestId = UUID.randomUUID().toString();
    private final long timeStartedAt = System.currentTimeMillis();
    /**
     * Completes with whether the impression of the shown ad was stored.
     */
    private final SettableFuture<Boolean> impressionStoreUpdated = SettableFuture.create();

    private String mediationSessionId;
    private InternalBannerOptions internalBannerOptions;
    private Integer bannerRefreshInterval;
    private int bannerRefreshLimit;
    private int adUnitId = -1;
    private ExecutorService executorService;
    private boolean testSuiteRequest;
    private boolean autoRequest;
    private boolean refresh;
    private boolean fastFirstRequest;
    private volatile boolean cancelled;

    public MediationRequest(Constants.AdType adType, int placementId) {
        this.adType = adType;
        this.placementId = placementId;
    }

    /**
     * A new request, with its own id, for the same placement and settings as the given one.
     */
    public MediationRequest(MediationRequest other) {
        this(other.adType, other.placementId);
        this.mediationSessionId = other.mediationSessionId;
        this.internalBannerOptions = other.internalBannerOptions;
        this.bannerRefreshInterval = other.bannerRefreshInterval;
        this.bannerRefreshLimit = other.bannerRefreshLimit;
        this.adUnitId = other.adUnitId;
        this.executorService = other.executorService;
        this.testSuiteRequest = other.testSuiteRequest;
    }

    public Constants.AdType getAdType() {
        return adType;
    }

    public int getPlacementId() {
        return placementId;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * @return the time the request was made, in milliseconds
     */
    public long getTimeStartedAt() {
        return timeStartedAt;
    }

    public String getMediationSessionId() {
        return mediationSessionId;
    }

    public void setMediationSessionId(String mediationSessionId) {
        this.mediationSessionId = mediationSessionId;
    }

    public InternalBannerOptions getInternalBannerOptions() {
        return internalBannerOptions;
    }

    public void setInternalBannerOptions(InternalBannerOptions internalBannerOptions) {
        this.internalBannerOptions = internalBannerOptions;
    }

    /**
     * @return the banner refresh interval in seconds, null when not set
     */
    public Integer getBannerRefreshInterval() {
        return bannerRefreshInterval;
    }

    /**
     * @return how many refreshes without fill a banner may have in a row
     */
    public int getBannerRefreshLimit() {
        return bannerRefreshLimit;
    }

    public void setBannerRefreshLimit(int bannerRefreshLimit) {
        this.bannerRefreshLimit = bannerRefreshLimit;
    }

    /**
     * @return the ad unit the Test Suite asks for, -1 for any
     */
    public int getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(int adUnitId) {
        this.adUnitId = adUnitId;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public void setExecutorService(ExecutorService executorService) {
        this.executorService = executorService;
    }

    public boolean isTestSuiteRequest() {
        return testSuiteRequest;
    }

    public void setTestSuiteRequest() {
        this.testSuiteRequest = true;
    }

    public boolean isAutoRequest() {
        return autoRequest;
    }

    public void setAutoRequest() {
        this.autoRequest = true;
    }

    /**
     * @return whether the request refreshes a banner already shown
     */
    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh() {
        this.refresh = true;
    }

    public boolean isFastFirstRequest() {
        return fastFirstRequest;
    }

    public void setFastFirstRequest() {
        this.fastFirstRequest = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        this.cancelled = true;
    }

    public void setImpressionStoreUpdated(boolean updated) {
        impressionStoreUpdated.set(updated);
    }

    /**
     * The listener is told on the executor whether the impression was stored, once it is known.
     */
    public void addImpressionStoreUpdatedListener(SettableFuture.Listener<Boolean> listener, Executor executor) {
        impressionStoreUpdated.addListener(listener, executor);
    }

    @Override
    public String toString() {
        return "MediationRequest{adType=" + adType + ", placementId=" + placementId + ", requestId='" + requestId
                + "', refresh=" + refresh + ", autoRequest=" + autoRequest + ", testSuiteRequest=" + testSuiteRequest + "}";
    }
}
