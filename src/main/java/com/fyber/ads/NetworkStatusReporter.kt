/*
 * Builds one status report for each mediation adapter, and converts nested maps and collections to
 * org.json values. For every adapter, buildAdapterReports looks up its status by marketing name.
 * It works out which of three ad formats the transparency config enables for metadata and for
 * screenshots, and turns those formats into short codes. It then builds either a
 * ProgrammaticAdapterReport or an AdapterReport. Adapters that have no status entry are left out,
 * so the output can be shorter than the input.
 */
package com.fyber.ads

import com.fyber.fairbid.common.concurrency.FutureUtils
import com.fyber.fairbid.http.FairBidHttpUtils
import com.fyber.fairbid.internal.Constants
import com.fyber.fairbid.mediation.abstr.NetworkAdapter
import com.fyber.fairbid.mediation.pmn.ProgrammaticNetworkAdapter
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.EnumSet

object NetworkStatusReporter {
    /**
     * Returns an empty list for a null adapter list. Reports keep the order of the input adapters.
     */
    @JvmStatic
    fun buildAdapterReports(
        networks: List<NetworkAdapter>?,
        adapterStatusRepository: AdapterStatusRepository,
        chartboostReport: Boolean
    ): List<Any?> {
        if (networks == null) {
            return emptyList<Any?>()
        }
        // Whether cleartext traffic to the loopback host is permitted. It is checked once and the
        // same value goes into every report.
        val outboundAccess = FairBidHttpUtils.isCleartextPermitted("127.0.0.1")
        val reports = ArrayList<Any?>()
        for (loadedAdapter in networks) {
            val networkName = loadedAdapter.marketingName
            val adapterStatus = adapterStatusRepository.forName(networkName)
            // Only interstitial, banner and rewarded are checked. Example: with metadata enabled
            // only for interstitial and rewarded, the result is ["INT", "RW"].
            val supportedAdFormatsWithBidding = arrayOf(
                Constants.AdType.INTERSTITIAL,
                Constants.AdType.BANNER,
                Constants.AdType.REWARDED,
            )
                .toList()
                .filter {
                    AdTransparencyConfigHolder.adTransparencyConfig.metadata.forNetworkAndFormat(
                        loadedAdapter.network,
                        it
                    )
                }
                .map { it.toReportCode() }
            // Same three formats as above, but filtered by the enabled flag of the screenshots
            // config for this network.
            val supportedAdFormatsForAdBackend = arrayOf(
                Constants.AdType.INTERSTITIAL,
                Constants.AdType.BANNER,
                Constants.AdType.REWARDED,
            )
                .toList()
                .filter {
                    AdTransparencyConfigHolder.adTransparencyConfig.screenshots.forNetworkAndFormat(
                        loadedAdapter.network,
                        it
                    ).enabled
                }
                .map { it.toReportCode() }

            // The two format lists are built before this check, so adapters without a status still
            // query the config before being skipped.
            if (adapterStatus == null) {
                continue
            }
            val isProgrammatic = loadedAdapter is ProgrammaticNetworkAdapter
            // chartboostReport chooses the report type that also carries isStarted; otherwise the
            // fields match apart from that flag.
            val report = if (chartboostReport) {
                // An adapter that is not initialized counts as not started without its future
                // being read; otherwise false is the fallback passed to FutureUtils.getOrDefault.
                val isStarted = if (loadedAdapter.isInitialized) {
                    FutureUtils.getOrDefault(loadedAdapter.adapterStarted, false)
                } else {
                    false
                }
                ProgrammaticAdapterReport(
                    loadedAdapter.allAdTypeCapabilities.toReportCodes(),
                    if (isProgrammatic) {
                        (loadedAdapter as ProgrammaticNetworkAdapter).allProgrammaticAdTypeCapabilities.toReportCodes()
                    } else {
                        null
                    },
                    adapterStatus.errors.isEmpty(),
                    adapterStatus.isActive,
                    adapterStatus.isHidden,
                    adapterStatus.isInstalled,
                    loadedAdapter.getCanonicalName(),
                    !adapterStatus.isDisabled(),
                    outboundAccess,
                    loadedAdapter.getMarketingVersionSafely().replace("?", "n/a"),
                    isStarted,
                    supportedAdFormatsWithBidding,
                    supportedAdFormatsForAdBackend,
                    adapterStatus.detail,
                    adapterStatus.manualEcpmLookup.invoke().manualEcpm,
                )
            } else {
                AdapterReport(
                    loadedAdapter.allAdTypeCapabilities.toReportCodes(),
                    if (isProgrammatic) {
                        (loadedAdapter as ProgrammaticNetworkAdapter).allProgrammaticAdTypeCapabilities.toReportCodes()
                    } else {
                        null
                    },
                    adapterStatus.errors.isEmpty(),
                    adapterStatus.isActive,
                    adapterStatus.isHidden,
                    adapterStatus.isInstalled,
                    loadedAdapter.getCanonicalName(),
                    !adapterStatus.isDisabled(),
                    outboundAccess,
                    loadedAdapter.getMarketingVersionSafely().replace("?", "n/a"),
                    supportedAdFormatsWithBidding,
                    supportedAdFormatsForAdBackend,
                    adapterStatus.detail,
                    adapterStatus.manualEcpmLookup.invoke().manualEcpm,
                )
            }
            reports.add(report)
        }
        return reports
    }

    /**
     * Any other AdType throws IllegalArgumentException. toReportCodes applies this to every
     * capability, so such a type also makes buildAdapterReports throw.
     */
    private fun Constants.AdType.toReportCode(): String = when (this) {
        Constants.AdType.INTERSTITIAL -> "INT"
        Constants.AdType.BANNER -> "BAN"
        Constants.AdType.REWARDED -> "RW"
        else -> throw IllegalArgumentException("Unsupported ad format to report: $this")
    }

    /**
     * Converts the map recursively, with each value passed through toJsonValue first.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun Map<String, Any?>.toJsonObject(): JSONObject = JSONObject().also { jsonObject ->
        entries.forEach { (key, value) -> jsonObject.put(key, value.toJsonValue()) }
    }

    /**
     * null becomes JSONObject.NULL so the key is kept, and a nested map is cast assuming String
     * keys. Collections fold into a JSONArray with each element converted, for example listOf(1,
     * null) becomes [1, null]. Any other value is stored unchanged.
     */
    private fun Any?.toJsonValue(): Any = when (this) {
        null -> JSONObject.NULL
        is Map<*, *> -> (this as Map<String, Any?>).toJsonObject()
        is Collection<*> -> this.fold(JSONArray(), { acc, value -> acc.put(value.toJsonValue()) })
        else -> this
    }

    /**
     * Codes follow the iteration order of the EnumSet, which is the declaration order of the enum.
     */
    private fun EnumSet<Constants.AdType>.toReportCodes(): ArrayList<String> = this
        .map { it.toReportCode() }
        .toCollection(ArrayList())
}
