/*
 * Drives one placement through fetch and display, keeping the inherited ready and available flags
 * current and notifying observers after changes. show starts a fetch, and onFetchResult records
 * the outcome and posts a waterfall state. trackDisplay starts the display and hooks the close
 * signal and the first display event, with all callbacks on uiThreadExecutor.
 */
package com.fyber.ads;

import android.os.Handler;
import android.os.Message;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.common.lifecycle.FetchResult;
import com.fyber.fairbid.sdk.testsuite.bus.EventBus;

public final class RewardedPlacementController extends AdAvailabilityObservable {

  public RewardedPlacementController(PlacementMetadata placementData,
      TestSuiteNetworkController activeMediationSession) {
    super(placementData, activeMediationSession);
  }

  private void onDisplayResult(DisplayResult result, Throwable t) {
    if (result != null) {
      // A successful result needs nothing here. Only failures post an error, using "Unknown error"
      // when the result has no error detail.
      if (!result.isSuccess()) {
        DisplayResult.Error error = result.getError();
        if (error != null) {
          postError(error.getDescription());
        } else {
          postError("Unknown error");
        }
      }
    } else {
      // A null result arrives with the failure, if any, in t, so the ready state is refreshed and
      // observers notified before the message is posted.
      refreshReady();
      notifyObservers();
      if (t != null) {
        postError(t.getMessage());
      } else {
        postError("Unknown error");
      }
    }
  }

  private void onDisplayClosed() {
    refreshReady();
    notifyObservers();
  }

  public void show() {
    // ready is raised and observers are notified before the fetch starts; onFetchResult sets it
    // false again whatever the outcome.
    ready = true;
    notifyObservers();
    mediationSession.fetchPlacement(placementData, null)
        .addListener((result, t) -> onFetchResult(result, t), uiThreadExecutor);
  }

  public void trackDisplay() {
    AdDisplay adDisplay = mediationSession.showPlacement(placementData);
    adDisplay.closeListener.addListener(this::onDisplayClosed, uiThreadExecutor);
    // Only the first display event is watched, so later events on the stream never reach
    // onDisplayResult.
    adDisplay.displayEventStream.getFirstEventFuture()
        .addListener((result, t) -> onDisplayResult(result, t), uiThreadExecutor);
    refreshReady();
  }

  private void onFetchResult(FetchResult result, Throwable throwable) {
    ready = false;
    if (result != null) {
      if (result.isSuccess()) {
        available = true;
        postEvent(WaterfallMediator.EntryState.FILL, placementData);
      } else {
        refreshReady();
        FetchFailure fetchFailure = result.getFetchFailure();
        if (fetchFailure != null) {
          // NO_FILL sends event bus message 10 carrying the instance id and posts NO_FILL without
          // a fetch failure. Other types post the failure and ADAPTER_ERROR instead.
          if (fetchFailure.getErrorType() == RequestFailure.NO_FILL) {
            Handler eventBusMainThread = EventBus.eventBusMainThread;
            Message message = eventBusMainThread.obtainMessage(10);
            message.obj = placementData.instanceId;
            eventBusMainThread.sendMessage(message);
            postEvent(WaterfallMediator.EntryState.NO_FILL, placementData);
          } else {
            postFetchFailure(fetchFailure);
            postEvent(WaterfallMediator.EntryState.ADAPTER_ERROR, placementData);
          }
        } else {
          // A failure without details, like a null result below, is reported as
          // FetchFailure.UNKNOWN with ADAPTER_ERROR.
          postFetchFailure(FetchFailure.UNKNOWN);
          postEvent(WaterfallMediator.EntryState.ADAPTER_ERROR, placementData);
        }
      }
    } else {
      refreshReady();
      postFetchFailure(FetchFailure.UNKNOWN);
      postEvent(WaterfallMediator.EntryState.ADAPTER_ERROR, placementData);
    }
    // Reached on every path, so observers see the updated flags after each fetch result.
    notifyObservers();
  }
}
