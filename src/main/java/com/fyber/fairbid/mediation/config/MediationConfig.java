/*
 * Parses the mediate endpoint's JSON into SDK settings, network configurations, placements with
 * their ad units and network instances, event switches, exchange data and session settings. load
 * first parses networks and placements into locals and assigns the volatile fields only at the
 * end, so a JSONException thrown while parsing them leaves the earlier configuration in place.
 * Readers such as getPlacements and getNetworks then see the read-only maps. The loaded future
 * completes on the first load that reaches its end, which is what isLoaded reports.
 */
package com.fyber.fairbid.mediation.config;

import com.fyber.ads.AdTimingConfig;
import com.fyber.ads.AdUnitConfig;
import com.fyber.ads.CacheProvider;
import com.fyber.ads.ConfigSet;
import com.fyber.ads.DefaultAdRequest;
import com.fyber.ads.FallbackMode;
import com.fyber.ads.FormatConfig;
import com.fyber.ads.JsonAdConfig;
import com.fyber.ads.NetworkConfiguration;
import com.fyber.ads.NoOpWebClient;
import com.fyber.ads.PlacementFilter;
import com.fyber.ads.SessionConfiguration;
import com.fyber.ads.TriState;
import com.fyber.fairbid.common.concurrency.AbstractFuture;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.display.NetworkModel;
import com.fyber.fairbid.sdk.placements.Placement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The configuration the SDK gets from the mediate endpoint: the SDK and per-format settings, the
 * networks to start with their settings, and the placements with their ad units and network
 * instances. It is empty until the first configuration is loaded.
 */
public final class MediationConfig {

    /**
     * Seconds in the background after which the next foreground starts a new session, when the
     * configuration sets none.
     */
    public static final long DEFAULT_SESSION_BACKGROUND_TIMEOUT = 30;

    /**
     * Set only at the end of load, so waiters never see a half-parsed configuration as loaded.
     */
    private final SettableFuture<Boolean> loadedFuture = SettableFuture.create();

    /**
     * Starts as an empty provider so getters return a usable object before the first load.
     */
    private volatile CacheProvider sdkConfiguration = new CacheProvider();
    /**
     * The remote switches of the analytics events: "enabled" and one key per event id.
     */
    public final DefaultAdRequest eventsConfiguration = new DefaultAdRequest();
    /**
     * Built from null so a session configuration exists before any load.
     */
    private volatile SessionConfiguration sessionConfiguration = new SessionConfiguration(null);
    private volatile Map<String, Object> exchangeData = Collections.emptyMap();
    private volatile Map<String, NetworkConfiguration> networks = Collections.emptyMap();
    private volatile Map<Integer, Placement> placements = Collections.emptyMap();
    private volatile String reportActiveUserUrl;
    private volatile boolean testSuitePopupEnabled;

    /**
     * Takes the configuration the mediate endpoint answered, replacing the one before, and
     * completes the loaded future the first time.
     *
     * @throws JSONException when a placement or an instance lacks a required field
     */
    public void load(JSONObject config) throws JSONException {
        // A missing "sdk_configuration" object gives an empty provider, because optJSONObject
        // returns null.
        CacheProvider sdkConfiguration = parseSdkConfiguration(config.optJSONObject("sdk_configuration"));
        // The per-format ad unit defaults; parsePlacement picks one of them by ad type.
        ConfigSet adUnitDefaults = new ConfigSet(config.optJSONObject("ad_unit_defaults"), null);

        // LinkedHashMap keeps the configuration order. A repeated network name replaces the
        // earlier value but keeps its first position.
        Map<String, NetworkConfiguration> networks = new LinkedHashMap<>();
        JSONArray networksJson = config.optJSONArray("networks");
        for (int i = 0; networksJson != null && i < networksJson.length(); i++) {
            JSONObject networkJson = networksJson.getJSONObject(i);
            // A network entry without "name" throws here, before any field of the current
            // configuration has been replaced.
            networks.put(networkJson.getString("name"), networkConfiguration(networkJson, sdkConfiguration));
        }

        // Placements are keyed by id, so a later placement with a repeated id replaces the earlier
        // one.
        Map<Integer, Placement> placements = new LinkedHashMap<>();
        JSONArray placementsJson = config.optJSONArray("placements");
        for (int i = 0; placementsJson != null && i < placementsJson.length(); i++) {
            Placement placement = parsePlacement(placementsJson.getJSONObject(i), adUnitDefaults, sdkConfiguration);
            placements.put(placement.getId(), placement);
        }

        JSONObject events = config.optJSONObject("events");
        if (events != null) {
            Iterator<String> keys = events.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Keys are written into the one eventsConfiguration object kept across loads, not
                // into a fresh one.
                eventsConfiguration.put$fairbid_sdk_release(key, events.get(key));
            }
        }
        JSONObject exchange = config.optJSONObject("exchange");
        this.exchangeData = exchange != null ? toMap(exchange) : Collections.<String, Object>emptyMap();
        this.sessionConfiguration = new SessionConfiguration(config.optJSONObject("session"));
        // With a null fallback, a configuration without the key gives null, which
        // getReportActiveUserUrl documents.
        this.reportActiveUserUrl = config.optString("report_active_user_url", null);
        this.testSuitePopupEnabled = config.optBoolean("test_suite_popup", false);
        // Assignments happen only after every parse above succeeded.
        this.sdkConfiguration = sdkConfiguration;
        this.networks = Collections.unmodifiableMap(networks);
        this.placements = Collections.unmodifiableMap(placements);
        loadedFuture.set(Boolean.TRUE);
    }

    public boolean isLoaded() {
        return loadedFuture.isDone();
    }

    /**
     * Completes once the first configuration is loaded.
     */
    public AbstractFuture<Boolean> getLoadedFuture() {
        return loadedFuture;
    }

    public CacheProvider getSdkConfiguration() {
        return sdkConfiguration;
    }

    public Map<String, Object> getExchangeData() {
        return exchangeData;
    }

    public boolean isTestSuitePopupEnabled() {
        return testSuitePopupEnabled;
    }

    /**
     * @return where the app's active user is reported, null when the configuration names no URL
     */
    public String getReportActiveUserUrl() {
        return reportActiveUserUrl;
    }

    public long getSessionBackgroundTimeout() {
        // Only a numeric value is used. For example, "background_timeout": 120 gives 120, while
        // the string "120" or a missing key falls back to 30.
        Object timeout = sessionConfiguration.get$fairbid_sdk_release("background_timeout");
        return timeout instanceof Number ? ((Number) timeout).longValue() : DEFAULT_SESSION_BACKGROUND_TIMEOUT;
    }

    /**
     * @return the networks to start with their settings, by canonical name, in configuration order
     */
    public Map<String, NetworkConfiguration> getNetworks() {
        return networks;
    }

    /**
     * @return the placements by id
     */
    public Map<Integer, Placement> getPlacements() {
        return placements;
    }

    /**
     * The SDK settings: each top-level value, with the three formats' settings as their config
     * objects.
     */
    private static CacheProvider parseSdkConfiguration(JSONObject json) {
        // When json is null, the provider stays empty and carries no format keys at all.
        CacheProvider sdkConfiguration = new CacheProvider();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Copies every top-level value as org.json holds it, including the raw format
                // objects that the lines below replace.
                sdkConfiguration.put$fairbid_sdk_release(key, json.opt(key));
            }
            // The format keys are overwritten with typed config objects, built even when the
            // sub-object is missing and optJSONObject passes null.
            sdkConfiguration.put$fairbid_sdk_release("interstitial", new AdTimingConfig(json.optJSONObject("interstitial")));
            sdkConfiguration.put$fairbid_sdk_release("rewarded", new AdTimingConfig(json.optJSONObject("rewarded")));
            sdkConfiguration.put$fairbid_sdk_release("banner", new JsonAdConfig(json.optJSONObject("banner")));
        }
        return sdkConfiguration;
    }

    private static NetworkConfiguration networkConfiguration(JSONObject json, CacheProvider sdkConfiguration) {
        NetworkConfiguration configuration = NetworkConfiguration.Companion.fromJson(json);
        // Fills the network's missing settings from the SDK settings, so the SDK configuration
        // must be parsed before any network or instance.
        configuration.loadDefaults(sdkConfiguration);
        return configuration;
    }

    private static Placement parsePlacement(JSONObject json, ConfigSet adUnitDefaults, CacheProvider sdkConfiguration) throws JSONException {
        int placementId = json.getInt("id");
        // The name is upper-cased with Locale.ROOT so locale rules such as Turkish casing cannot
        // change it. For example, "rewarded" gives REWARDED, and an unknown name throws
        // IllegalArgumentException from valueOf.
        Constants.AdType adType = Constants.AdType.valueOf(json.getString("ad_type").toUpperCase(Locale.ROOT));
        // Banner and rewarded placements get their own defaults; any other ad type uses the
        // interstitial defaults.
        FormatConfig formatDefaults = adType == Constants.AdType.BANNER ? adUnitDefaults.banner
                : adType == Constants.AdType.REWARDED ? adUnitDefaults.rewarded : adUnitDefaults.interstitial;
        List<AdUnitConfig> adUnits = new ArrayList<>();
        JSONArray adUnitsJson = json.optJSONArray("ad_units");
        for (int i = 0; adUnitsJson != null && i < adUnitsJson.length(); i++) {
            adUnits.add(parseAdUnit(adUnitsJson.getJSONObject(i), adType, formatDefaults, sdkConfiguration));
        }
        // "id", "ad_type" and "name" are required. The mrec and both fallback flags default to
        // false.
        return new Placement(placementId, json.getString("name"), adType, adUnits, json.optBoolean("mrec", false),
                json.optBoolean("exchange_fallback", false), json.optBoolean("mediation_fallback", false));
    }

    /**
     * An ad unit: its name and id, the auction URL, its settings over the format's defaults, whether
     * it is auto-requested, the fallback strategies and its network instances.
     */
    private static AdUnitConfig parseAdUnit(JSONObject json, Constants.AdType adType, FormatConfig formatDefaults,
                                            CacheProvider sdkConfiguration) throws JSONException {
        int adUnitId = json.getInt("id");
        // Explicit ad unit settings are copied first; lookups that miss then go to the format
        // defaults set as the default provider.
        NoOpWebClient settings = new NoOpWebClient();
        JSONObject settingsJson = json.optJSONObject("settings");
        if (settingsJson != null) {
            Iterator<String> keys = settingsJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                settings.put$fairbid_sdk_release(key, settingsJson.get(key));
            }
        }
        settings.setDefaultValueProvider(formatDefaults);

        List<NetworkModel> networkModels = new ArrayList<>();
        JSONArray instances = json.optJSONArray("instances");
        for (int i = 0; instances != null && i < instances.length(); i++) {
            JSONObject instance = instances.getJSONObject(i);
            // Each instance gets its own network configuration, filled from the same SDK settings
            // as the top-level networks.
            NetworkConfiguration configuration = networkConfiguration(instance.optJSONObject("settings"), sdkConfiguration);
            // Without "ranking" or "instance_number", both default to the 1-based position: the
            // third instance gets 3. "network" and "instance_id" are required, the filters are
            // empty, and the bid price starts at 0.0.
            networkModels.add(new NetworkModel(instance.getString("network"), instance.optInt("ranking", i + 1), adType,
                    networkType(instance.optString("type", "traditional")), adUnitId, instance.getString("instance_id"),
                    Collections.<PlacementFilter>emptyList(), toMap(instance.optJSONObject("data")),
                    instance.optDouble("ecpm", 0.0), instance.optDouble("pricing_value", 0.0),
                    instance.optDouble("floor_price", 0.0), 0.0, configuration, instance.optInt("instance_number", i + 1)));
        }

        // Three states: without the key the value is UNDEFINED. When the key is present,
        // getBoolean accepts true, false or their string forms and throws otherwise.
        TriState autoRequest = !json.has("auto_request") ? TriState.UNDEFINED
                : json.getBoolean("auto_request") ? TriState.TRUE : TriState.FALSE;
        // Defaults: no auction URL gives "", timeout -1, enabled true, primary strategy waterfall
        // and fallback strategy none.
        return new AdUnitConfig(json.getString("name"), adUnitId, Collections.<PlacementFilter>emptyList(), networkModels,
                json.optString("auction_url", ""), settings, autoRequest, json.optInt("timeout", -1),
                json.optBoolean("enabled", true), fallbackMode(json.optString("primary_strategy", "waterfall")),
                fallbackMode(json.optString("fallback_strategy", "none")), json.optBoolean("test_mode", false), null);
    }

    /**
     * Any unlisted type, including the default "traditional" or an unknown value such as
     * "bidding", maps to TYPE_TRADITIONAL.
     */
    private static int networkType(String type) {
        switch (type) {
            case "programmatic":
                return NetworkModel.TYPE_PROGRAMMATIC;
            case "exchange":
                return NetworkModel.TYPE_EXCHANGE;
            case "non_traditional":
                return NetworkModel.TYPE_NON_TRADITIONAL;
            default:
                return NetworkModel.TYPE_TRADITIONAL;
        }
    }

    private static FallbackMode fallbackMode(String mode) {
        // For example, "waterfall" becomes WATERFALL; a name with no matching constant throws
        // IllegalArgumentException.
        return FallbackMode.valueOf(mode.toUpperCase(Locale.ROOT));
    }

    /**
     * A null object gives an empty mutable map. Values are stored as org.json holds them, so
     * nested objects stay JSONObject and JSON nulls stay JSONObject.NULL.
     */
    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.get(key));
            }
        }
        return map;
    }
}
