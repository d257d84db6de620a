/*
 * Holds the outcome of one placement request in the mediation flow: the placement, ad unit,
 * request, timing, audit and network results, plus fallback states that say whether the result is
 * loading, cached, available, failed or empty. All fields are set once in the constructor, and the
 * getters return them unchanged. The result state selects where getAuctionData looks for auction
 * data. lastFillTime and the ad unit's fill_cooldown_time setting drive the lazily computed
 * cooldown end that isInCooldown uses.
 */
package com.fyber.ads;

import com.fyber.ads.PlacementRequestResult.FallbackInfo;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.NetworkResult;
import com.fyber.fairbid.mediation.request.MediationRequest;
import com.fyber.fairbid.sdk.placements.Placement;
import com.fyber.fairbid.sdk.placements.WaterfallAuditResult;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MediationAdRequest implements PlacementRequestResult {
    public final Placement placement;
    public final AdUnitConfig adUnit;
    public final MediationRequest mediationRequest;
    public final long createdAt;
    public final long lastFillTime;
    public final WaterfallAuditResult auditResult;
    public final TimedAd waterfallItem;
    public final AdUnitData adUnitData;
    public final NetworkResult networkResult;
    public final FallbackInfo resultState;
    public final FallbackInfo pendingState;
    /**
     * Lazily holds the cooldown end in milliseconds as a boxed Long; it is computed on first read
     * and then reused.
     */
    public final Lazy cooldownEnd;

    @Override
    public final Constants.AdType getAdType() {
        return this.placement.getAdType();
    }

    @Override
    public final int getPlacementId() {
        return this.placement.getId();
    }

    @Override
    public final Placement getPlacement() {
        return this.placement;
    }

    @Override
    public final int getPriority() {
        return this.adUnit.priority;
    }

    @Override
    public final AdUnitConfig getAdUnit() {
        return this.adUnit;
    }

    @Override
    public final MediationRequest getMediationRequest() {
        return this.mediationRequest;
    }

    @Override
    public final long getCreatedAt() {
        return this.createdAt;
    }

    @Override
    public final long getLastFillTime() {
        return this.lastFillTime;
    }

    @Override
    public final WaterfallAuditResult getAuditResult() {
        return this.auditResult;
    }

    @Override
    public final TimedAd getWaterfallItem() {
        return this.waterfallItem;
    }

    @Override
    public final AdUnitData getAdUnitData() {
        return this.adUnitData;
    }

    @Override
    public final NetworkResult getNetworkResult() {
        return this.networkResult;
    }

    @Override
    public final FallbackInfo getResultState() {
        return this.resultState;
    }

    @Override
    public final FallbackInfo getPendingState() {
        return this.pendingState;
    }

    // Each bit of defaultsMask marks an optional argument that falls back to null.
    public MediationAdRequest(Placement placement, AdUnitConfig adUnit, MediationRequest mediationRequest, long createdAt, long lastFillTime, WaterfallAuditResult auditResult, TimedAd waterfallItem, AdUnitData adUnitData, NetworkResult networkResult, FallbackInfo resultState, int defaultsMask) {
        // Example: a mask of 0x60 passes null for auditResult and waterfallItem and keeps the
        // other arguments. Bits outside 0x20 to 0x200 have no effect, and pendingState is null
        // whatever the mask.
        this(placement, adUnit, mediationRequest, createdAt, lastFillTime,
                (defaultsMask & 0x20) != 0 ? null : auditResult,
                (defaultsMask & 0x40) != 0 ? null : waterfallItem,
                (defaultsMask & 0x80) != 0 ? null : adUnitData,
                (defaultsMask & 0x100) != 0 ? null : networkResult,
                (defaultsMask & 0x200) != 0 ? null : resultState,
                null);
    }

    public MediationAdRequest(Placement placement, AdUnitConfig adUnit, MediationRequest mediationRequest, long createdAt, long lastFillTime, WaterfallAuditResult auditResult, TimedAd waterfallItem, AdUnitData adUnitData, NetworkResult networkResult, FallbackInfo resultState, FallbackInfo pendingState) {
        this.placement = placement;
        this.adUnit = adUnit;
        this.mediationRequest = mediationRequest;
        this.createdAt = createdAt;
        this.lastFillTime = lastFillTime;
        this.auditResult = auditResult;
        this.waterfallItem = waterfallItem;
        this.adUnitData = adUnitData;
        this.networkResult = networkResult;
        this.resultState = resultState;
        this.pendingState = pendingState;
        // The cooldown is not computed here; the lazy calculator reads lastFillTime and the ad
        // unit format settings only when cooldownEnd is first read.
        this.cooldownEnd = LazyKt.lazy(new CooldownTimeCalculator());
    }

    @Override
    public final AuctionData getAuctionData() {
        AuctionData data = null;
        FallbackInfo state = this.resultState;
        // An available result takes its auction data from the marketplace auction of adUnitData,
        // when both of these exist.
        if (state instanceof FallbackInfo.AvailableState) {
            AdUnitData adUnitData = this.adUnitData;
            if (adUnitData != null) {
                MarketplaceAuction auction = adUnitData.getMarketplaceAuction();
                if (auction != null) {
                    data = auction.auctionData;
                }
            }
        } else if (state instanceof FallbackInfo.LoadingState || state instanceof FallbackInfo.CachedState) {
            TimedAd waterfallItem = this.waterfallItem;
            if (waterfallItem != null) {
                data = waterfallItem.getInfo();
            }
        } else if (!(state instanceof FallbackInfo.FailedState || state instanceof FallbackInfo.EmptyState) && state != null) {
            throw new NoWhenBranchMatchedException();
        }

        // When there is no auction data, a Fallback entry carrying lastFillTime is returned, so
        // the result is never null.
        return data == null ? new AuctionData.Fallback(lastFillTime) : data;
    }

    // Computes the end of the fill cooldown: last fill time plus the configured cooldown in seconds.
    private final class CooldownTimeCalculator extends Lambda implements Function0 {
        CooldownTimeCalculator() {
            super(0);
        }

        @Override
        public final Object invoke() {
            MediationAdRequest request = MediationAdRequest.this;
            long lastFillTime = request.lastFillTime;
            // The setting is read with a default of 120 seconds and scaled to milliseconds in long
            // arithmetic. With lastFillTime 10,000 and no setting, the result is 10,000 + 120 *
            // 1000 = 130,000.
            return (long) ((Number) request.adUnit.adFormat.get$fairbid_sdk_release("fill_cooldown_time", Integer.valueOf(120))).intValue() * 1000 + lastFillTime;
        }
    }

    @Override
    public final boolean isInCooldown(long time) {
        NoOpWebClient settings = this.adUnit.adFormat;
        Integer defaultCooldown = 120;
        // The log reads the cooldown setting twice, once for the message text and once as the
        // extra argument, and neither read changes the result.
        Logger.debug("Cooldown time = " + (long) ((Number) settings.get$fairbid_sdk_release("fill_cooldown_time", defaultCooldown)).intValue() + " s",
                Long.valueOf(((Number) this.adUnit.adFormat.get$fairbid_sdk_release("fill_cooldown_time", defaultCooldown)).intValue()));
        // The bound is inclusive: with a cooldown end of 130,000, time 130,000 is still in
        // cooldown and 130,001 is not.
        return time <= ((Number) this.cooldownEnd.getValue()).longValue();
    }

    @Override
    public final boolean hasSuccessfulResult() {
        NetworkResult networkResult = this.networkResult;
        NetworkResult successfulResult = null;
        // A null network result and one whose fetch result is not a success both give false; only
        // a successful fetch gives true.
        if (networkResult == null || !networkResult.getFetchResult().isSuccess()) {
            networkResult = null;
        }
        if (networkResult != null) {
            successfulResult = networkResult;
        }
        if (successfulResult != null) {
            return true;
        }
        return false;
    }
}
