package com.fyber.fairbid.mediation.abstr;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fyber.ads.AdTransparencyConfigHolder;
import com.fyber.ads.FetchCacheKey;
import com.fyber.ads.FetchRequest;
import com.fyber.ads.NetworkConfiguration;
import com.fyber.ads.PlacementShow;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.common.lifecycle.FetchOptions;
import com.fyber.fairbid.common.lifecycle.FetchResult;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.mediation.Network;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;

/**
 * The SDK's side of one ad network. Each network supplies its identity, requirements, start and
 * fetch; this base keeps the fetched ads per ad type and instance, and shows them.
 */
public abstract class NetworkAdapter {

    /**
     * Adapters to use in place of the adapter classes named here; an adapter pool that builds the
     * adapter of a class listed here takes the given instance instead.
     */
    public static final Map<Class<?>, NetworkAdapter> adapterOverrides = new ConcurrentHashMap<>();

    /**
     * Runs listeners on the thread that completes the future.
     */
    private static final Executor CALLING_THREAD = Runnable::run;

    protected final Context context;
    protected final ActivityProvider activityProvider;

    /**
     * Set once the network SDK has been initialised.
     */
    protected final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * True when the adapter has started, false when its start failed.
     */
    private final SettableFuture<Boolean> adapterStarted = SettableFuture.create();

    /**
     * The fetched ads, until they are shown.
     */
    private final ConcurrentHashMap<FetchCacheKey, CachedAd> cachedAds = new ConcurrentHashMap<>();

    public NetworkAdapter(final Context context, final ActivityProvider activityProvider) {
        this.context = context;
        this.activityProvider = activityProvider;
    }

    public abstract Network getNetwork();

    public abstract String getMarketingVersion();

    /**
     * @return the permissions the network needs; most need only network access
     */
    public List<String> getPermissions() {
        return Arrays.asList("android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET");
    }

    /**
     * The app's GDPR consent (-1 unknown, 1 given, 0 refused), given before the adapter starts;
     * networks that do not take it ignore it.
     */
    public void setGdprConsent(int gdprConsent) {
    }

    /**
     * @return the class names of the activities the network shows its ads in
     */
    public abstract List<String> getActivities();

    public abstract String getMinimumSupportedVersion();

    public abstract List<String> getCredentialsInfo();

    public abstract int getIconResource();

    /**
     * Networks whose ads play with their own sound setting have nothing to mute.
     */
    public void muteAdsOnStart(boolean mute) {
    }

    public abstract boolean areCredentialsAvailable();

    public abstract EnumSet<Constants.AdType> getAllAdTypeCapabilities();

    /**
     * Asks the network for an ad; the future gives the fetched ad or the failure.
     */
    public abstract SettableFuture<DisplayableFetchResult> performNetworkFetch(FetchOptions fetchOptions);

    public abstract void onStart();

    public abstract void onInit();

    /**
     * @return whether the network SDK is part of the app
     */
    public abstract boolean isOnBoard();

    /**
     * @return whether the class of the network SDK is on the class path
     */
    protected static boolean isClassPresent(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Records the result of the network SDK's start: the adapter has started when the SDK has.
     */
    protected final void setStarted(boolean started) {
        initialized.set(started);
        adapterStarted.set(started);
    }

    /**
     * @return the setting of the network's configuration under the key, null when it has none
     */
    protected Object settingValue(String key) {
        for (Map.Entry<String, NetworkConfiguration> network : ServiceLocator.getMediationConfig().getNetworks().entrySet()) {
            if (network.getKey().equalsIgnoreCase(getCanonicalName())) {
                return network.getValue().get$fairbid_sdk_release(key);
            }
        }
        return null;
    }

    /**
     * @return the setting of the network's configuration under the key as text, null when it has none
     */
    protected String setting(String key) {
        Object value = settingValue(key);
        return value != null ? String.valueOf(value) : null;
    }

    /**
     * @return the value of the app's manifest meta-data entry, null when there is none
     */
    protected String manifestValue(String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData != null ? metaData.get(key) : null;
            return value != null ? value.toString() : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * @return a fetch that failed at once for the reason given
     */
    protected static SettableFuture<DisplayableFetchResult> failedFetch(RequestFailure failure, String message) {
        SettableFuture<DisplayableFetchResult> fetchResult = SettableFuture.create();
        fetchResult.set(new DisplayableFetchResult(new FetchFailure(failure, message)));
        return fetchResult;
    }

    public String getCanonicalName() {
        return getNetwork().getCanonicalName();
    }

    public String getMarketingName() {
        return getNetwork().getMarketingName();
    }

    /**
     * @return the marketing version, "?" when the network SDK cannot tell it
     */
    public String getMarketingVersionSafely() {
        try {
            String version = getMarketingVersion();
            return version != null ? version : "?";
        } catch (Throwable t) {
            Logger.debug("NetworkAdapter - " + getCanonicalName() + " - the marketing version is not available: " + t);
            return "?";
        }
    }

    /**
     * @return the name the network gives its instances, as used in logs
     */
    public String getInstanceNameResource() {
        return "instance";
    }

    public final boolean isInitialized() {
        return initialized.get();
    }

    public final SettableFuture<Boolean> getAdapterStarted() {
        return adapterStarted;
    }

    /**
     * @return whether the network can fetch the ad type of these options
     */
    public boolean isFetchSupported(FetchOptions fetchOptions) {
        return getAllAdTypeCapabilities().contains(fetchOptions.getAdType());
    }

    /**
     * Fetches an ad for the options. An ad of the same instance fetched before and not shown yet is
     * given again at once; the request then allows a stale result. A fetch before the adapter has
     * started waits for the start, and fails with ADAPTER_NOT_STARTED if the start failed.
     */
    public final FetchRequest fetch(final FetchOptions fetchOptions) {
        final long startTime = System.currentTimeMillis();
        final FetchCacheKey key = new FetchCacheKey(fetchOptions.getAdType(), fetchOptions.getNetworkInstanceId());
        final SettableFuture<FetchResult> resultFuture = SettableFuture.create();
        CachedAd cachedAd = cachedAds.get(key);
        // A programmatic load brings its own ad, so an ad fetched before is not given again.
        if (cachedAd != null && cachedAd.isAvailable() && !fetchOptions.isPmnLoad()) {
            Logger.debug("NetworkAdapter - " + getCanonicalName() + " - " + key + " already fetched");
            resultFuture.set(new FetchResult(startTime, null));
            return new FetchRequest(startTime, true, resultFuture);
        }
        cachedAds.remove(key);
        if (!isFetchSupported(fetchOptions)) {
            resultFuture.set(new FetchResult(startTime, new FetchFailure(RequestFailure.UNSUPPORTED_AD_TYPE,
                    "The " + getMarketingName() + " adapter does not support " + fetchOptions.getAdType())));
            return new FetchRequest(startTime, false, resultFuture);
        }
        adapterStarted.addListener((started, error) -> {
            if (Boolean.TRUE.equals(started)) {
                performFetch(fetchOptions, key, resultFuture);
            } else {
                resultFuture.set(new FetchResult(System.currentTimeMillis(), FetchFailure.ADAPTER_NOT_STARTED));
            }
        }, CALLING_THREAD);
        return new FetchRequest(startTime, false, resultFuture);
    }

    private void performFetch(FetchOptions fetchOptions, FetchCacheKey key, SettableFuture<FetchResult> resultFuture) {
        SettableFuture<DisplayableFetchResult> networkFetch;
        try {
            networkFetch = performNetworkFetch(fetchOptions);
        } catch (Throwable t) {
            Logger.error("NetworkAdapter - " + getCanonicalName() + " - the fetch failed", t);
            resultFuture.set(new FetchResult(System.currentTimeMillis(), new FetchFailure(RequestFailure.INTERNAL, String.valueOf(t.getMessage()))));
            return;
        }
        networkFetch.addListener((result, error) -> {
            long time = System.currentTimeMillis();
            if (result != null && result.isSuccess()) {
                cachedAds.put(key, result.getCachedAd());
                resultFuture.set(new FetchResult(time, null));
            } else {
                FetchFailure failure = result != null ? result.getFetchFailure() : null;
                if (failure == null) {
                    failure = error != null ? new FetchFailure(RequestFailure.UNKNOWN, String.valueOf(error.getMessage())) : FetchFailure.UNKNOWN;
                }
                resultFuture.set(new FetchResult(time, failure));
            }
        }, CALLING_THREAD);
    }

    /**
     * @return whether an ad of this type and instance is fetched and can be shown
     */
    public boolean isReady(Constants.AdType adType, String instanceId) {
        CachedAd cachedAd = cachedAds.get(new FetchCacheKey(adType, instanceId));
        return cachedAd != null && cachedAd.isAvailable();
    }

    /**
     * Shows the fetched ad of this type and instance; it is shown once. Without one, the display
     * reports NOT_READY.
     */
    public AdDisplay show(Constants.AdType adType, String instanceId, PlacementShow placementShow) {
        CachedAd cachedAd = cachedAds.remove(new FetchCacheKey(adType, instanceId));
        if (cachedAd == null || !cachedAd.isAvailable()) {
            Logger.debug("NetworkAdapter - " + getCanonicalName() + " - no ad to show for " + adType + " [" + instanceId + "]");
            AdDisplay adDisplay = AdDisplay.newBuilder().build();
            adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
            return adDisplay;
        }
        return cachedAd.show();
    }

    /**
     * @return whether the network has a test mode the Test Suite can switch
     */
    public boolean hasTestMode() {
        return false;
    }

    /**
     * @return the test mode label and whether it is on, null for a network without test mode
     */
    public Pair<String, Boolean> getTestModeInfo() {
        return null;
    }

    /**
     * Switches the test mode and keeps it for the next starts; a network without test mode has
     * nothing to switch.
     */
    public void setTestModePersistently(boolean enabled) {
    }

    /**
     * @return the instance to request programmatic test ads from, null to keep the configured one
     */
    public String provideTestModePmnInstanceId(Constants.AdType adType, String instanceId) {
        return null;
    }

    /**
     * @return what reads the metadata of the network's ads, null when the network has none
     */
    public Object getInterceptor() {
        return null;
    }

    /**
     * @return whether the metadata of this ad type is read for ad transparency: for a network with
     * an interceptor, as the ad-transparency configuration says
     */
    public boolean isAdTransparencyEnabledFor(Constants.AdType adType) {
        return getInterceptor() != null
                && AdTransparencyConfigHolder.adTransparencyConfig.getMetadata().forNetworkAndFormat(getNetwork(), adType);
    }
}
