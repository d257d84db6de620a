/*
 * Hosts one banner ad in a custom ViewGroup and drives the loading, binding, refreshing and
 * disposal of BannerContent as visibility, size and manager change. A load starts in loadNextAd,
 * which posts a manager task with this view as listener. Results come back through setContent or
 * onLoadFailed and are applied on the UI thread by bindContent or AdResultTask. updateLoadState
 * makes the central decision: when the view is shown it attaches the content and schedules a
 * repeating refresh check, and when it is hidden it cancels that check and hides the content.
 */
package com.velvovik.internal.impl

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velvovik.internal.ErrorLogger
import com.velvovik.internal.content.BannerContent
import com.velvovik.internal.lastpagead.LastPageBanner
import com.velvovik.internal.mediation.LoadListener
import com.velvovik.internal.services.Services
import com.velvovik.mediation.MediationAgent
import com.velvovik.sdk.android.R
import com.velvovik.sdk.base.AdsExecutor
import com.velvovik.sdk.base.CancellableTask
import com.velvovik.sdk.base.RetryableTask
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdError
import com.cleversolutions.ads.AdInfo
import com.cleversolutions.ads.AdListener
import com.cleversolutions.ads.AdManager2
import com.cleversolutions.ads.AdSize2
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.AdViewHandler
import com.cleversolutions.ads.api.AdsEntry
import com.cleversolutions.ads.android.CASBannerView
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

open class BannerView2 : ViewGroup, LoadListener, AdViewHandler {

    /**
     * Cancelled and set to null whenever a load starts, the view is hidden or refresh is turned
     * off; updateLoadState schedules a new check only when this is null or not running.
     */
    private var refreshJob: CancellableTask? = null
    /**
     * Set by loadNextAd and cleared by bindContent, onLoadFailed, onAdEnded and destroy; while it
     * is true, loadAdIfNotLoading drops requests.
     */
    private var loading = false
    /**
     * Set by checkRefresh when a medium rectangle's countdown runs out, so the replacement load
     * waits until updateLoadState sees the view hidden.
     */
    private var reloadOnShown = false
    private var content: BannerContent? = null
    private var adListener: AdListener? = null

    /**
     * Remaining refresh checks before a reload, or -1 when none is counting. A negative value when
     * updateLoadState restores the refresh job means the countdown has already expired, so it
     * loads at once instead.
     */
    private var refreshCountdown = -1
    private var windowVisible = true
    /**
     * True from the moment setContent accepts a result until bindContent runs on the UI thread, so
     * hasContent already counts an ad that is not yet bound.
     */
    private val contentPending = AtomicBoolean(false)

    /**
     * Gates the loads triggered by manager, size and visibility changes and by ended ads; the
     * refresh-driven reloads in checkRefresh and updateLoadState do not consult it.
     */
    private var autoloadEnabled = AdsEntry.controller.loadMode != 5
    /**
     * A negative value means unset, and getRefreshInterval then reports the controller's banner
     * interval.
     */
    private var refreshInterval: Int = -1
    private var gravity: Int = Gravity.CENTER
    private var size: AdSize2? = null

    /**
     * Only a ManagerImpl is kept: any other AdManager2 passed in is cast to null, and getManager
     * later refills it from AdsEntry.
     */
    private var manager: ManagerImpl? = null

    constructor(context: Context, manager: AdManager2?) : this(context, null, 0) {
        this.manager = manager as? ManagerImpl
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs,
                R.styleable.CASBannerView, defStyle, 0)
            val sizeValue = ta.getInt(
                R.styleable.CASBannerView_bannerSize, 0)
            ta.recycle()
            // Maps the XML enum index to a size. A value of 0 or any unknown value leaves size
            // null, so getSize reports BANNER, and in the layout editor the inline adaptive choice
            // becomes BANNER.
            size = when (sizeValue) {
                0 -> null
                1 -> AdSize2.ADAPTIVE.getAnchored(context)
                2 -> AdSize2.BANNER
                3 -> if (isInEditMode)
                    AdSize2.BANNER
                else
                    AdSize2.ADAPTIVE.getInline(context)
                4 -> AdSize2.LEADERBOARD
                5 -> AdSize2.MEDIUM_RECTANGLE
                else -> null
            }
        }

        // Adding a simple preview text if called from Preview
        if (isInEditMode) {
            val preview = TextView(context)
            preview.setBackgroundColor(Color.rgb(0, 196, 147))
            preview.setTextColor(Color.BLACK)
            preview.text = "CAS Banner View"
            preview.gravity = Gravity.CENTER
            val currentSize = size ?: AdSize2.BANNER
            addView(
                preview,
                if (currentSize.isFullWidth())
                    context.resources.displayMetrics.widthPixels
                else
                    currentSize.widthPixels(context),
                currentSize.heightPixels(context)
            )
        }
    }

    open fun getAdListener(): AdListener? = adListener

    open fun setAdListener(listener: AdListener?) {
        adListener = listener
    }

    /**
     * The call is not forwarded to super, so the view's alpha never changes through this method.
     */
    override fun setAlpha(alpha: Float) {
        Log.w("CAS.AI", "The Banner Ad View does not support changing alpha")
    }

    /**
     * The setter only stores the flag and starts no load; the next manager, size or visibility
     * change acts on it.
     */
    open var isAutoloadEnabled: Boolean
        get() = autoloadEnabled
        set(value) {
            autoloadEnabled = value
        }

    fun getGravity() = gravity

    fun setGravity(gravity: Int) {
        this.gravity = gravity
        requestLayout()
    }

    /**
     * While no ManagerImpl is held, each call retries the shared AdsEntry manager, so a manager
     * that becomes available later is picked up.
     */
    open fun getManager(): AdManager2? {
        if (manager == null) {
            manager = AdsEntry.manager as? ManagerImpl
        }
        return manager
    }

    open fun setManager(value: AdManager2?) {
        // The comparison happens before the cast, so passing a non-ManagerImpl clears the field
        // and starts no load. A new manager triggers a load only when no ad is held or pending and
        // autoload is on.
        if (manager != value) {
            manager = value as? ManagerImpl
            if (manager != null && !hasContent() && isAutoloadEnabled) {
                if (Services.isDebugMode()) {
                    Log.v("CAS.AI", "BannerView${getSize()} Try load ad after Mediation manager changed")
                }
                loadAdIfNotLoading()
            }
        }
    }

    open fun getRefreshInterval() = refreshInterval.let {
        if (it < 0) {
            AdsEntry.controller.bannerRefreshInterval
        } else it
    }

    open fun setRefreshInterval(seconds: Int) {
        // Values below 6 are stored as 0. Only an input of exactly 0 cancels the running job; any
        // other input resets the countdown to the stored value, so an input of 3 stores 0 and sets
        // the countdown to 0.
        val interval = if (seconds < 6) {
            0
        } else {
            seconds
        }
        refreshInterval = interval
        if (seconds == 0) {
            refreshJob?.cancel()
            refreshJob = null
        } else {
            refreshCountdown = interval
        }
    }

    open fun getSize() = size ?: AdSize2.BANNER

    open fun setSize(value: AdSize2) {
        // A different size discards the current ad through closeCurrentAd, reloading only when
        // autoload is on; the same size only loads when nothing is held or pending.
        val sizeChanged = getSize() != value
        size = value
        if (sizeChanged) {
            closeCurrentAd(1001, isAutoloadEnabled)
        } else if (!hasContent() && isAutoloadEnabled) {
            if (Services.isDebugMode()) {
                Log.v("CAS.AI", "BannerView${getSize()} Try load ad after Size changed")
            }
            loadAdIfNotLoading()
        }
    }

    final override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        updateLoadState()
    }

    final override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        windowVisible = visibility == View.VISIBLE
        updateLoadState()
    }

    /**
     * Used by the implicit triggers so that a request made while another is in flight is only
     * logged. The disabled-manager branch of updateLoadState and AdResultTask call loadNextAd
     * directly.
     */
    private fun loadAdIfNotLoading() {
        if (loading) {
            if (Services.isDebugMode()) {
                Log.v("CAS.AI", "BannerView${getSize()} Already loading")
            }
            return
        }
        loadNextAd()
    }

    private fun updateLoadState() {
        // The window must be visible, and so must the view with all its ancestors; otherwise the
        // else branch stops refresh and hides the ad.
        if (windowVisible && isShown) {
            val wrapper = content
            val mediationManager = getManager()
            // With banners disabled no content is attached, and autoload still calls loadNextAd
            // directly, bypassing the in-flight check.
            if (mediationManager != null && !mediationManager.isEnabled(AdType.Banner)) {
                // Banner ads are disabled in the manager
                if (isAutoloadEnabled) {
                    loadNextAd()
                }
                return
            }

            // With no content, or when attachTo returns false, control falls through to the
            // autoload branch below.
            if (wrapper != null && wrapper.attachTo(this)) {
                // Has visible banner ad and setup refresh state
                if (getRefreshInterval() < 5 || !wrapper.isRefreshable) {
                    refreshJob?.cancel()
                    refreshJob = null
                } else if (refreshJob?.isRunning != true) {
                    if (refreshCountdown < 0) {
                        if (Services.isDebugMode()) {
                            Log.v("CAS.AI", "BannerView${getSize()} Refresh job restored but impression already done.")
                        }
                        loadAdIfNotLoading()
                    } else {
                        refreshJob = AdsExecutor.TaskScheduler.schedule(1000, refreshTask)
                    }
                }
                return
            } else if (isAutoloadEnabled) {
                if (Services.isDebugMode()) {
                    Log.v("CAS.AI", "BannerView${getSize()} Try load ad after container view presented but Ad not ready")
                }
                loadAdIfNotLoading()
            }
        } else {
            // When hidden, the refresh check stops and the ad is hidden. A reload deferred by
            // checkRefresh happens now, but only for refreshable content; otherwise the flag stays
            // set.
            refreshJob?.cancel()
            refreshJob = null
            content?.hide(this)
            if (reloadOnShown && getRefreshInterval() > 0) {
                val wrapper = content ?: return
                if (wrapper.isRefreshable) {
                    reloadOnShown = false
                    if (Services.isDebugMode()) {
                        Log.v("CAS.AI", "BannerView${getSize()} Try load new ad on hidden")
                    }
                    loadAdIfNotLoading()
                }
            }
        }
    }

    open fun hasContent(): Boolean {
        return content != null || contentPending.get()
    }

    /**
     * The content field is cleared at once, while disposal and the follow-up run later on the UI
     * thread. Because the task carries an error, it either reloads or reports onAdFailedToLoad
     * with errorCode.
     */
    private fun closeCurrentAd(errorCode: Int, loadNext: Boolean) {
        val currentAd = content
        if (currentAd != null) {
            content = null
            AdsExecutor.TaskScheduler.runOnUi(
                AdResultTask(currentAd, AdError(errorCode), loadNext)
            )
        } else if (loadNext) {
            if (Services.isDebugMode()) {
                Log.v("CAS.AI", "BannerView${getSize()} Try load ad after current ad destroyed")
            }
            loadAdIfNotLoading()
        }
    }

    internal fun setContent(newContent: BannerContent) {
        // The first result marks a bind as pending. While one is pending, a further result from
        // LastPageBanner is dropped and the pending one is bound instead.
        if (contentPending.getAndSet(true)
            && newContent.agent is LastPageBanner) {
            return
        }
        content?.let {
            // Detaches the previous content's callbacks on the calling thread, so once replaced it
            // no longer reaches this view.
            it.setLoadListener(null)
            it.setListener(null as AdCallback?)
        }
        newContent.setLoadListener(this)
        newContent.setListener(this as AdCallback)
        AdsExecutor.TaskScheduler.runOnUi {
            bindContent(newContent)
        }
    }

    /**
     * Runs on the UI thread. It swaps in the new content and disposes of the old one, clears the
     * loading and deferred-reload flags, restarts the countdown and notifies the listener, then
     * lets updateLoadState attach the ad and schedule refresh.
     */
    private fun bindContent(newContent: BannerContent) {
        contentPending.set(false)
        if (content != newContent) {
            content?.let {
                it.hide(this)
                it.disposeLater()
            }
            content = newContent
        }
        loading = false
        reloadOnShown = false
        newContent.clearImpressionFlag()

        // For example, with an interval of 30 the countdown becomes 30, so checkRefresh reloads on
        // its 31st decrement, when the value drops to -1.
        if (getRefreshInterval() > 0) {
            refreshCountdown = getRefreshInterval()
            if (Services.isDebugMode()) {
                Log.v("CAS.AI", "BannerView${getSize()} The ad refresh interval has been reset")
            }
        }

        // A throwing listener is only logged, so updateLoadState below still runs.
        try {
            getAdListener()?.onAdLoaded(this as CASBannerView)
        } catch (e: Throwable) {
            ErrorLogger.logError(e, "BannerView On Banner ready: ", "CAS.AI", e)
        }

        updateLoadState()
    }

    open fun requestAd() {
        // Any code above -1 is reported through onLoadFailed; loadNextAd returns 1002 when no
        // ManagerImpl is available.
        val resultCode = loadNextAd()
        if (resultCode > -1) {
            if (resultCode == 1002) {
                Log.w("CAS.AI", "BannerView Load ad ignored because CAS are not initialized yet")
            }
            onLoadFailed(AdError(resultCode))
        }
    }

    /**
     * @return error code, or -1 when loading has started
     */
    fun loadNextAd(): Int {
        // Returns before touching any state, so loading and the refresh job stay as they were.
        val currentManager = getManager() as? ManagerImpl ?: return 1002
        refreshJob?.cancel()
        refreshJob = null
        loading = true
        if (Services.isDebugMode()) {
            Log.v("CAS.AI", "BannerView${getSize()} Load next ad")
        }
        AdsExecutor.TaskScheduler.post(currentManager.Task(11, this, content))
        return -1
    }

    open fun destroy() {
        setVisibility(View.GONE)
        refreshJob?.cancel()
        refreshJob = null
        loading = false
        content?.let {
            content = null
            it.hide(this)
            it.disposeLater()
        }
    }

    /**
     * Rebinds the current content on the UI thread when its agent is released
     */
    override fun onAgentReleased(agent: MediationAgent) {
        // AdResultTask with no arguments disposes of nothing; it rebinds whatever content is
        // current when it runs.
        if (agent == content?.agent) {
            AdsExecutor.TaskScheduler.runOnUi(AdResultTask())
        }
    }

    fun onLoadFailed(error: AdError) {
        // When content exists, the old ad stays in place and the failure is not reported to the
        // listener.
        loading = false
        if (content == null) {
            AdsExecutor.TaskScheduler.runOnUi(AdResultTask(error = error))
        }
    }

    override fun onAdClicked(ad: AdInfo) {
        getAdListener()?.onAdClicked(this as CASBannerView, ad)
    }

    override fun onAdClosed() {
        getAdListener()?.onAdClosed(this as CASBannerView)
    }

    override fun onAdEnded(agent: MediationAgent) {
        // The agent's load listener is cleared before closing, so the agent stops reporting to
        // this view; a new load follows only when autoload is on.
        loading = false
        agent.log("The ad has ended, the next ad is loading.")
        agent.loadListener = null
        closeCurrentAd(1001, isAutoloadEnabled)
    }

    final override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        // Only the first child is positioned; when there is none, or it is gone, nothing is laid
        // out.
        val child = getChildAt(0)
        if (child == null || child.visibility == View.GONE) return

        val childWidth = child.measuredWidth
        val childHeight = child.measuredHeight
        val top = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            // Vertical centring subtracts both paddings, e.g. height 100, child 50, paddingTop 4,
            // paddingBottom 0 gives top 27.
            Gravity.CENTER_VERTICAL -> paddingTop + (bottom - top - paddingTop - paddingBottom - childHeight)
                .coerceAtLeast(0) / 2
            Gravity.BOTTOM -> bottom - top - childHeight - paddingBottom
            else -> paddingTop
        }
        val horizontalGravity = gravity and Gravity.HORIZONTAL_GRAVITY_MASK
        val center = horizontalGravity == Gravity.CENTER_HORIZONTAL
        val left = when {
            // For example, a width of 320, a child of 300 and no padding give left 10;
            // coerceAtLeast keeps a wider child at the left padding edge instead of a negative
            // offset.
            center -> paddingLeft + (right - left - paddingLeft - paddingRight - childWidth)
                .coerceAtLeast(0) / 2
            horizontalGravity == Gravity.RIGHT -> right - left - childWidth - paddingRight
            else -> paddingLeft
        }
        child.layout(left, top, left + childWidth, top + childHeight)
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val child = getChildAt(0)
        val measureWidth: Int
        val measureHeight: Int
        // Without a visible child, the view reserves the pixel dimensions of the ad size, so space
        // is held before an ad arrives.
        if (child == null || child.visibility == View.GONE) {
            val currentSize = getSize()
            val context = context
            measureHeight = currentSize.heightPixels(context)
            measureWidth = currentSize.widthPixels(context)
        } else {
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            measureWidth = child.measuredWidth
            measureHeight = child.measuredHeight
        }
        
        // resolveSize honours the parent spec. A desired width of 320 under AT_MOST 200 yields
        // 200, and under EXACTLY the spec size wins.
        val w = resolveSize(
            measureWidth.coerceAtLeast(suggestedMinimumWidth),
            widthMeasureSpec
        )
        val h = resolveSize(
            measureHeight.coerceAtLeast(suggestedMinimumHeight),
            heightMeasureSpec
        )
        setMeasuredDimension(w, h)
    }

    /**
     * Applies a load outcome on the UI thread. It first disposes of any given old content, then
     * either reloads or reports the error, or, when there is no error, rebinds the view's current
     * content as read at run time.
     */
    private inner class AdResultTask constructor(
        private val content: BannerContent? = null,
        private val error: AdError? = null,
        private val reloadAfter: Boolean = false
    ) : Runnable {

        override fun run() {
            content?.let {
                it.hide(this@BannerView2)
                it.disposeLater()
            }
            if (error != null) {
                // Failed load Ad
                if (reloadAfter) {
                    loadNextAd()
                } else {
                    getAdListener()?.onAdFailedToLoad(
                        this@BannerView2 as CASBannerView, error
                    )
                }
                return
            }

            val currentContent = this@BannerView2.content
            if (currentContent != null) {
                bindContent(currentContent)
            }
        }
    }

    /**
     * The task holds the view only weakly, so the scheduler does not keep a discarded banner
     * reachable; once the view is collected, invoke returns false.
     */
    private val refreshTask = RefreshCheckTask(WeakReference(this))

    class RefreshCheckTask(private val reference: WeakReference<BannerView2>) : RetryableTask() {
        override fun invoke(): Any {
            return reference.get()?.checkRefresh() ?: false
        }
    }

    companion object {
        // Returns true to keep the refresh job running
        private fun BannerView2.checkRefresh(): Boolean {
            // While the app is paused, the check keeps running without counting down.
            if (Services.isAppPaused()) {
                return true
            }
            val mediationManager = getManager()
            if (mediationManager != null && !mediationManager.isEnabled(AdType.Banner)) {
                if (Services.isDebugMode()) {
                    Log.v("CAS.AI", "BannerView${getSize()} Refresh ad job canceled: Banner manager is disabled")
                }
                closeCurrentAd(1002, true)
                return false
            }
            val currentContent = content
            if (currentContent == null) {
                if (Services.isDebugMode()) {
                    Log.v("CAS.AI", "BannerView${getSize()} Refresh ad job canceled: Banner ad wrapper is lost")
                }
                return false
            }
            if (currentContent.isRefreshPaused) {
                // Skip calculate countdown if refresh is paused
                return true
            }
            if (getRefreshInterval() < 5) {
                if (Services.isDebugMode()) {
                    Log.v("CAS.AI", "BannerView${getSize()} Refresh ad job canceled by user configuration")
                }
                return false
            }
            refreshCountdown--
            if (refreshCountdown < 0) {
                // Medium rectangles are not replaced while on screen, while other sizes reload
                // immediately; in both cases this check ends.
                if (getSize() == AdSize2.MEDIUM_RECTANGLE) {
                    // Load a new ad once the view is hidden
                    reloadOnShown = true
                    return false
                }
                loadAdIfNotLoading()
                return false
            }
            return true
        }
    }
}
