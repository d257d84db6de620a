/*
 * Reports how adapter and mediation start-up went to two places: an analytics event sent through
 * the reporter, and the app's listeners, called through the main-thread executor. The FairBid
 * listener lives in a Kotlin observable property whose change hook also stores it as the started
 * listener, so setting one listener feeds both the per-network and the overall callbacks.
 * Per-network listener calls are skipped for the Fyber Marketplace network, but analytics are
 * still sent for it. A mediation failure reaches the listener at most once per instance.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.FairBidListener;
import com.fyber.fairbid.ads.mediation.MediatedNetwork;
import com.fyber.fairbid.ads.mediation.MediatedNetworkKt;
import com.fyber.fairbid.ads.mediation.MediationStartedListener;
import com.fyber.fairbid.mediation.Network;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

public final class MediationCallbacks {

    /**
     * Kotlin property metadata for the fairBidListener delegate; entry 0 is passed to getValue
     * whenever the listener is read.
     */
    public static final KProperty<Object>[] properties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(MediationCallbacks.class, "fairBidListener", "getFairBidListener()Lcom/fyber/fairbid/ads/FairBidListener;", 0))};

    public final MediationEventReporter reporter;
    /**
     * Guards reportMediationFailed so that only the first call can notify the listener.
     */
    public final AtomicBoolean errorReported = new AtomicBoolean(false);
    /**
     * Written only by the delegate's change hook and read when per-network events are sent.
     */
    public MediationStartedListener startedListener;
    public final ExecutorPool2 mainThreadExecutor;

    public final ObservableProperty<FairBidListener> fairBidListenerDelegate = new ObservableProperty<FairBidListener>(null) {
        @Override
        protected void afterChange(final KProperty<?> property, final FairBidListener oldValue, final FairBidListener newValue) {
            // The new FairBidListener is also stored as the MediationStartedListener, so the same
            // object receives per-network events; setting null clears both.
            MediationCallbacks.this.startedListener = newValue;
        }
    };

    public MediationCallbacks(final ExecutorPool2 mainThreadExecutorService, final MediationEventReporter reporter) {
        this.mainThreadExecutor = mainThreadExecutorService;
        this.reporter = reporter;
    }

    public final void reportAdapterNotFound(final String network) {
        final AdapterStartError reason = AdapterStartError.ADAPTER_NOT_FOUND;

        // Requires the reporter to be a TestSuiteAnalytics; any other MediationEventReporter fails
        // this cast with ClassCastException.
        final TestSuiteAnalytics reporter = (TestSuiteAnalytics) this.reporter;
        final AnalyticsEvent event = reporter.eventFactory.createEvent(AnalyticsEventType.ADAPTER_START_FAILURE);
        event.put("error_message", "Adapter not found");
        event.adInstance = new NetworkInfo(network);
        reporter.blockingEventSender.send(event, false);

        // Case-insensitive comparison with the marketplace's canonical name. A match skips the
        // listener call, but the analytics event above has already been sent.
        if (!StringsKt.equals(Network.FYBERMARKETPLACE.getCanonicalName(), network, true)) {
            // The listener is read once into a local, so the queued task uses the value current
            // when it was submitted even if the field changes later.
            final MediationStartedListener listener = this.startedListener;
            if (listener != null) {
                this.mainThreadExecutor.submit(() -> notifyNetworkNotStarted(listener, network, reason), true);
            }
        }
    }

    public final void dispatchMediationStarted() {
        // getValue needs the owner and the property metadata; a null listener means nothing is
        // sent.
        final FairBidListener listener = this.fairBidListenerDelegate.getValue(this, properties[0]);
        if (listener != null) {
            this.mainThreadExecutor.submit(() -> notifyMediationStarted(listener), true);
        }
    }

    public final void reportAdapterStarted(final NetworkAdapter adapter) {
        final TestSuiteAnalytics reporter = (TestSuiteAnalytics) this.reporter;
        final String canonicalName = adapter.getCanonicalName();
        final AnalyticsEvent event = reporter.eventFactory.createEvent(AnalyticsEventType.ADAPTER_START_SUCCESS);
        event.adInstance = new NetworkInfo(canonicalName);
        reporter.blockingEventSender.send(event, false);

        final String adapterName = adapter.getCanonicalName();

        if (!StringsKt.equals(Network.FYBERMARKETPLACE.getCanonicalName(), adapterName, true)) {
            final MediationStartedListener listener = this.startedListener;
            if (listener != null) {
                this.mainThreadExecutor.submit(() -> notifyNetworkStarted(listener, adapter), true);
            }
        }
    }

    public final void reportAdapterFailed(final NetworkAdapter adapter, final AdapterStartError reason) {
        final TestSuiteAnalytics reporter = (TestSuiteAnalytics) this.reporter;
        final String adapterName = adapter.getCanonicalName();
        final AnalyticsEvent event = reporter.eventFactory.createEvent(AnalyticsEventType.ADAPTER_START_FAILURE);
        event.put("error_message", reason.description);
        event.adInstance = new NetworkInfo(adapterName);
        reporter.blockingEventSender.send(event, false);

        final String canonicalName = adapter.getCanonicalName();

        if (!StringsKt.equals(Network.FYBERMARKETPLACE.getCanonicalName(), canonicalName, true)) {
            final MediationStartedListener listener = this.startedListener;
            if (listener != null) {
                // A version is reported only for adapters that are on board; otherwise the network
                // is reported with a null version.
                final String version = adapter.isOnBoard() ? adapter.getMarketingVersion() : null;
                this.mainThreadExecutor.submit(() -> notifyNetworkFailedToStart(listener, adapter, version, reason), true);
            }
        }
    }

    public final void reportMediationFailed(final int initializationStatus, final String errorMessage) {
        // compareAndSet switches false to true only once. Every later failure report is dropped,
        // even if no listener was set the first time and one has been set since.
        if (this.errorReported.compareAndSet(false, true)) {
            final FairBidListener listener = this.fairBidListenerDelegate.getValue(this, properties[0]);
            if (listener != null) {
                this.mainThreadExecutor.submit(() -> notifyMediationFailed(listener, errorMessage, initializationStatus), true);
            }
        }
    }

    /**
     * Static helpers run on the main-thread executor; they only turn adapter data into
     * MediatedNetwork values for the listener.
     */
    public static void notifyNetworkStarted(final MediationStartedListener it, final NetworkAdapter adapter) {
        final String marketingName = adapter.getMarketingName();
        final String marketingVersion = adapter.getMarketingVersion();
        it.onNetworkStarted(new MediatedNetwork(marketingName, marketingVersion));
    }

    public static void notifyNetworkNotStarted(final MediationStartedListener it, final String network, final AdapterStartError reason) {
        // The raw network string goes through renamedNetworks before it reaches the listener, and
        // the version is null because no adapter exists to supply one.
        final MediatedNetwork mediatedNetwork = new MediatedNetwork(MediatedNetworkKt.renamedNetworks(network), null);
        final String description = reason.description;
        it.onNetworkFailedToStart(mediatedNetwork, description);
    }

    public static void notifyNetworkFailedToStart(final MediationStartedListener it, final NetworkAdapter adapter, final String marketingVersion, final AdapterStartError reason) {
        final String marketingName = adapter.getMarketingName();
        final MediatedNetwork network = new MediatedNetwork(marketingName, marketingVersion);
        final String description = reason.description;
        it.onNetworkFailedToStart(network, description);
    }

    public static void notifyMediationStarted(final FairBidListener it) {
        it.mediationStarted();
    }

    public static void notifyMediationFailed(final FairBidListener it, final String errorMessage, final int initializationStatus) {
        it.mediationFailedToStart(errorMessage, initializationStatus);
    }
}
