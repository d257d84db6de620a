/*
 * Tracks whether one placement's ad can be shown and tells java.util.Observable observers when
 * that answer flips. refreshReady is run once by the constructor and can be run again to re-query
 * the adapter; it notifies only when the available flag changes. Separate helpers post placement
 * state, fetch failures and errors as messages to the event bus main-thread handler.
 * notifyObservers is overridden to mark the observable changed first, so a direct call always
 * reaches observers.
 */
package com.fyber.ads;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fyber.fairbid.common.concurrency.ExecutorPool;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.sdk.testsuite.bus.EventBus;

import java.util.Observable;
import java.util.concurrent.Executor;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public class AdAvailabilityObservable extends Observable {
    public static final ExecutorPool executor = ExecutorPool.getInstance();
    /**
     * Runs the observers' updates on the main thread.
     */
    public static final Executor uiThreadExecutor = ServiceLocator.INSTANCE.getUiExecutor();
    public boolean ready;
    /**
     * Last result of refreshReady; starts false, so the constructor's first refresh notifies only
     * if the ad is already available, though no observer can be registered at that point yet.
     */
    public boolean available;
    public final PlacementMetadata placementData;
    public final TestSuiteNetworkController mediationSession;

    public AdAvailabilityObservable(PlacementMetadata placementData, TestSuiteNetworkController mediationSession) {
        this.placementData = placementData;
        this.mediationSession = mediationSession;
        refreshReady();
    }

    /**
     * Keeps the old flag, asks the adapter again and notifies only on a change: false then ready
     * gives true and one notification, and a second call while still ready notifies nobody.
     */
    public final void refreshReady() {
        boolean wasAvailable = this.available;
        TestSuiteNetworkController mediationSession = this.mediationSession;
        PlacementMetadata placementData = this.placementData;
        mediationSession.getClass();
        Intrinsics.checkNotNullParameter(placementData, "placementData");
        Constants.AdType adType = placementData.adType;
        boolean isAvailable;
        // Banners are always reported as available
        if (adType == Constants.AdType.BANNER) {
            isAvailable = true;
        } else {
            isAvailable = mediationSession.adapter.isReady(adType, placementData.instanceId);
        }
        this.available = isAvailable;
        if (isAvailable != wasAvailable) {
            // Observable.notifyObservers does nothing unless the changed flag is set, so
            // setChanged must come first.
            setChanged();
            super.notifyObservers();
        }
    }

    /**
     * Overridden so callers need not call setChanged themselves; without it java.util.Observable
     * would drop the notification.
     */
    @Override
    public final void notifyObservers() {
        setChanged();
        super.notifyObservers();
    }

    public static void postEvent(WaterfallMediator.EntryState entryState, PlacementMetadata placementMetadata) {
        // The event is built and sent only when something is registered for message code 16, so no
        // work is done otherwise.
        if (EventBus.hasReceivers(16)) {
            Constants.AdType adType = placementMetadata.adType;
            String networkName = placementMetadata.networkName;
            String instanceId = placementMetadata.instanceId;
            WaterfallMediator.StateEvent stateEvent = new WaterfallMediator.StateEvent(entryState, networkName, instanceId);
            Handler eventBusMainThread = EventBus.eventBusMainThread;
            Message message = eventBusMainThread.obtainMessage(16);
            message.obj = stateEvent;
            eventBusMainThread.sendMessage(message);
        }
    }

    public final void postFetchFailure(FetchFailure fetchFailure) {
        // Pairs the instance id with the failure so receivers of message 9 can tell which
        // placement failed.
        EventBus.eventBusMainThread.sendMessage(EventBus.eventBusMainThread.obtainMessage(9, new Pair<>(this.placementData.instanceId, fetchFailure)));
    }

    public final void postError(String errMsg) {
        // TextUtils.isEmpty treats null as empty, so both null and "" are replaced and the posted
        // pair always carries text.
        if (TextUtils.isEmpty(errMsg)) {
            errMsg = "Unknown error";
        }
        EventBus.eventBusMainThread.sendMessage(EventBus.eventBusMainThread.obtainMessage(11, new Pair<>(this.placementData.instanceId, errMsg)));
    }
}
