/*
 * Wraps an AppLovin banner view behind the cached-banner interface, creating, loading and showing
 * it only through tasks posted to the UI executor. Construction queues creation of the view
 * through the factory. fetch queues a load that wires one listener for load, click and display
 * callbacks, or fails the fetch future when no view exists. show queues a task that publishes the
 * wrapped view, or NOT_READY, on the display event stream. The mutable adView field is the state
 * these queued tasks share.
 */
package com.fyber.ads;

import android.app.Activity;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.mediation.abstr.DisplayableFetchResult;

import java.util.concurrent.ExecutorService;

import kotlin.Unit;

public final class AppLovinBannerAdapter extends AbstractCachedBannerAd {

    public final ExecutorService uiExecutor;
    public final AppLovinAdSize bannerSize;
    /**
     * Written by the initAdView task and read by later loadAd and showAd tasks; it stays null
     * until that task has run.
     */
    public AppLovinAdView adView;
    public final SettableFuture<DisplayableFetchResult> fetchFuture;
    public final String instanceId;
    public final AdDisplay adDisplay;
    public final BannerAdFactory bannerAdFactory;

    public AppLovinBannerAdapter(String instanceId, Activity activity,
                                 DeviceScreen deviceUtils,
                                 AppLovinSdk appLovinSdk,
                                 SettableFuture<DisplayableFetchResult> fetchFuture,
                                 ExecutorService uiThreadExecutorService,
                                 AdDisplay adDisplay,
                                 BannerAdFactory bannerAdFactory) {
        this.instanceId = instanceId;
        this.fetchFuture = fetchFuture;
        uiExecutor = uiThreadExecutorService;
        this.adDisplay = adDisplay;
        this.bannerAdFactory = bannerAdFactory;
        // Large screens get the leaderboard size and every other screen gets the standard banner
        // size; the choice is fixed for the adapter's life.
        bannerSize = deviceUtils.isLargeScreen()
                ? AppLovinAdSize.LEADER
                : AppLovinAdSize.BANNER;
        // The view is created on the UI executor rather than here, so adView may still be null
        // right after construction returns.
        uiThreadExecutorService.execute(() -> initAdView(this, appLovinSdk, activity));
    }

    @Override
    public boolean isAvailable() {
        // Reports availability unconditionally; whether a view actually exists is checked only
        // inside the show task.
        return true;
    }

    @Override
    public AdDisplay show() {
        final AdDisplay display = adDisplay;
        // The display object is returned at once, before the task runs, so callers learn the
        // outcome from its event stream.
        uiExecutor.execute(() -> showAd(this, display));
        return display;
    }

    public void fetch() {
        uiExecutor.execute(() -> loadAd(this));
    }

    public static void initAdView(
            AppLovinBannerAdapter adapter, AppLovinSdk appLovinSdk, Activity activity
    ) {
        final BannerAdFactory factory = adapter.bannerAdFactory;
        adapter.adView = factory.create(
                adapter.instanceId, appLovinSdk, adapter.bannerSize, activity
        );
    }

    public static void loadAd(AppLovinBannerAdapter adapter) {
        final AppLovinAdView adView = adapter.adView;
        if (adView != null) {
            // One listener instance receives the load, click and display callbacks for this view.
            final AppLovinAdListener listener = new AppLovinAdListener(adapter);
            adView.setAdLoadListener(listener);
            adView.setAdClickListener(listener);
            adView.setAdDisplayListener(listener);
            adView.loadNextAd();
        } else {
            // Without a view the load cannot start, so the fetch completes as a configuration
            // error instead of staying pending.
            adapter.fetchFuture.set(
                    new DisplayableFetchResult(
                            new FetchFailure(
                                    RequestFailure.CONFIGURATION_ERROR,
                                    "No banner ad"
                            )
                    )
            );
        }
    }

    public static void showAd(AppLovinBannerAdapter adapter, AdDisplay adDisplay) {
        final AppLovinAdView adView = adapter.adView;
        // Acts as a marker that is non-null only when the wrapped view was published, so a null
        // value selects the NOT_READY branch below.
        final Unit result;
        if (adView != null) {
            final AppLovinBannerWrapper bannerWrapper = new AppLovinBannerWrapper(adView);
            adDisplay.displayEventStream.sendEvent(new DisplayResult(bannerWrapper));
            result = Unit.INSTANCE;
        } else {
            result = null;
        }
        if (result == null) {
            adDisplay.displayEventStream.sendEvent(DisplayResult.NOT_READY);
        }
    }

    /**
     * Seam for creating the view, so the adapter can be given a view source other than
     * DefaultBannerAdFactory.
     */
    public interface BannerAdFactory {
        AppLovinAdView create(
                String instanceId, AppLovinSdk appLovinSdk,
                AppLovinAdSize bannerSize, Activity activity
        );
    }

    public static final class DefaultBannerAdFactory implements BannerAdFactory {

        @Override
        public AppLovinAdView create(
                String instanceId, AppLovinSdk appLovinSdk,
                AppLovinAdSize bannerSize, Activity activity
        ) {
            return new AppLovinAdView(appLovinSdk, bannerSize, instanceId, activity);
        }
    }
}
