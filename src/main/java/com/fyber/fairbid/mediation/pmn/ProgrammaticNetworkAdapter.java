package com.fyber.fairbid.mediation.pmn;

import android.content.Context;

import com.fyber.ads.PlacementShow;
import com.fyber.fairbid.common.concurrency.ExecutorPool;
import com.fyber.fairbid.common.concurrency.FutureUtils;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.AdLifecycleTracker;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.abstr.FetchConstraintsWhileOnScreen;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.display.NetworkModel;
import com.fyber.fairbid.mediation.request.MediationRequest;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

/**
 * A network that also bids in the auction. Besides its traditional fetch, it gives the auction a
 * session to bid with and keeps track of its ads on screen, since some networks cannot fetch while
 * one of them shows.
 */
public abstract class ProgrammaticNetworkAdapter extends NetworkAdapter {

    /**
     * How long an auction waits for the adapter to start before it goes on without it.
     */
    public static final int ADAPTER_START_TIMEOUT_SECONDS = 5;

    /**
     * The network models whose ads from this network are on screen.
     */
    public final AdLifecycleTracker onScreenAdTracker = new AdLifecycleTracker();

    private SettableFuture<Boolean> timeoutConstrainedAdapterStartedFuture;

    public ProgrammaticNetworkAdapter(final Context context, final ActivityProvider activityProvider) {
        super(context, activityProvider);
    }

    /**
     * @return the ad types the network can bid for
     */
    public abstract EnumSet<Constants.AdType> getAllProgrammaticAdTypeCapabilities();

    /**
     * @return the session the network bids with for this instance, null when it cannot bid now
     */
    public abstract ProgrammaticSessionInfo getProgrammaticSessionInfo(NetworkModel networkModel, MediationRequest mediationRequest);

    /**
     * @return when the network may fetch while one of the SDK's ads is on screen
     */
    public abstract FetchConstraintsWhileOnScreen programmaticFetchConstraintsWhileShowing();

    /**
     * @return whether the instance can bid for the request's ad type
     */
    public boolean supportsProgrammatic(String instanceId, MediationRequest mediationRequest) {
        return getAllProgrammaticAdTypeCapabilities().contains(mediationRequest.getAdType());
    }

    /**
     * @return the started future, failed with a timeout when the start takes longer than
     * {@link #ADAPTER_START_TIMEOUT_SECONDS}
     */
    public final synchronized SettableFuture<Boolean> getTimeoutConstrainedAdapterStartedFuture() {
        if (timeoutConstrainedAdapterStartedFuture == null) {
            timeoutConstrainedAdapterStartedFuture = FutureUtils.withTimeout(getAdapterStarted(), ExecutorPool.getInstance(),
                    ADAPTER_START_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        }
        return timeoutConstrainedAdapterStartedFuture;
    }

    /**
     * Tracks the shown ad's model as on screen until the ad closes or fails to display.
     */
    @Override
    public AdDisplay show(Constants.AdType adType, String instanceId, PlacementShow placementShow) {
        AdDisplay adDisplay = super.show(adType, instanceId, placementShow);
        final NetworkModel networkModel = placementShow != null ? placementShow.getWinnerNetworkModel() : null;
        if (networkModel != null) {
            synchronized (onScreenAdTracker.showingModels) {
                onScreenAdTracker.showingModels.add(networkModel);
            }
            Runnable untrack = () -> {
                synchronized (onScreenAdTracker.showingModels) {
                    onScreenAdTracker.showingModels.remove(networkModel);
                }
            };
            adDisplay.closeListener.addListener(untrack, ExecutorPool.getInstance());
            adDisplay.displayEventStream.getFirstEventFuture().addListener((result, error) -> {
                if (result == null || !result.isSuccess()) {
                    untrack.run();
                }
            }, ExecutorPool.getInstance());
        }
        return adDisplay;
    }
}
