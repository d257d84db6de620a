/*
 * Relays rewarded ad lifecycle events from the base consumer to two user listeners read from a
 * ListenerHolder, rewardedListener and fallbackRewardedListener. Each handler turns the integer
 * request id into a string and calls the primary listener, then the fallback, skipping whichever
 * is null at that moment. bindAdListeners adds a reward hook on top of the base binding. That hook
 * reports reward completion to both listeners once the AdDisplay's reward future settles.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.rewarded.RewardedListener;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.sdk.session.UserSessionTracker;

import java.util.concurrent.ScheduledExecutorService;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class RewardedListenerForwarder extends BaseLifecycleEventConsumer {

  /**
   * This field and secondaryHandler hold the same ListenerHolder; they differ only in which
   * listener each one reads from it.
   */
  @NotNull
  public final ListenerHolder primaryHandler;

  @NotNull
  public final ListenerHolder secondaryHandler;

  /**
   * Fixes the ad type to REWARDED for the base class; each dependency is null-checked only after
   * the super call, which Java requires first.
   */
  public RewardedListenerForwarder(
      @NotNull AutoRequestController autoRequestController,
      @NotNull ScheduledExecutorService executorService,
      @NotNull ExecutorPool2 uiThreadExecutor,
      @NotNull ClockedCache fullscreenAdCloseTimestampTracker,
      @NotNull UserSessionTracker userSessionTracker,
      @NotNull ListenerHolder listenerHandler) {
    super(
      Constants.AdType.REWARDED, autoRequestController, executorService, uiThreadExecutor,
      fullscreenAdCloseTimestampTracker, userSessionTracker);
    Intrinsics.checkNotNullParameter(autoRequestController, "autoRequestController");
    Intrinsics.checkNotNullParameter(executorService, "executorService");
    Intrinsics.checkNotNullParameter(uiThreadExecutor, "uiThreadExecutor");
    Intrinsics.checkNotNullParameter(fullscreenAdCloseTimestampTracker, "fullscreenAdCloseTimestampTracker");
    Intrinsics.checkNotNullParameter(userSessionTracker, "userSessionTracker");
    Intrinsics.checkNotNullParameter((Object)listenerHandler, "listenerHandler");

    this.primaryHandler = listenerHandler;
    this.secondaryHandler = listenerHandler;
  }

  @Override
  public void onShowStart(int requestId) {
    // Listeners are looked up on every event rather than kept, so a change made in the holder
    // between events is seen by the next event.
    RewardedListener listener = this.primaryHandler.rewardedListener.get();
    if (listener != null) {
      // The request id is passed as its decimal string; for example, 42 becomes "42", and every
      // relay in this class uses this form.
      listener.onHide(String.valueOf(requestId));
    }

    RewardedListener fallbackListener = this.secondaryHandler.fallbackRewardedListener.get();
    if (fallbackListener != null) {
      fallbackListener.onHide(String.valueOf(requestId));
    }
  }

  @Override
  public void onImpressionReady(int requestId, @NotNull ImpressionData impressionData) {
    // The impression data must be non-null and is passed unchanged to both listeners.
    Intrinsics.checkNotNullParameter(impressionData, "impressionData");
    RewardedListener listener = this.primaryHandler.rewardedListener.get();
    if (listener != null) {
      listener.onShowFailure(String.valueOf(requestId), impressionData);
    }


    RewardedListener fallbackListener = this.secondaryHandler.fallbackRewardedListener.get();
    if (fallbackListener != null) {
      fallbackListener.onShowFailure(String.valueOf(requestId), impressionData);
    }
  }

  @Override
  public void onDisplayFinished(int requestId, boolean success) {
    RewardedListener listener = this.primaryHandler.rewardedListener.get();
    if (listener != null) {
      // One success flag picks the method for both listeners; for example, success false sends
      // onUnavailable to each listener that is present.
      if (success) {
        listener.onAvailable(String.valueOf(requestId));
      } else {
        listener.onUnavailable(String.valueOf(requestId));
      }
    }

    RewardedListener fallbackListener = this.secondaryHandler.fallbackRewardedListener.get();
    if (fallbackListener != null) {
      if (success) {
        fallbackListener.onAvailable(String.valueOf(requestId));
      } else {
        fallbackListener.onUnavailable(String.valueOf(requestId));
      }
    }
  }

  @Override
  public void onClickHandled(int requestId) {
    RewardedListener listener = this.primaryHandler.rewardedListener.get();
    if (listener != null) {
      listener.onClick(String.valueOf(requestId));
    }

    RewardedListener fallbackListener = this.secondaryHandler.fallbackRewardedListener.get();
    if (fallbackListener != null) {
      fallbackListener.onClick(String.valueOf(requestId));
    }
  }

  @Override
  public void onImpressionTracked(int requestId, @NotNull ImpressionData impressionData) {
    Intrinsics.checkNotNullParameter(impressionData, "impressionData");
    RewardedListener listener = this.primaryHandler.rewardedListener.get();
    if (listener != null) {
      listener.onShow(String.valueOf(requestId), impressionData);
    }

    RewardedListener fallbackListener = this.secondaryHandler.fallbackRewardedListener.get();
    if (fallbackListener != null) {
      fallbackListener.onShow(String.valueOf(requestId), impressionData);
    }

  }

  @Override
  public void onClosed(int requestId) {
    RewardedListener listener = this.primaryHandler.rewardedListener.get();
    if (listener != null) {
      listener.onRequestStart(String.valueOf(requestId));
    }

    RewardedListener fallbackListener = this.secondaryHandler.fallbackRewardedListener.get();
    if (fallbackListener != null) {
      fallbackListener.onRequestStart(String.valueOf(requestId));
    }

  }

  @Override
  public void bindAdListeners(@NotNull AdEvents.DisplayEvent adShowLifecycleEvent) {
    Intrinsics.checkNotNullParameter(adShowLifecycleEvent, "adShowLifecycleEvent");
    // The base binding runs first. The reward hook is added only when the event carries an
    // AdDisplay, so events without one produce no completion callback.
    super.bindAdListeners(adShowLifecycleEvent);
    int requestId = adShowLifecycleEvent.requestId;
    AdDisplay adDisplay = adShowLifecycleEvent.adDisplay;

    if (adDisplay != null) {
      // The hook is registered with this.executor and captures requestId, so the completion is
      // reported under the request that was shown.
      adDisplay.rewardListener.addListener(
          (rewarded, failure) -> onRewardCompletion(this, requestId, rewarded, failure), this.executor);
    }
  }

  /**
   * Receives the settled reward value or the failure; the throwable is never read here.
   */
  public static void onRewardCompletion(RewardedListenerForwarder this$0, int requestId, Boolean rewarded, Throwable throwable) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    // Only a non-null TRUE counts; for example, rewarded null, as after a failure, or FALSE both
    // give completed false.
    boolean completed = rewarded != null && rewarded;

    // The primary listener gets the completion first, then the fallback listener.
    RewardedListener listener = this$0.primaryHandler.rewardedListener.get();
    if (listener != null) {
      listener.onCompletion(String.valueOf(requestId), completed);
    }

    RewardedListener fallbackListener = this$0.secondaryHandler.fallbackRewardedListener.get();
    if (fallbackListener != null) {
      fallbackListener.onCompletion(String.valueOf(requestId), completed);
    }

  }
}
