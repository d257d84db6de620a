/*
 * Tracks banner ads per placement and decides, for each show request, whether to swap an existing
 * banner into a new spot, replace it, reject the request or create a new one. Three concurrent
 * maps hold the shared state: views by placement id, the placement occupying each spot, and the
 * last successfully displayed show event per placement. A spot is keyed by the container's hash
 * code when a container is set, and by the position value otherwise. Hiding and destroying free a
 * banner's spot, so a later show can claim it. A listener on the ad event stream records
 * successful banner displays, and a swap replays the recorded one as a banner event.
 */
package com.fyber.ads

import android.app.Activity
import android.view.View
import com.fyber.fairbid.ads.RequestFailure
import com.fyber.fairbid.ads.banner.BannerOptions
import com.fyber.fairbid.ads.banner.internal.BannerView
import com.fyber.fairbid.ads.banner.internal.InternalBannerOptions
import com.fyber.fairbid.common.concurrency.SettableFuture
import com.fyber.fairbid.common.lifecycle.DisplayResult
import com.fyber.fairbid.common.lifecycle.EventStream
import com.fyber.fairbid.internal.ActivityProvider
import com.fyber.fairbid.internal.Constants
import com.fyber.fairbid.internal.ContextReference
import com.fyber.fairbid.internal.Framework
import com.fyber.fairbid.internal.Logger
import com.fyber.fairbid.mediation.request.MediationRequest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor

class BannerManager(
        private val adLifecycleEventStream: AdEvents,
        private val analyticsReporter: MediationEventReporter,
        executorService: ScheduledThreadPoolExecutor,
        mainThreadExecutorService: ExecutorPool2,
        private val screenUtils: DeviceScreen,
        private val displayManager: DisplayManager,
        activityProvider: ContextReference) : AdEventListener {

    private val executor: ScheduledExecutorService = executorService
    private val mainThreadExecutor: ExecutorService = mainThreadExecutorService
    private val activityProvider: ActivityProvider = activityProvider

    init {
        // Only registers a listener on the event stream; the listener itself runs later on the
        // scheduled executor, so no banner state is touched here.
        subscribeToEvents()
    }

    /**
     * Placement id to its live banner view; hidden banners stay in this map, and only
     * destroyBanner removes them.
     */
    private val bannerViews = ConcurrentHashMap<Int, BannerView>()
    /**
     * Occupancy key to the placement holding it. Every insert and removal applies the same rule
     * (container hash code if a container is set, else position), which keeps claims and releases
     * in step.
     */
    private val viewPositions = ConcurrentHashMap<Int, Int>()
    /**
     * Last show event per placement whose display completed with true, filled by
     * watchDisplayResult and replayed after a swap.
     */
    private val displayEvents = ConcurrentHashMap<Int, AdEvents.DisplayEvent>()

    @Synchronized
    override fun showBanner(options: BannerOptions, activity: Activity, placementId: Int) {
        // Wraps the public options into a banner-typed request so both entry points share the
        // request-based showBanner path.
        val request = MediationRequest(Constants.AdType.BANNER, placementId).apply {
            internalBannerOptions = options.internalOptions
        }
        showBanner(activity, request)
    }

    @Synchronized
    override fun refreshBanner(placementId: Int) {
        bannerViews[placementId]?.apply {
            // Only AUTO mode hands the request's configured interval to the refresh handler;
            // MANUAL, a null mode and any other mode pass 0.
            val refreshMode = mediationRequest.internalBannerOptions?.refreshMode
            val refreshInterval = when (refreshMode) {
                BannerOptions.RefreshMode.AUTO -> mediationRequest.bannerRefreshInterval
                else -> 0
            }

            refreshHandler.handleRefresh(mediationRequest, refreshInterval)

            // A refresh is actually triggered only in MANUAL mode and only when the view's retry
            // manager is a ManualRetryManager; every other case just logs.
            when (refreshMode) {
                BannerOptions.RefreshMode.MANUAL -> when (val rm = retryManager) {
                    is ManualRetryManager -> {
                        Logger.debug("BannerView - Banner manual refresh called, let's proceed with the refresh.")
                        rm.retry()
                    }
                    else -> Logger.debug("BannerView - Banner manual refresh called now but for some unknown reason, the retry manager is not set to be manual, not proceeding with the refresh now." + " \uD83E\uDD84")
                }
                else -> {
                    Logger.debug("BannerView - Banner manual refresh called now but the banner is on refresh mode [$refreshMode], not performing a refresh now.")
                }
            }
        }
    }

    override fun showBanner(activity: Activity, mediationRequest: MediationRequest) {
        val placementId = mediationRequest.placementId
        val view = bannerViews[placementId]
        // Requests without internal options get a default set, written back onto the request so
        // later reads of mediationRequest.internalBannerOptions see the same object.
        val internalBannerOptions = mediationRequest.internalBannerOptions ?: InternalBannerOptions().also {
            mediationRequest.internalBannerOptions = it
        }

        // A container takes precedence over position as the occupancy key. A banner waiting to be
        // destroyed never counts as a conflict, nor does a hidden banner of this placement whose
        // spot no other placement took while it was hidden. A visible banner of this placement that
        // already holds the requested spot does count, which blocks its own swap.
        val (hasPositionConflict, conflictingPlacement) = when {
            // don't allow swap if view is about to be destroyed.
            view == null || !view.waitingDestroy.get() -> {
                // a hidden banner is not blocked by a spot that is free or still its own
                if (view != null && view.visibility != View.VISIBLE &&
                        viewPositions[internalBannerOptions.container?.hashCode() ?: internalBannerOptions.position].let { it == null || it == placementId }) {
                    // Example: placement 5 hidden through hideBanner had its key removed, so the
                    // lookup returns null and no conflict is reported; the outcome is the same if
                    // the key maps back to 5.
                    Pair(false, null)
                } else if (internalBannerOptions.container != null) {
                    val containerViewHashCode = internalBannerOptions.container?.hashCode() ?: 0
                    when {
                        // Example: placement 7 asking for a container whose hash code placement 5
                        // already holds gets (true, 5), which later turns into an error event.
                        viewPositions.containsKey(containerViewHashCode) -> Pair(true, viewPositions[containerViewHashCode]!!)
                        else -> Pair(false, null)
                    }
                } else {
                    val position = internalBannerOptions.position
                    when {
                        viewPositions.containsKey(position) -> Pair(true, viewPositions[position]!!)
                        else -> Pair(false, null)
                    }
                }
            }
            else -> Pair(false, null)
        }

        // if a view is cached for this placement id, swap views
        if (view != null && !view.waitingDestroy.get()) {
            // Only options that differ in nothing but position or container allow an in-place
            // swap; any other difference destroys the banner and builds a new one below.
            val equalsExceptPositionOrContainer = view.internalBannerOptions.equalsExceptPositionOrContainer(internalBannerOptions)
            if (equalsExceptPositionOrContainer) {
                when {
                    hasPositionConflict -> Logger.debug("BannerController - can't swap views now, banner (placement id - $conflictingPlacement) is currently using it")
                    // Swapping needs the banner's load to have finished; isDone is true once the
                    // future completes, whatever the outcome.
                    view.loadedFuture.isDone -> {
                        Logger.debug("BannerController - swapping views")
                        // Kept so the old spot can be freed after the swap, because
                        // view.internalBannerOptions is read again afterwards to record the new
                        // spot.
                        val previousOptions = view.internalBannerOptions

                        val containerActivity = internalBannerOptions.container

                        // A caller-supplied container wins; without one, the unity3d framework
                        // gets BannerPopupContainer, which also receives the screen utilities and
                        // this manager, and every other framework gets BannerPopupContainer2.
                        val newContainer = if (containerActivity != null) {
                            BannerContainer(containerActivity)
                        } else if ("unity3d" == Framework.framework) {
                            BannerPopupContainer(internalBannerOptions, screenUtils, this)
                        } else {
                            BannerPopupContainer2(internalBannerOptions)
                        }

                        view.swapView(internalBannerOptions, newContainer).also {
                            // Occupancy changes only when swapView returns true: the old key is
                            // freed and the new one is claimed by this placement; otherwise the
                            // maps stay as they were.
                            if (it) {
                                if(previousOptions.container != null) {
                                    viewPositions.remove(previousOptions.container?.hashCode() ?: 0)
                                } else {
                                    viewPositions.remove(previousOptions.position)
                                }
                                bannerViews[placementId] = view
                                if(view.internalBannerOptions.container != null) {
                                    viewPositions[view.internalBannerOptions.container?.hashCode() ?: 0] = placementId
                                } else {
                                    viewPositions[view.internalBannerOptions.position] = placementId
                                }
                            }
                        }
                        // Runs after every swap attempt that reaches this branch, whether swapView
                        // succeeded or not.
                        view.manualRefresh()

                        // Replays this placement's stored display event as a banner event; if no
                        // display ever completed with true, the lookup yields null here.
                        val displayResult = AdEvents.BannerEvent(mediationRequest.placementId, displayEvents[placementId])
                        adLifecycleEventStream.events.sendEvent(displayResult)
                    }
                    else -> Logger.warn("BannerController - can't swap views now, banner (placement id - $conflictingPlacement) is not yet loaded")
                }
            } else {
                // Must come before registering the new view, since destroyBanner removes whatever
                // bannerViews holds for this placement and would otherwise destroy the new banner.
                destroyBanner(placementId)

                Logger.debug("BannerController - Creating a new banner ad")

                BannerView(activity, placementId, mediationRequest, this, executor, mainThreadExecutor,
                        displayManager, analyticsReporter, activityProvider).also {
                    // The view and its key are registered before show, so a request arriving next
                    // already sees the spot as taken.
                    bannerViews[placementId] = it
                    if (it.internalBannerOptions.container != null) {
                        viewPositions[it.internalBannerOptions.container?.hashCode() ?: 0] = placementId
                    } else {
                        viewPositions[it.internalBannerOptions.position] = placementId
                    }

                    val internalOptions = it.internalBannerOptions
                    val containerActivity = internalOptions.container

                    val newContainer = if (containerActivity != null) {
                        BannerContainer(containerActivity)
                    } else if ("unity3d" == Framework.framework) {
                        BannerPopupContainer(internalOptions, screenUtils, this)
                    } else {
                        BannerPopupContainer2(internalOptions)
                    }

                    it.show(activity, newContainer)
                }
            }

        } else if (hasPositionConflict) {
            // if the placement ids are not the same, but they're in the same position/containers,
            // that's a conflict
            val result = DisplayResult.Error(DisplayResult.ErrorType.INTERNAL_ERROR,
                    "There's already a banner (placement id - $conflictingPlacement) at this location. Please destroy it first.",
                    RequestFailure.CANCELED)
            // A rejected request surfaces as a failed display event on the stream, with CANCELED
            // as the failure, rather than as an exception.
            val displayResult = AdEvents.DisplayEvent(
                    placementId, DisplayResult(result)
            , Constants.AdType.BANNER)

            adLifecycleEventStream.events.sendEvent(displayResult)
        } else {
            Logger.debug("BannerController - Creating a new banner ad")
            // Reached when no view is cached or the cached one is waiting to be destroyed; a
            // cached view of either kind is simply overwritten in bannerViews.
            BannerView(activity, placementId, mediationRequest, this, executor, mainThreadExecutor,
                    displayManager, analyticsReporter, activityProvider).also {
                bannerViews[placementId] = it
                if(it.internalBannerOptions.container != null) {
                    viewPositions[it.internalBannerOptions.container?.hashCode() ?: 0] = placementId
                } else {
                    viewPositions[it.internalBannerOptions.position] = placementId
                }

                val internalOptions = it.internalBannerOptions
                val containerActivity = internalOptions.container

                val newContainer = if(containerActivity != null) {
                    BannerContainer(containerActivity)
                } else if("unity3d" == Framework.framework) {
                    BannerPopupContainer(internalOptions, screenUtils, this)
                } else {
                    BannerPopupContainer2(internalOptions)
                }

                it.show(activity, newContainer)
            }
        }
    }

    private fun watchDisplayResult(adShowLifecycleEvent: AdEvents.DisplayEvent, adLifecycleEvent: AdEvents.DisplayEvent) {
        // Waits on the display future rather than trusting the event; only a completion with true
        // records the event, so failed displays are never replayed.
        adShowLifecycleEvent.adDisplay?.adDisplayedListener?.addListener(SettableFuture.Listener<Boolean> { displayed, _ ->
            if (displayed == true) {
                displayEvents[adShowLifecycleEvent.mediationRequest.placementId] = adLifecycleEvent
            }
        }, executor)
    }

    override fun hideBanner(placementId: Int) {
        bannerViews[placementId]?.also {
            // A banner that is already gone is skipped, so that its spot, which another placement
            // may have taken meanwhile, is not freed a second time.
            if (it.visibility != View.GONE) {
                if (it.internalBannerOptions.container != null) {
                    viewPositions.remove(it.internalBannerOptions.container?.hashCode() ?: 0)
                } else {
                    viewPositions.remove(it.internalBannerOptions.position)
                }

                // The view stays in bannerViews, so a later showBanner for this placement finds it
                // cached.
                it.hide()
            }
        }
    }

    @Synchronized
    override fun destroyBanner(placementId: Int) {
        // Removing first means a repeated call finds nothing; the spot is freed and the view
        // destroyed only when markWaitingDestroy returns true.
        bannerViews.remove(placementId)?.also {
            if (it.markWaitingDestroy()) {
                if (it.internalBannerOptions.container != null) {
                    viewPositions.remove(it.internalBannerOptions.container?.hashCode() ?: 0)
                } else {
                    viewPositions.remove(it.internalBannerOptions.position)
                }

                it.destroy()
            }
        }
    }

    private fun subscribeToEvents() {
        val internalEventListener = EventStream.EventListener<AdEvents.AdEvent> {
            when (it.eventType()) {
                // show lifecycle event
                1 -> {
                    // Type 1 is cast unchecked to a display event; only banner requests with a
                    // non-error result are watched.
                    val showEvent = it as AdEvents.DisplayEvent
                    if (showEvent.mediationRequest.adType == Constants.AdType.BANNER && !showEvent.isErrorResult) {
                        showEvent
                    } else {
                        null
                    }?.also { bannerEvent -> watchDisplayResult(bannerEvent, showEvent) }
                }
            }
        }

        // Listener callbacks run on the scheduled executor, not on the thread that posted the
        // event.
        adLifecycleEventStream.events.addListener(internalEventListener, executor)
    }
}
