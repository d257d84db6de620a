package com.fyber.ads;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fyber.fairbid.common.concurrency.FutureUtils;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.mediation.Network;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.sdk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function0;

/**
 * How one network adapter stands: installed, active, hidden from the publisher, enabled, the
 * problems found with it and a free detail text. The eCPM set by hand for the network is looked
 * up only when asked for. The Test Suite reads what it needs to tell the developer: the network's
 * name and icon, its start, and what the app lacks for it (SDK, configuration, credentials,
 * manifest activities and permissions, SDK version).
 */
public final class AdapterStatus {
    public final List<String> errors;
    public final boolean isActive;
    public final boolean isHidden;
    public final boolean isInstalled;
    public final boolean isEnabled;
    public final String detail;
    public final Function0<ManualEcpm> manualEcpmLookup;

    public final String networkName;
    public final Network network;
    public final int iconResId;
    /**
     * Completes with whether the adapter started; it never completes for a network whose adapter
     * the app lacks.
     */
    public final SettableFuture<Boolean> startFuture;
    public final boolean started;
    public final boolean sdkPresent;
    public final boolean dashboardConfigured;
    public final boolean credentialsPresent;
    public final Collection<String> missingActivities;
    public final Collection<String> missingPermissions;
    public final Function0<String> sdkVersion;
    public final String minimumVersion;
    /**
     * Whether the network SDK in the app is older than the adapter supports, UNDEFINED when either
     * version is unknown; asks the network SDK, so only when called.
     */
    public final Function0<TriState> belowMinimumVersion;
    public final boolean requirementsMet;

    /**
     * @param adapter the network's adapter, null when the app does not include it
     * @param name    the network's name, used when there is no adapter
     */
    public AdapterStatus(List<String> errors, boolean isActive, boolean isHidden, boolean isInstalled, boolean isEnabled, String detail, Function0<ManualEcpm> manualEcpmLookup,
                         NetworkAdapter adapter, String name) {
        this.errors = errors;
        this.isActive = isActive;
        this.isHidden = isHidden;
        this.isInstalled = isInstalled;
        this.isEnabled = isEnabled;
        this.detail = detail;
        this.manualEcpmLookup = manualEcpmLookup;

        this.networkName = adapter != null ? adapter.getMarketingName() : name;
        this.network = adapter != null ? adapter.getNetwork() : networkOf(name);
        this.iconResId = adapter != null ? adapter.getIconResource() : R.drawable.fb_ic_warning;
        this.startFuture = adapter != null ? adapter.getAdapterStarted() : SettableFuture.<Boolean>create();
        this.started = isActive;
        this.sdkPresent = isInstalled;
        this.dashboardConfigured = isEnabled;
        this.credentialsPresent = !errors.contains(AdapterStartError.CREDENTIALS_MISSING.description);
        this.missingActivities = adapter != null ? missing(adapter.getActivities(), PackageManager.GET_ACTIVITIES) : Collections.<String>emptyList();
        this.missingPermissions = adapter != null ? missing(adapter.getPermissions(), PackageManager.GET_PERMISSIONS) : Collections.<String>emptyList();
        this.sdkVersion = adapter != null ? adapter::getMarketingVersionSafely : () -> "?";
        this.minimumVersion = adapter != null ? adapter.getMinimumSupportedVersion() : null;
        this.belowMinimumVersion = () -> isBelow(sdkVersion.invoke(), minimumVersion);
        this.requirementsMet = sdkPresent && dashboardConfigured && credentialsPresent && missingActivities.isEmpty();
    }

    public boolean isDisabled() {
        return !isEnabled;
    }

    /**
     * @return whether the app has what the network needs: its SDK, configuration, credentials,
     * activities and an SDK version the adapter supports
     */
    public boolean isReady() {
        return requirementsMet && belowMinimumVersion.invoke() != TriState.TRUE;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isFailed() {
        return startFuture.isDone() && !Boolean.TRUE.equals(FutureUtils.getOrDefault(startFuture, Boolean.FALSE));
    }

    public boolean hasMissingPermissions() {
        return !missingPermissions.isEmpty();
    }

    /**
     * @return whether the network is ready, not missing permissions and did not fail to start
     */
    public boolean hasNoIssues() {
        return isReady() && !hasMissingPermissions() && !isFailed();
    }

    private static Network networkOf(String name) {
        for (Network network : Network.values()) {
            if (network.getCanonicalName().equalsIgnoreCase(name) || network.getMarketingName().equalsIgnoreCase(name)) {
                return network;
            }
        }
        return null;
    }

    /**
     * @param flags GET_ACTIVITIES or GET_PERMISSIONS: what of the app's manifest to look in
     * @return those of the names the app's manifest does not declare
     */
    private static Collection<String> missing(List<String> names, int flags) {
        if (names == null || names.isEmpty() || !ServiceLocator.INSTANCE.isInitialized()) {
            return Collections.emptyList();
        }
        Context context = ServiceLocator.INSTANCE.getContext();
        Set<String> declared = new HashSet<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    declared.add(activity.name);
                }
            }
            if (info.requestedPermissions != null) {
                declared.addAll(Arrays.asList(info.requestedPermissions));
            }
        } catch (PackageManager.NameNotFoundException e) {
            return Collections.emptyList();
        }
        List<String> missing = new ArrayList<>(names);
        missing.removeAll(declared);
        return missing;
    }

    /**
     * Compares dotted versions number by number, e.g. 6.9.1 is below 6.10.0.
     */
    static TriState isBelow(String version, String minimumVersion) {
        if (version == null || minimumVersion == null) {
            return TriState.UNDEFINED;
        }
        String[] parts = version.split("\\.");
        String[] minimumParts = minimumVersion.split("\\.");
        try {
            for (int i = 0; i < Math.max(parts.length, minimumParts.length); i++) {
                int part = i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
                int minimumPart = i < minimumParts.length ? Integer.parseInt(minimumParts[i].trim()) : 0;
                if (part != minimumPart) {
                    return part < minimumPart ? TriState.TRUE : TriState.FALSE;
                }
            }
            return TriState.FALSE;
        } catch (NumberFormatException e) {
            return TriState.UNDEFINED;
        }
    }

    /**
     * The eCPM set by hand for the network, null when there is none.
     */
    public static final class ManualEcpm {
        public final Double manualEcpm;

        public ManualEcpm(Double manualEcpm) {
            this.manualEcpm = manualEcpm;
        }
    }
}
