/*
 * Runs one auction request and turns its outcome into the `auctionResult` future that `start`
 * returns. `sendRequest` first waits for the programmatic adapters to start and collects session
 * info from those that may fetch. It then builds a JSON body from user, privacy, device, location,
 * unit, waterfall and session data, and posts it over HTTP under a timeout. The timed future's
 * listener calls `handleResponse`, which maps a no-fill, a parsed auction or a failure onto
 * `auctionResult`, reports analytics and posts a finish event. Call `start` rather than
 * `sendRequest` directly, because `handleResponse` measures elapsed time from `startTimeMillis`.
 */
package com.fyber.ads

import android.text.TextUtils
import android.util.Pair
import com.fyber.fairbid.common.concurrency.FutureUtils
import com.fyber.fairbid.common.concurrency.SettableFuture
import com.fyber.fairbid.http.FairBidHttpUtils
import com.fyber.fairbid.http.connection.HttpClient
import com.fyber.fairbid.http.requests.DefaultUserAgentProvider
import com.fyber.fairbid.http.requests.JsonPostBodyProvider
import com.fyber.fairbid.internal.Constants
import com.fyber.fairbid.internal.Framework
import com.fyber.fairbid.internal.Logger
import com.fyber.fairbid.internal.TrackingIDsUtils
import com.fyber.fairbid.internal.Utils
import com.fyber.fairbid.mediation.Network
import com.fyber.fairbid.mediation.abstr.NetworkAdapter
import com.fyber.fairbid.mediation.adapter.AdapterPool
import com.fyber.fairbid.mediation.display.NetworkModel
import com.fyber.fairbid.mediation.pmn.ProgrammaticNetworkAdapter
import com.fyber.fairbid.mediation.pmn.ProgrammaticNetworkInfo
import com.fyber.fairbid.mediation.pmn.ProgrammaticSessionInfo
import com.fyber.fairbid.mediation.request.MediationRequest
import com.fyber.fairbid.sdk.ads.PMNAd
import com.fyber.fairbid.sdk.mediation.adapter.marketplace.MarketplaceAdapter
import com.fyber.fairbid.sdk.placements.Placement
import com.fyber.fairbid.sdk.placements.WaterfallAuditResult
import com.fyber.fairbid.sdk.session.UserSessionTracker
import com.fyber.fairbid.sdk.testsuite.bus.EventBus
import com.fyber.fairbid.user.Gender
import com.fyber.fairbid.user.UserInfo
import java.util.Locale
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds everything one auction needs, so that the static `handleResponse` can read the request's
 * fields after the HTTP call completes on another thread. `auctionResult` is passed in by the
 * caller, so the caller and this object complete and observe the same future.
 */
class AuctionRequest constructor(
    val mediationRequest: MediationRequest,
    val programmaticNetworks: List<NetworkModel>,
    @JvmField val placement: Placement,
    val adUnit: AdUnitConfig,
    val exchangeData: Map<String, Any>,
    val adapterPool: AdapterPool,
    val scheduledExecutorService: ScheduledExecutorService,
    val clockHelper: Utils.ClockHelper,
    idUtils: IdUtils,
    analyticsReporter: MediationEventReporter,
    val fallback: Boolean,
    val demandTestAd: Boolean,
    auctionLogger: PrefixedLogger? = null,
    val auctionResult: SettableFuture<TimedAd>
) {

    /**
     * Gives the advertising id and app set id lookups used when building `client_params`.
     */
    val idUtils: IdUtils = idUtils
    /**
     * Receives every analytics event of the request: the request itself, the response or no-fill,
     * timeouts, errors and invalid responses.
     */
    val analyticsReporter: MediationEventReporter = analyticsReporter
    /**
     * Falls back to a logger whose prefix formatter is bound to this request, so every line
     * written by `sendRequest` and `handleResponse` is tagged with it.
     */
    val auctionLogger: PrefixedLogger =
        auctionLogger ?: PrefixedLogger("AuctionAgent", this, AdLogFormatter(this) as (String) -> String)
    /**
     * Stays 0 until `start` runs. Both the fetch time sent to analytics and `requestElapsed` in
     * `handleResponse` subtract from this value, so calling `sendRequest` without `start` yields
     * times measured from the epoch.
     */
    var startTimeMillis: Long = 0

    /**
     * Entry point for one auction. It records the start time before sending, because later timing
     * uses it. It returns the shared `auctionResult`, which completes only later, when
     * `handleResponse` runs.
     */
    fun start(
        auctionUrl: String,
        timeoutSeconds: Int,
        waterfallAuditResult: WaterfallAuditResult,
        disableMarketplace: Boolean,
        userSessionTracker: UserSessionTracker,
        trackingIDsUtils: TrackingIDsUtils,
        privacyStore: PrivacyStore,
        isChild: Boolean
    ): SettableFuture<TimedAd> {
        // Taken before any adapter waiting or body building, so the reported request time includes
        // the wait for adapters to start.
        startTimeMillis = System.currentTimeMillis()
        auctionLogger.logMessage("go")
        sendRequest(
            auctionUrl,
            timeoutSeconds,
            waterfallAuditResult,
            disableMarketplace,
            userSessionTracker,
            trackingIDsUtils,
            privacyStore,
            isChild
        )
        // Returned while still pending: `sendRequest` only schedules the HTTP call and attaches a
        // listener.
        return auctionResult
    }

    /**
     * Gathers programmatic bid info, assembles the request body section by section, fires the HTTP
     * request and wires its completion to `handleResponse`. Each body section is built inside its
     * own `runCatching`, so a JSON failure in one section only drops that section and the request
     * is still sent.
     */
    @Suppress("LongMethod", "LongParameterList", "CyclomaticComplexMethod")
    fun sendRequest(
        auctionUrl: String,
        timeoutSeconds: Int,
        waterfallAuditResult: WaterfallAuditResult,
        disableMarketplace: Boolean,
        userSessionTracker: UserSessionTracker,
        trackingIDsUtils: TrackingIDsUtils,
        privacyStore: PrivacyStore,
        isChild: Boolean
    ) {
        // The response handler and the timeout both complete `timedFuture`, so the listener
        // attached at the end of this method sees either a result or a throwable, never both
        // sources separately.
        val auctionFuture = SettableFuture.create<AuctionResult>()
        // After `timeoutSeconds` on `scheduledExecutorService`, the timed future fails with a
        // timeout that `handleResponse` recognises through `FutureUtils.isTimeoutException`.
        val timedFuture = FutureUtils.withTimeout(
            auctionFuture,
            scheduledExecutorService,
            timeoutSeconds,
            TimeUnit.SECONDS
        )

        val adType = mediationRequest.getAdType()
        // Filled only with adapters that started and may fetch. It goes into the body as
        // `pmn_bids` and later to `PMNAd.create` for a programmatic win.
        val pmNetworksInfo = arrayListOf<ProgrammaticNetworkInfo>()

        // These two lists are filled together, so each candidate adapter's start future stays
        // paired with its adapter and model.
        val startedFutures = mutableListOf<SettableFuture<Boolean>>()
        val adaptersAndModels = mutableListOf<Pair<NetworkAdapter, NetworkModel>>()
        // Models with no adapter in the pool are dropped without a log line. Models whose adapter
        // cannot serve programmatic demand are logged and skipped.
        for (networkModel in programmaticNetworks) {
            // The pool lookup is synchronized on the pool itself, so it does not interleave with
            // other code that locks the same pool.
            val networkAdapter = synchronized(adapterPool) {
                adapterPool.getAdapter(networkModel.getName(), true)
            }
            if (networkAdapter != null) {
                // Both checks must pass: the adapter has to implement the programmatic interface
                // and accept this instance id for the current mediation request.
                if (networkAdapter is ProgrammaticNetworkAdapter &&
                    networkAdapter.supportsProgrammatic(
                        networkModel.getInstanceId(),
                        mediationRequest
                    )
                ) {
                    adaptersAndModels.add(Pair(networkAdapter, networkModel))
                    startedFutures.add(networkAdapter.timeoutConstrainedAdapterStartedFuture)
                    // Skips the warning below, which is meant only for adapters that are present
                    // but unsupported.
                    continue
                }
                auctionLogger.logFormatted(
                    "NetworkModel[%s] is defined as PMN for %s [%s] and ad type [%s], but does not support it!",
                    networkModel.getName(),
                    networkAdapter.instanceNameResource,
                    networkModel.getInstanceId(),
                    adType
                )
            }
        }
        // Any failure while waiting for all adapters skips the whole per-adapter loop, leaving
        // `pmNetworksInfo` empty. The request is still built and sent without programmatic bids.
        try {
            // Blocks the calling thread until every collected start future completes. An empty
            // list leaves nothing to wait on before the loop.
            FutureUtils.allOf(startedFutures, scheduledExecutorService).get()
            for (adapterAndModel in adaptersAndModels) {
                val networkModel = adapterAndModel.second
                val networkAdapter = adapterAndModel.first
                try {
                    // All futures were done, but we have to check the state to see if they previously failed or timed-out
                    val remainingPMNAdapter = networkAdapter as ProgrammaticNetworkAdapter
                    // Reading the future again shows whether that adapter really started. A future
                    // that failed or timed out throws here and is logged by the catch below, so
                    // one bad adapter does not stop the others.
                    val isAdapterStarted = networkAdapter.timeoutConstrainedAdapterStartedFuture.get()
                    if (!isAdapterStarted) {
                        // Adapter failed to start, can't continue
                        auctionLogger.logFormatted(
                            "NetworkModel[%s] is defined as PMN for %s [%s] and ad type [%s], but the adapter is not started!",
                            networkModel.getName(),
                            networkAdapter.instanceNameResource,
                            networkModel.getInstanceId(),
                            adType
                        )
                        // An adapter that reported `false` adds no entry to the programmatic bid
                        // list.
                        continue
                    }
                    // The adapter's constraints, its on-screen tracker and the model's instance id
                    // and ad type decide together whether a new fetch is allowed while an ad from
                    // this adapter may be showing.
                    val pmnFetchConstraints =
                        remainingPMNAdapter.programmaticFetchConstraintsWhileShowing()
                    val onScreenAdTracker = remainingPMNAdapter.onScreenAdTracker
                    val name = remainingPMNAdapter.getMarketingName()
                    val instanceId = networkModel.getInstanceId()
                    val modelAdType = networkModel.adType
                    val shouldFetchWhileOnScreen = FetchConstraintChecker.canFetch(
                        pmnFetchConstraints,
                        onScreenAdTracker,
                        instanceId,
                        modelAdType,
                        name
                    )
                    // When fetching is not allowed, the adapter is left out of `pmn_bids` and only
                    // logged.
                    if (shouldFetchWhileOnScreen) {
                        val programmaticSessionInfo =
                            remainingPMNAdapter.getProgrammaticSessionInfo(networkModel, mediationRequest)
                        // A null session info drops the adapter without any log line.
                        if (programmaticSessionInfo != null) {
                            pmNetworksInfo.add(
                                buildNetworkInfo(
                                    networkModel,
                                    programmaticSessionInfo,
                                    networkAdapter,
                                    adType
                                )
                            )
                        }
                    } else {
                        auctionLogger.logFormatted(
                            "NetworkModel[%s] is defined as PMN for %s [%s] and ad type [%s], but the adapter does not support requesting while showing!",
                            networkModel.getName(),
                            networkAdapter.instanceNameResource,
                            networkModel.getInstanceId(),
                            adType
                        )
                    }
                } catch (exception: Exception) {
                    // Chooses the log suffix. A timeout gives "...but the adapter is not started
                    // yet!", and an error with message `boom` gives "...not started - error
                    // message ->boom!".
                    val errorMessage =
                        if (FutureUtils.isTimeoutException(exception)) "yet" else "- error message ->" + exception.message
                    val networkName = networkModel.getName()
                    val instanceNameResource = networkAdapter.instanceNameResource
                    val instanceId = networkModel.getInstanceId()
                    auctionLogger.logFormatted(
                        "NetworkModel[%s] is defined as PMN for %s [%s] and ad type [%s], but the adapter is not started %s!",
                        networkName,
                        instanceNameResource,
                        instanceId,
                        adType,
                        errorMessage
                    )
                }
            }
        } catch (exception: Exception) {
            auctionLogger.logMessage("Something wrong happened while waiting for the adapters to start")
        }

        // The marketplace adapter supplies the device, app and SDK parameters for most body
        // sections, and also the user agent for the HTTP call.
        val marketplaceAdapter =
            adapterPool.getAdapter(Network.FYBERMARKETPLACE.getCanonicalName()) as MarketplaceAdapter
        val placementId = placement.getId().toString()
        val marketplaceSdkParams = marketplaceAdapter.marketplaceBridge.getAuctionParameters(placementId)
        // Records the auction in the session tracker before the `user_sessions` data is serialized
        // further down, so that data already includes this auction.
        userSessionTracker.trackAuction()
        // The `!!` makes a null parameter set throw out of `sendRequest` before any body is built
        // or any request is sent, and `auctionResult` is then never completed by this call.
        val auctionParameters = marketplaceSdkParams!!

        val jsonBody = JSONObject()

        // With Android's `org.json`, putting a null value removes the key. Fields that may be
        // missing, such as the consent strings, simply do not appear in the body, while
        // `JSONObject.NULL` keeps a key with an explicit JSON null.
        val clientParams = JSONObject()
        runCatching {
            // Age is sent only when a birthdate gives a non-negative value. A null or negative age
            // leaves the key out.
            UserInfo.getAgeFromBirthdate()?.takeIf { it >= 0 }?.let { clientParams.put("age", it) }
            // Any gender other than the two listed is sent as no `gender` key at all.
            val gender = UserInfo.getGender().takeIf { it == Gender.MALE || it == Gender.FEMALE }
            if (gender != null) {
                clientParams.put("gender", gender.code)
            }
            // `coppa_applies` is true if either the stored user info or the caller's flag marks a
            // child, while `is_child` reflects only the caller's flag. For example, stored child
            // with `isChild` false gives `coppa_applies` true and `is_child` false.
            clientParams.put("coppa_applies", UserInfo.isChild() || isChild)
            clientParams.put("is_child", isChild)
            // A non-empty system property, when set, adds a `distributor_id` to the client
            // parameters.
            val portal = System.getProperty("fairbid.exchange.testEnvironmentConfiguration.portal")
            if (!portal.isNullOrEmpty()) {
                clientParams.put("distributor_id", portal)
            }
            // The advertising info is fetched once and used twice: for the id here and for the
            // do-not-track flag below.
            val advertisingIdInfo = idUtils.getAdvertisingInfo(500L)
            clientParams.put("bundle_id", auctionParameters.bundleId)
            // A missing advertising info still sends the key, with a JSON null value.
            clientParams.put("android_advertising_id", advertisingIdInfo?.name ?: JSONObject.NULL)
            val appSetIdInfo = idUtils.getAppSetId(500L)
            if (appSetIdInfo != null) {
                val appSetId = appSetIdInfo.id
                // An app set id with an empty `id` is treated like a missing one, so neither it
                // nor its scope is sent.
                if (appSetId.length > 0) {
                    clientParams.put("app_set_id", appSetId)
                    clientParams.put("app_set_id_scope", appSetIdInfo.scope)
                }
            }
            clientParams.put("publisher_supplied_user_id", UserInfo.getRawUserId())
            clientParams.put("install_id", trackingIDsUtils.installId)
            clientParams.put("sdk_session_id", trackingIDsUtils.sdkSessionId)
            clientParams.put("disable_marketplace", disableMarketplace)

            val privacyParams = JSONObject()
            // -1 means no consent value is stored, 1 means consent was given
            val gdprConsent = PrivacyStore.toConsentValue(privacyStore.gdprConsent)
            // A stored GDPR consent is turned into a boolean: 1 gives true and any other stored
            // value gives false, while no stored value (-1) leaves the key out.
            if (gdprConsent != -1) {
                privacyParams.put("gdpr_privacy_consent", gdprConsent == 1)
            }
            // Both consent strings are read directly from shared preferences with a null default,
            // so an absent entry drops the key.
            privacyParams.put(
                "gdpr_consent_string",
                privacyStore.sdkPreferences.getString("gdpr_consent_string", null)
            )
            privacyParams.put("us_privacy", privacyStore.defaultPreferences.getString("IABUSPrivacy_String", null))
            val lgpdConsent = PrivacyStore.toConsentValue(privacyStore.lgpdConsent)
            if (lgpdConsent != -1) {
                privacyParams.put("lgpd_privacy_consent", lgpdConsent == 1)
            }
            // The advertising info's `enabled` flag wins when available. Only without it does the
            // marketplace parameter decide `do_not_track`.
            val doNotTrack: Boolean = if (advertisingIdInfo != null) {
                advertisingIdInfo.enabled
            } else {
                auctionParameters.doNotTrack
            }
            privacyParams.put("do_not_track", doNotTrack)
            clientParams.put("privacy", privacyParams)
            // Attached to the body last, so any exception earlier in this block leaves out the
            // whole `client_params` section and only logs the error.
            jsonBody.put("client_params", clientParams)
        }.exceptionOrNull()?.let {
            Logger.error("AuctionRequestBody - Error when converting client params to json", it)
        }

        // Each optional list is sent as a JSON array only when the marketplace parameters provide
        // it.
        val sdkParams = JSONObject()
        runCatching {
            auctionParameters.supportedApis?.let { sdkParams.put("api", JSONArray(it)) }
            auctionParameters.supportedProtocols?.let { sdkParams.put("protocols", JSONArray(it)) }
            auctionParameters.supportedMimes?.let { sdkParams.put("mimes", JSONArray(it)) }
            jsonBody.put("sdk_params", sdkParams)
        }.exceptionOrNull()?.let {
            Logger.error("AuctionRequestBody - Error when converting sdk params to json", it)
        }

        // Screen size, language, model and framework name describe the device. `input_languages`
        // is added only when present.
        val deviceParams = JSONObject()
        runCatching {
            deviceParams.put("height", auctionParameters.height)
            deviceParams.put("width", auctionParameters.width)
            deviceParams.put("language", auctionParameters.language)
            deviceParams.put("device_model", auctionParameters.deviceModel)
            deviceParams.put("framework_name", Framework.framework)
            auctionParameters.inputLanguages?.let { deviceParams.put("input_languages", JSONArray(it)) }
            jsonBody.put("device_params", deviceParams)
        }.exceptionOrNull()?.let {
            Logger.error("AuctionRequestBody - Error when converting device params to json", it)
        }

        // All location and carrier fields are copied unconditionally, so null values drop their
        // keys as described for the client parameters.
        val locationParams = JSONObject()
        runCatching {
            locationParams.put("mobile_country_code", auctionParameters.mobileCountryCode)
            locationParams.put("mobile_network_code", auctionParameters.mobileNetworkCode)
            locationParams.put("network", auctionParameters.network)
            locationParams.put("latitude_longitude", auctionParameters.latitudeLongitude)
            locationParams.put("vertical_accuracy", auctionParameters.verticalAccuracy)
            locationParams.put("horizontal_accuracy", auctionParameters.horizontalAccuracy)
            locationParams.put("time_accuracy", auctionParameters.timeAccuracy)
            locationParams.put("carrier", auctionParameters.carrier)
            jsonBody.put("location_params", locationParams)
        }.exceptionOrNull()?.let {
            Logger.error("AuctionRequestBody - Error when converting location params to json", it)
        }

        // Carries the protocol version, the security flag and the request id that ties the auction
        // to this mediation request.
        val requestParams = JSONObject()
        runCatching {
            // A demand-test flag set here through a system property is independent of the
            // `demandTestAd` constructor flag handled further down. Either one can add
            // `demand_test_ad`.
            if (System.getProperty("fairbid.exchange.testEnvironmentConfiguration.pmnTestMode") == "PMN_ENABLED") {
                requestParams.put("demand_test_ad", true)
            }
            requestParams.put("version", "2.2.0-fairbid-android-3.43.0")
            // `secure` is 1 when cleartext traffic is not permitted and 0 when it is.
            requestParams.put("secure", if (!FairBidHttpUtils.isCleartextPermitted()) 1 else 0)
            requestParams.put("supported_types_bitwise", auctionParameters.supportedTypesBitwise)
            requestParams.put("ad_request_id", mediationRequest.getRequestId())
            jsonBody.put("request_params", requestParams)
        }.exceptionOrNull()?.let {
            Logger.error("AuctionRequestBody - Error when converting client params to json", it)
        }

        val unitPlacementId = placement.getId()
        // The `unit_id` sent to the server comes from the ad unit's priority.
        val unitId = adUnit.priority
        val unitParams = JSONObject()
        runCatching {
            unitParams.put("app_version", auctionParameters.appVersion)
            unitParams.put("placement_id", unitPlacementId)
            unitParams.put("unit_id", unitId)
            jsonBody.put("unit_params", unitParams)
        }.exceptionOrNull()?.let {
            Logger.error("AuctionRequestBody - Error when converting unit params to json", it)
        }

        // Carries the waterfall audit as `mediation_bids` and the programmatic info collected
        // above as `pmn_bids`, plus the caller's exchange data as an object.
        val mediationAuctionData = JSONObject()
        runCatching {
            mediationAuctionData.put("mediation_bids", AuctionRequestJson.waterfallAuditToJson(waterfallAuditResult))
            mediationAuctionData.put("pmn_bids", AuctionRequestJson.programmaticBidsToJson(pmNetworksInfo))
            mediationAuctionData.put("exchange_data", JSONObject(exchangeData))
            jsonBody.put("mediation_auction_data", mediationAuctionData)
        }.exceptionOrNull()?.let {
            Logger.error("AuctionRequestBody - Error when converting mediation auction data to json", it)
        }

        val placementAdType = placement.getAdType()
        // A single timestamp is passed so that session data is computed against one consistent
        // "now".
        val currentTimeMillis = System.currentTimeMillis()
        val contextualData = JSONObject()
        runCatching {
            contextualData.put(
                "user_sessions",
                AuctionRequestJson.sessionsToJson(userSessionTracker, placementAdType, currentTimeMillis)
            )
            jsonBody.put("contextual_data", contextualData)
        }.exceptionOrNull()?.let {
            Logger.error("AuctionRequestBody - Error when converting contextual data to json", it)
        }

        // Added outside the `runCatching` blocks with an explicit catch, so a failure here is
        // logged and the remaining steps still run.
        val marketplaceEntry: JSONObject = auctionParameters.marketplaceEntry
        try {
            jsonBody.put("marketplace_sdk_params", marketplaceEntry)
        } catch (exception: JSONException) {
            Logger.error("AuctionRequestBody - Error when adding Marketplace SDK params to json", exception)
        }
        // Adds the flag into the existing `request_params` object. If that section failed earlier,
        // a fresh object holding only `demand_test_ad` replaces it.
        if (demandTestAd) {
            try {
                val testRequestParams = jsonBody.opt("request_params") as JSONObject? ?: JSONObject()
                testRequestParams.put("demand_test_ad", true)
                jsonBody.put("request_params", testRequestParams)
            } catch (exception: JSONException) {
                Logger.error("AuctionRequestBody - Error when converting request params to json", exception)
            }
        }

        val postBodyProvider = JsonPostBodyProvider(jsonBody)

        // A non-empty endpoint system property overrides `auctionUrl`. A null or empty property
        // keeps the given URL.
        val clientUrl = System.getProperty("fairbid.exchange.endpoint")
        val url = if (TextUtils.isEmpty(clientUrl)) auctionUrl else clientUrl

        // The handler receives the timed future, so a parsed response completes the same future
        // that the timeout would fail.
        val responseHandler = AuctionResponseHandler(timedFuture)
        auctionLogger.logMessage(
            "Requesting " + placement.getAdType().toString().lowercase(Locale.ROOT) + " from Fyber Marketplace - " + url
        )

        // Reports the time from the waterfall start to this auction's start. For example, a start
        // of 10 500 and an audit start time of 10 000 give 500.
        startTimeMillis?.let {
            val timeToFetch = it - waterfallAuditResult.startTime
            analyticsReporter
                .reportAuctionRequest(mediationRequest, timeToFetch, placement, waterfallAuditResult, fallback)
        }

        // The fallback header is sent only when `fallback` is true. Otherwise no extra headers are
        // sent.
        HttpClient.createHttpConnectionBuilder(url)
            .withResponseHandler(responseHandler)
            .withPostBodyProvider(postBodyProvider)
            .withUserAgentProvider(DefaultUserAgentProvider(marketplaceAdapter.marketplaceBridge))
            .withHeaders(mapOf("X-FairBid-Fallback" to "true").takeIf { fallback } ?: emptyMap())
            .build().trigger(scheduledExecutorService)

        // Gets either a result or a throwable from the timed future and hands both, with the
        // collected programmatic info, to `handleResponse`. It runs on `scheduledExecutorService`,
        // not on the caller's thread.
        val listener = SettableFuture.Listener<AuctionResult> { result, t ->
            handleResponse(
                this,
                responseHandler,
                pmNetworksInfo,
                timeoutSeconds,
                result,
                t
            )
        }
        timedFuture.addListener(listener, scheduledExecutorService)
    }

    companion object {
        /**
         * Turns the timed future's outcome into `auctionResult` and analytics. A result is decoded
         * by status code, the `X-IA-Ad-Type` header and the body. A throwable becomes a timeout or
         * request error. When both are null, a generic error is reported. Each path that completes
         * `auctionResult` either sets a value or sets an exception.
         */
        @JvmStatic
        @Suppress("LongMethod", "LongParameterList")
        fun handleResponse(
            auctionRequest: AuctionRequest,
            responseHandler: AuctionResponseHandler,
            programmaticNetworkInfoList: MutableList<ProgrammaticNetworkInfo>,
            timeoutSeconds: Int,
            result: AuctionResult?,
            t: Throwable?
        ) {
            val responseMillis = System.currentTimeMillis()
            // Elapsed time of the whole request. For example, a start of 10 000 and a response at
            // 12 000 give 2 000.
            val requestElapsed = responseMillis - auctionRequest.startTimeMillis
            // Every result is first reported with its status code, before it is decoded.
            result?.let {
                auctionRequest.analyticsReporter.reportAuctionResponse(
                    auctionRequest.mediationRequest,
                    auctionRequest.adUnit,
                    requestElapsed,
                    it.statusCode,
                    auctionRequest.fallback
                )
                // A 204 status counts as a normal outcome: `auctionResult` gets a value carrying
                // the request timestamps, not an exception.
                if (it.statusCode == 204) {
                    // There was no fill from Marketplace
                    sendAuctionFinishedEvent(auctionRequest.placement.getId(), AuctionFinishState.NO_FILL)
                    auctionRequest.auctionLogger.logMessage("Request success - returned `no fill` response - 204")

                    auctionRequest.analyticsReporter.reportAuctionNoFill(
                        auctionRequest.placement,
                        auctionRequest.adUnit,
                        auctionRequest.mediationRequest,
                        auctionRequest.fallback
                    )
                    auctionRequest.auctionResult.set(
                        TimedNetworkResult(
                            auctionRequest.startTimeMillis,
                            responseMillis
                        )
                    )
                } else {
                    // Checks the number of keys in the response object. An empty object goes to
                    // the invalid-response branch at the end of this block.
                    if (it.response.length() > 0) {
                        auctionRequest.auctionLogger.logFormatted(
                            "Request success - returned status code -> %d - response -> %s",
                            it.statusCode,
                            it.response.toString()
                        )
                        val json = it.response
                        val headers = it.headers

                        // The ad type header tells which kind of auction response was returned
                        val adTypeHeader = headers["X-IA-Ad-Type"]
                        // A missing or empty header gives null. A non-numeric header such as `abc`
                        // also gives null through `toIntOrNull`, and so maps to UNKNOWN below. For
                        // example, header `11` gives 11, which maps to PMN.
                        val adTypeCode = if (!adTypeHeader.isNullOrEmpty()) adTypeHeader.toIntOrNull() else null
                        val auctionType = when (adTypeCode) {
                            null -> AuctionData.ResponseType.UNKNOWN
                            4, 6, 8 -> AuctionData.ResponseType.DTX
                            11 -> AuctionData.ResponseType.PMN
                            14 -> AuctionData.ResponseType.TMN
                            15 -> AuctionData.ResponseType.DTX
                            else -> AuctionData.ResponseType.UNKNOWN
                        }
                        // The session timeout header is kept only when it parses as a Long.
                        // Otherwise it is null.
                        val sessionTimeout = headers["X-IA-SESSION-TIMEOUT"]?.toLongOrNull()
                        // Missing `impression`, `click` or `completion` keys become empty strings
                        // through `optString`.
                        val trackingUrls = if (json == null) {
                            TrackingUrls.NO_TRACKING
                        } else {
                            TrackingUrls(
                                json.optString("impression"),
                                json.optString("click"),
                                json.optString("completion")
                            )
                        }
                        // The price is read from the `auction` object. A missing object or field
                        // gives 0.0.
                        val pricingValue = Utils.getJSONEntryOrEmpty(json, "auction").optDouble("pricing_value", 0.0)
                        // The TMN type is built without ad markup or an `auction` object. The
                        // other types read the `ad` and `auction` entries below.
                        val auctionData: AuctionData = if (auctionType == AuctionData.ResponseType.TMN) {
                            AuctionData.Tmn(
                                trackingUrls,
                                pricingValue,
                                auctionType,
                                headers,
                                sessionTimeout,
                                System.currentTimeMillis()
                            )
                        } else {
                            val hasAd = json.has("ad")
                            val auctionJson = json.optJSONObject("auction")
                            // An absent `ad` object or `markup` field gives an empty markup
                            // string.
                            val markup = Utils.getJSONEntryOrEmpty(json, "ad").optString("markup", "")
                            when (auctionType) {
                                AuctionData.ResponseType.DTX -> AuctionData.Dtx(
                                    trackingUrls,
                                    headers["X-IA-Adomain"],
                                    headers["X-IA-Creative-ID"],
                                    headers["X-IA-Campaign-ID"],
                                    headers["X-IA-AdNetwork"],
                                    pricingValue,
                                    hasAd,
                                    auctionJson,
                                    auctionType,
                                    markup,
                                    headers,
                                    sessionTimeout,
                                    System.currentTimeMillis()
                                )
                                AuctionData.ResponseType.PMN -> {
                                    val pmnJson = Utils.getJSONEntryOrEmpty(json, "pmn")
                                    AuctionData.Pmn(
                                        trackingUrls,
                                        pmnJson,
                                        pricingValue,
                                        hasAd,
                                        auctionJson,
                                        auctionType,
                                        markup,
                                        headers,
                                        sessionTimeout,
                                        System.currentTimeMillis()
                                    )
                                }
                                else -> AuctionData.Unknown(System.currentTimeMillis())
                            }
                        }

                        // The status comes from the decoded data itself, so a 200 response can
                        // still fail here, for example when the type is unknown.
                        val fetchStatus = auctionData.fetchStatus()
                        if (!fetchStatus.isSuccess()) {
                            sendAuctionFinishedEvent(auctionRequest.placement.getId(), AuctionFinishState.ERROR)

                            val failedType = auctionData.responseType()
                            val reportStatus = auctionData.fetchStatus()
                            // Dispatches on the enum's ordinal: only ordinals 0, 2 and 3 send a
                            // report, and any other type reaches the `FetchError` without an
                            // analytics call of its own.
                            when (failedType.ordinal) {
                                0 -> auctionRequest
                                    .analyticsReporter
                                    .reportAuctionResponseError(
                                        auctionRequest.placement,
                                        auctionRequest.adUnit,
                                        auctionRequest.mediationRequest,
                                        auctionData,
                                        reportStatus.errorMessage()
                                    )
                                2 -> auctionRequest
                                    .analyticsReporter
                                    .reportFallbackAuctionResponseError(
                                        auctionRequest.placement,
                                        auctionRequest.adUnit,
                                        auctionRequest.mediationRequest,
                                        auctionData,
                                        reportStatus.errorMessage(),
                                        auctionRequest.fallback
                                    )
                                3 -> auctionRequest
                                    .analyticsReporter
                                    .reportAuctionInvalidResponse(
                                        auctionRequest.placement,
                                        auctionRequest.adUnit,
                                        auctionRequest.mediationRequest
                                    )
                            }
                            // Whatever type failed, `auctionResult` fails with a `FetchError`
                            // carrying the status's message.
                            val message = fetchStatus.errorMessage()
                            auctionRequest.auctionResult.setException(AuctionErrors.FetchError(message))
                        } else {
                            // One timestamp marks the finish for every success result built below.
                            val finishedMillis = System.currentTimeMillis()
                            sendAuctionFinishedEvent(auctionRequest.placement.getId(), AuctionFinishState.FILL)
                            when (auctionData.responseType()) {
                                AuctionData.ResponseType.TMN -> {
                                    auctionRequest.analyticsReporter
                                        .reportAuctionTmnResponse(
                                            auctionRequest.placement, auctionRequest.adUnit,
                                            auctionRequest.mediationRequest
                                        )

                                    val trackingUrlsForAd = auctionData.trackingUrls()
                                    val requestStartTime: Long = auctionRequest.startTimeMillis
                                    auctionRequest.auctionResult.set(
                                        TrackedAuction(
                                            trackingUrlsForAd,
                                            requestStartTime,
                                            finishedMillis,
                                            auctionData
                                        )
                                    )
                                }
                                // Builds the programmatic ad from the markup, the `pmn` object,
                                // the price and the adapters collected before the request.
                                // `JSONException` is caught first, so only non-JSON failures reach
                                // the general catch.
                                AuctionData.ResponseType.PMN -> try {
                                    val pmnJson = auctionData.pmnJson()
                                    val ad =
                                        PMNAd.create(
                                            auctionData.markup(),
                                            pmnJson,
                                            auctionData.pricingValue(),
                                            programmaticNetworkInfoList
                                        )
                                    auctionRequest.auctionResult.set(
                                        AuctionSuccess(
                                            ad,
                                            auctionRequest.programmaticNetworks,
                                            auctionRequest.startTimeMillis,
                                            finishedMillis,
                                            auctionData
                                        )
                                    )
                                } catch (exception: JSONException) {
                                    // A JSON failure is reported with a fixed message, and
                                    // `auctionResult` fails with a parsing error that carries no
                                    // text.
                                    auctionRequest
                                        .analyticsReporter
                                        .reportAuctionResponseError(
                                            auctionRequest.placement, auctionRequest.adUnit,
                                            auctionRequest.mediationRequest, auctionData,
                                            "There was a problem parsing the json for a programmatic response"
                                        )
                                    auctionRequest.auctionResult.setException(AuctionErrors.PmnParsingError())
                                } catch (exception: Exception) {
                                    // A missing exception message becomes an empty string, both in
                                    // the report and in the error.
                                    val message = exception.message ?: ""
                                    auctionRequest
                                        .analyticsReporter
                                        .reportAuctionResponseError(
                                            auctionRequest.placement, auctionRequest.adUnit,
                                            auctionRequest.mediationRequest, auctionData,
                                            message
                                        )
                                    auctionRequest.auctionResult.setException(AuctionErrors.PmnError(message))
                                }
                                AuctionData.ResponseType.DTX -> {
                                    // The raw response body and headers are passed on, so the ad
                                    // is parsed from the complete server reply together with the
                                    // price.
                                    val marketplaceResponse = AdResponseData(
                                        it.response,
                                        it.headers,
                                        auctionData.pricingValue()
                                    )
                                    auctionRequest.auctionResult.set(
                                        MarketplaceAuction(
                                            marketplaceResponse,
                                            auctionRequest.startTimeMillis,
                                            finishedMillis,
                                            auctionData
                                        )
                                    )
                                }
                                else -> {
                                }
                            }
                        }
                    } else {
                        // Reached when the response object has no keys. It reports an invalid
                        // response and fails the result with the handler's error message, or an
                        // empty string.
                        auctionRequest
                            .analyticsReporter
                            .reportAuctionInvalidResponse(
                                auctionRequest.placement, auctionRequest.adUnit,
                                auctionRequest.mediationRequest
                            )
                        auctionRequest.auctionLogger.logFormatted(
                            "Request finish - returned status code -> %s - empty response",
                            it.statusCode
                        )
                        val message = responseHandler.errorMessage ?: ""
                        auctionRequest.auctionResult.setException(AuctionErrors.EmptyResponseError(message))
                    }
                }
            }
            // Failures of the timed future: either the timeout set up in `sendRequest` or an
            // exception from the HTTP call.
            t?.let {
                if (FutureUtils.isTimeoutException(it)) {
                    auctionRequest.auctionLogger.logMessage(
                        "Auction request timed out after " + timeoutSeconds + " seconds"
                    )
                    // Reuses a `TimeoutException` found as the cause. Any other cause, or no
                    // cause, is replaced by a new one built from the throwable's message.
                    val exception = if (it.cause != null) {
                        it.cause as? TimeoutException ?: TimeoutException(it.message)
                    } else {
                        TimeoutException(it.message)
                    }
                    // The event and the timeout report are sent only when `setException` returns
                    // true, so a future that already holds an outcome is not reported a second
                    // time.
                    if (auctionRequest.auctionResult.setException(AuctionErrors.TimeoutError(exception))) {
                        sendAuctionFinishedEvent(auctionRequest.placement.getId(), AuctionFinishState.TIMEOUT)
                        auctionRequest.analyticsReporter
                            .reportAuctionTimeout(
                                auctionRequest.mediationRequest,
                                auctionRequest.adUnit,
                                requestElapsed,
                                timeoutSeconds,
                                auctionRequest.fallback
                            )
                    }
                } else {
                    auctionRequest.auctionLogger.logFormatted(
                        "Auction - exception performing the request %s",
                        it.localizedMessage
                    )
                    // The same guard as for timeouts: the event and reports follow only when this
                    // failure is the one that set `auctionResult`.
                    if (auctionRequest.auctionResult.setException(AuctionErrors.fromThrowable(it))) {
                        sendAuctionFinishedEvent(auctionRequest.placement.getId(), AuctionFinishState.ERROR)
                        // The cause's type picks the report. A coded cause reports its own code
                        // and message. An error-code cause is reported as a response with that
                        // code plus an invalid response. Anything else uses the handler's response
                        // code.
                        val cause = it.cause
                        if (cause is CodedException) {
                            auctionRequest.analyticsReporter.reportAuctionError(
                                auctionRequest.placement,
                                auctionRequest.adUnit,
                                auctionRequest.mediationRequest,
                                auctionRequest.startTimeMillis,
                                cause.errorCode,
                                cause.message ?: "",
                                auctionRequest.fallback
                            )
                        } else if (cause is ErrorCodeException) {
                            auctionRequest.analyticsReporter.reportAuctionResponse(
                                auctionRequest.mediationRequest,
                                auctionRequest.adUnit,
                                requestElapsed,
                                cause.errorCode,
                                auctionRequest.fallback
                            )
                            auctionRequest.analyticsReporter.reportAuctionInvalidResponse(
                                auctionRequest.placement,
                                auctionRequest.adUnit,
                                auctionRequest.mediationRequest
                            )
                        } else {
                            auctionRequest.analyticsReporter.reportAuctionError(
                                auctionRequest.placement,
                                auctionRequest.adUnit,
                                auctionRequest.mediationRequest,
                                auctionRequest.startTimeMillis,
                                responseHandler.responseCode,
                                it.message ?: "",
                                auctionRequest.fallback
                            )
                        }
                    }
                }
            }
            // Covers a completion that carries neither a value nor a throwable. The handler's
            // response code and error message are the only details available.
            if (null == result && null == t) {
                auctionRequest.analyticsReporter.reportAuctionError(
                    auctionRequest.placement,
                    auctionRequest.adUnit,
                    auctionRequest.mediationRequest,
                    auctionRequest.startTimeMillis,
                    responseHandler.responseCode,
                    responseHandler.errorMessage ?: "",
                    auctionRequest.fallback
                )
                auctionRequest.auctionResult.setException(AuctionErrors.fromThrowable(null))
            }
        }

        /**
         * Combines the model, the adapter's session info and the instance id into the entry sent
         * as a programmatic bid and later used to build the ad. With test mode on, the adapter may
         * supply a test instance id. If it supplies none, the model's own id is used.
         */
        @JvmStatic
        fun buildNetworkInfo(
            networkModel: NetworkModel,
            programmaticSessionInfo: ProgrammaticSessionInfo,
            networkAdapter: NetworkAdapter,
            adType: Constants.AdType
        ): ProgrammaticNetworkInfo {
            // A null test mode info counts as test mode off.
            val isTestModeEnabledForPmn = networkAdapter.testModeInfo?.second ?: false
            val instanceId = if (isTestModeEnabledForPmn) {
                networkAdapter.provideTestModePmnInstanceId(adType, networkModel.getInstanceId())
                    ?: networkModel.getInstanceId()
            } else {
                networkModel.getInstanceId()
            }
            return ProgrammaticNetworkInfo(
                networkModel.name,
                programmaticSessionInfo.programmaticName,
                programmaticSessionInfo.appId,
                instanceId,
                programmaticSessionInfo.sessionId,
                networkModel.instanceData
            )
        }

        /**
         * Posts the outcome of the auction for the given placement to the event bus, but only when
         * something is listening. The placement id travels in `arg1` and the finish state in
         * `obj`, and the message is delivered through the bus's main-thread handler.
         */
        @JvmStatic
        fun sendAuctionFinishedEvent(placementId: Int, state: AuctionFinishState) {
            // 18 is the auction finished event
            if (EventBus.hasReceivers(18)) {
                val eventBusHandler = EventBus.eventBusMainThread
                // Obtaining the message from the same handler that sends it ties the message to
                // that handler.
                val msg = eventBusHandler.obtainMessage(18)
                msg.arg1 = placementId
                msg.obj = state
                eventBusHandler.sendMessage(msg)
            }
        }
    }
}
