/*
 * Base class for one ad unit of one mediation network. initManager binds it to a manager,
 * initNetwork resolves its adapter, and beginRequest starts the subclass's requestAd. Network
 * callbacks such as onAdLoaded, onAdFailedToLoad and showFailed do not act directly. They wrap the
 * work in an Action or Runnable handed to TaskScheduler, which later reaches the final
 * onRequestSuccess or onRequestFailed. Those methods tell the manager and then the load or content
 * listener. errorCode -1 marks a loaded ad, and isAdCached depends on it.
 */
package com.velvovik.mediation

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.velvovik.internal.ManagerUtils
import com.velvovik.internal.WeakDelegate
import com.velvovik.internal.content.BaseContent
import com.velvovik.internal.impl.InvalidAdapter
import com.velvovik.internal.mediation.LoadListener
import com.velvovik.internal.mediation.MediationNetworkInfo
import com.velvovik.internal.mediation.PriorityCallback
import com.velvovik.internal.services.Services
import com.velvovik.sdk.base.TaskScheduler
import com.velvovik.sdk.nativead.UnifiedNativeAd
import java.util.concurrent.Callable

abstract class MediationAgent(placementId: String) :
    AdUnit(placementId, MediationNetworkInfo()), InitListener {

    /**
     * Whether this is set decides in onRequestFailed whether a failure is reported as a show
     * failure.
     */
    internal var contentListener: BaseContent? by WeakDelegate<BaseContent>(null)

    internal var loadListener: LoadListener? by WeakDelegate<LoadListener>(null)

    /**
     * -1 means loaded, 0 means no result, and any other value is the last failure code.
     */
    internal var errorCode = 0

    var isWaitForPayments = false

    final override var cpm = -1.0
    var isShowWithoutNetwork = true

    protected fun setFooterECPM() {
        cpm = -0.1
        priceAccuracy = 2
    }

    internal open fun initManager(
        manager: PriorityCallback,
        cpmValue: Double,
        netInfo: NetworkInfo
    ) {
        error = ""
        this.manager = manager
        networkInfo = netInfo
        // A value of -0.1 or lower keeps the current cpm, either the default -1.0 or the -0.1 from
        // setFooterECPM. A value of 0.0 overwrites it.
        if (cpmValue > -0.1) {
            cpm = cpmValue
        }
    }

    /**
     * This has three outcomes. An unknown name gets an InvalidAdapter passed back at once. An
     * initialized adapter is passed back at once. Otherwise this agent is handed to
     * adapter.initialize as its InitListener.
     */
    fun initNetwork(net: String) {
        val manager = Services.getAdapters()
        val adapter = manager.find(net)
        if (adapter == null) {
            onMediationInitialized(InvalidAdapter(net))
            return
        }
        if (adapter.isInitialized()) {
            onMediationInitialized(adapter)
            return
        }
        log("Wait end of initialization $net")
        adapter.initialize(this)
    }

    open fun disposeAd() {
        // Only the loaded marker is cleared; failure codes survive disposal.
        if (errorCode == -1) errorCode = 0
        setCreativeIdentifier(null)
        log("Disposed", true)
    }

    /**
     * Catches everything so the failure handling in onRequestFailed continues after a throwing
     * dispose.
     */
    internal fun safeDisposeAd() {
        try {
            disposeAd()
        } catch (e: Throwable) {
            warning("Dispose error: $e")
        }
    }

    fun findActivity(): Activity? {
        val callback = manager
        // Falls back to the context service's activity when there is no manager or its context is
        // not an Activity.
        return (callback?.findContext() as? Activity) ?: Services.getContextService().activity
    }

    fun getContext(): Context {
        val callback = manager
        return if (callback == null) Services.getContextService().context
        else callback.findContext() ?: Services.getContextService().context
    }


    final override fun beginRequest() {
        super.beginRequest()
        requestAd()
    }

    abstract fun requestAd()

    /**
     * This throws, so any subclass that calls initNetwork must override it.
     */
    override fun onMediationInitialized(wrapper: MediationNetwork): Unit = throw NotImplementedError()

    final override fun onRequestSuccess() {
        log("Loaded [$lastResponseTime ms]")
        // Set before the isAdCached check, which requires -1. A nonzero statusCode or a missing ad
        // turns the load into failure code 1001, which overwrites errorCode.
        errorCode = -1
        super.onRequestSuccess()
        if (!isAdCached()) {
            onRequestFailed("Loaded but not cached", 1001, -1)
            return
        }
        manager?.onRequestComplete(this)
        loadListener?.onLoaded(this)
    }

    final override fun onRequestFailed(message: String, code: Int, delay: Int) {
        log("Failed to load: $message [$lastResponseTime ms]", true)
        errorCode = code
        super.onRequestFailed(message, code, delay)
        // The manager is told about every failure before the listeners are chosen.
        manager?.onRequestComplete(this)

        val contentListener = contentListener
        // A failure while showing goes to the content listener only; banners always report to the load listener
        if (this is BannerAgent && contentListener != null) {
            loadListener?.onFailed(this)
        } else {
            if (contentListener != null) {
                contentListener.onShowFailed(this, message)
            } else {
                // With no content listener this is a load failure, so the ad is disposed before
                // loadListener hears of it.
                safeDisposeAd()
                loadListener?.onFailed(this)
            }
        }
    }

    final override fun onRequestTimeout() {
        super.onRequestTimeout()
        log("Load timeout", true)
        manager?.onRequestComplete(this)
        // A timeout neither disposes the ad nor involves the content listener.
        loadListener?.onFailed(this)
    }


    open fun onNativeAdLoaded(ad: UnifiedNativeAd) {
        onAdLoaded()
    }

    open fun onAdLoaded() {
        // Posted rather than called, so onRequestSuccess runs later from the Action and not inside
        // the network's callback.
        TaskScheduler.post(Action(ENUM_SUCCESS, null))
    }

    fun onAdFailedToLoad(code: Int) {
        onAdFailedToLoad(null, code, -1)
    }

    /**
     * A null message becomes ManagerUtils.errorMessage(code). Delay 0 uses execute and any other
     * delay uses post, and the delay itself goes on to onRequestFailed. For example,
     * onAdFailedToLoad(3) posts a failure with errorMessage(3) and delay -1.
     */
    open fun onAdFailedToLoad(message: String?, code: Int, delay: Int = -1) {
        val runnable = Runnable {
            onRequestFailed(message ?: ManagerUtils.errorMessage(code), code, delay)
        }
        if (delay == 0) {
            TaskScheduler.execute(runnable)
        } else {
            TaskScheduler.post(runnable)
        }
    }

    open fun onAdClosed() {
        TaskScheduler.postDelayed(200, Action(ENUM_ON_CLOSED, null))
    }

    fun onAdClicked() {
        contentListener?.trackClick(this)
    }

    abstract fun showAd(activity: Activity)


    open fun showFailed(error: String) {
        TaskScheduler.post(Action(ENUM_SHOW_FAILED, error))
    }

    fun onAdNotReadyToShow() {
        showFailed("Ad not ready")
    }

    open fun onAdShown() {
        contentListener?.onShown(this)
    }

    fun onAdCompleted() {
        contentListener?.markForClose()
    }


    fun onAdRevenuePaid() {
        contentListener?.trackImpression(this)
    }

    fun onAdRevenuePaid(revenue: Double, precision: Int) {
        // Revenue is multiplied by 1000 before the comparison with cpm. For example, 0.002 becomes
        // 2.0, which is below a cpm of 2.5 and is only logged.
        if (revenue * 1000 < cpm) {
            log("Revenue is changed")
        }
        if (revenue > 0.0) {
            contentListener?.trackImpressionWithRevenue(this, revenue, precision)
        } else {
            // Zero or negative revenue is reported as 0.0 with precision 2.
            contentListener?.trackImpressionWithRevenue(this, 0.0, 2)
        }
    }

    open fun onAdShownNotPaid() {
        isWaitForPayments = true
        contentListener?.onShown(this)
    }


    override fun isAdCached(): Boolean {
        // True only when the last result was success and statusCode is 0.
        return errorCode == -1 && statusCode == 0
    }


    fun logAnalytics(eventName: String, content: Bundle) {
        Services.analytics().logEvent(eventName, content)
    }

    protected open fun onDestroyMainThread(target: Any) {}

    protected open fun onRequestMainThread() {}

    protected fun destroyMainThread(target: Any?) {
        if (target == null) return
        try {
            // Action.call runs onDestroyMainThread for this target. A scheduling error is only
            // logged as a warning.
            TaskScheduler.submit(15L, Action(ENUM_ON_DESTROY, target))
        } catch (e: Throwable) {
            warning(e.toString())
        }
    }

    protected fun requestMainThread() {
        TaskScheduler.runOnUi(Action(ENUM_ON_REQUEST, null))
    }

    fun log(message: String) = log(message, false)

    fun log(message: String, verbose: Boolean) {
        manager?.log(message, this, verbose)
    }

    fun warning(message: String) {
        manager?.warning(message, this)
    }


    /**
     * One class serves as a Runnable for post, execute and runOnUi, and as a Callable for submit.
     * In call, only ENUM_ON_DESTROY with a non-null argument does work and returns true; any other
     * action returns false.
     */
    private inner class Action(private val actionId: Int, private val actionArg: Any?) :
        java.lang.Runnable, Callable<Any> {

        override fun call(): Any {
            val c = actionArg
            return if (actionId == ENUM_ON_DESTROY && c != null) {
                onDestroyMainThread(c)
                true
            } else false
        }

        override fun run() {
            val contentListener = contentListener
            try {
                when (actionId) {
                    ENUM_ON_REQUEST -> {
                        try {
                            onRequestMainThread()
                        } catch (e: Throwable) {
                            // An exception from onRequestMainThread becomes a load failure with
                            // code 0.
                            onAdFailedToLoad(e.toString(), 0, 360_000)
                        }
                    }
                    ENUM_SHOW_FAILED -> if (contentListener != null) {
                        contentListener.onShowFailed(this@MediationAgent, actionArg as String)
                    } else {
                        // With no content listener, the show failure is dropped after a warning.
                        warning("Show failed skipped because Content Listener is Null")
                    }
                    ENUM_SUCCESS -> onRequestSuccess()
                    ENUM_ON_CLOSED -> contentListener?.onAdClosed(this@MediationAgent)
                }
            } catch (e: Throwable) {
                // Any exception from the handlers is caught and logged together with the action
                // id.
                warning("Action $actionId exception: $e")
            }

        }
    }

    companion object {
        private const val ENUM_ON_REQUEST = 11
        private const val ENUM_SHOW_FAILED = 12
        private const val ENUM_SUCCESS = 0
        private const val ENUM_ON_CLOSED = 4
        private const val ENUM_ON_DESTROY = 22
    }

}
