package com.fyber.fairbid.ads;

import android.app.Activity;
import android.content.Context;

import com.fyber.SdkRegistry;
import com.fyber.ads.AdvertisingIdCallable;
import com.fyber.ads.CrashReporter;
import com.fyber.ads.DeviceScreen;
import com.fyber.ads.OfferWallAnalytics;
import com.fyber.ads.OfferWallCloseCallback;
import com.fyber.ads.OfferWallConfig;
import com.fyber.ads.OfferWallEventReporter;
import com.fyber.ads.OfferWallFetchTask;
import com.fyber.ads.OfferWallListener2;
import com.fyber.ads.OfferWallOpenCallback;
import com.fyber.ads.OfferWallParams;
import com.fyber.ads.SdkCredentials;
import com.fyber.ads.SdkCrashReporter;
import com.fyber.ads.VirtualCurrencyContext;
import com.fyber.ads.VirtualCurrencyResponseHandler;
import com.fyber.fairbid.ads.offerwall.OfferWallListener;
import com.fyber.fairbid.ads.offerwall.ShowOptions;
import com.fyber.fairbid.ads.offerwall.VirtualCurrencyListener;
import com.fyber.fairbid.ads.offerwall.VirtualCurrencyRequestOptions;
import com.fyber.fairbid.internal.ContextReference;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.internal.TrackingIDsUtils;
import com.fyber.fairbid.internal.Utils;
import com.fyber.fairbid.sdk.privacy.OfferWallPrivacyConsent;
import com.fyber.offerwall.OfferWallRequester;
import com.fyber.requests.VirtualCurrencyRequester;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The app's entry to the Offer Wall: start it once, show it, and ask for the virtual currency the
 * user earned. The listeners hear the outcomes on the main thread. The offer wall page and the
 * virtual currency server are found under the SDK's server setting.
 */
public final class OfferWall {

    private static final AtomicReference<OfferWallListener> offerWallListener = new AtomicReference<>();
    private static final AtomicReference<VirtualCurrencyListener> virtualCurrencyListener = new AtomicReference<>();
    private static volatile String userId;
    private static volatile Context context;
    private static volatile OfferWallConfig config;
    private static volatile OfferWallListener2 analyticsReporter;

    private OfferWall() {
    }

    /**
     * Starts the Offer Wall, once; later calls do nothing.
     *
     * @param listener told when the Offer Wall shows, fails to show and closes
     */
    public static synchronized void start(Activity activity, OfferWallStartOptions options, OfferWallListener listener) {
        if (config != null) {
            return;
        }
        Context appContext = activity.getApplicationContext();
        SdkCredentials.Builder credentials = new SdkCredentials.Builder(options.getAppId()).withUserId(userId);
        credentials.securityToken = options.getSecurityToken();
        SdkRegistry.getInstance().sdkCredentials = new SdkCredentials(credentials);
        offerWallListener.set(listener);
        ServiceLocator services = ServiceLocator.INSTANCE;
        services.init(activity);
        ContextReference contextReference = services.getContextReference();
        OfferWallFetchTask idUtils = new OfferWallFetchTask(contextReference, contextReference, options,
                services.getMuteController(), new AdvertisingIdCallable(appContext));
        OfferWallParams params = new OfferWallParams(appContext, idUtils, new DeviceScreen(appContext),
                new TrackingIDsUtils(appContext), new Utils(), options);
        CrashReporter crashReporter = services.getCrashReporter();
        crashReporter.startOfferWall(options);
        crashReporter.onSessionEvent(params);
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof SdkCrashReporter)) {
            Thread.setDefaultUncaughtExceptionHandler(new SdkCrashReporter(Thread.getDefaultUncaughtExceptionHandler()));
        }
        OfferWallEventReporter reporter = OfferWallAnalytics.createReporter(services, params, options);
        context = appContext;
        analyticsReporter = reporter;
        config = new OfferWallConfig(contextReference);
        reporter.sdkStartReporter.start();
    }

    public static boolean isStarted$fairbid_sdk_release() {
        return config != null;
    }

    public static void setVirtualCurrencyListener(VirtualCurrencyListener listener) {
        virtualCurrencyListener.set(listener);
    }

    /**
     * Sets the id of the app's user, sent with the Offer Wall's requests.
     */
    public static void setUserId(String id) {
        userId = id;
        SdkCredentials credentials = SdkRegistry.getInstance().getCredentials();
        if (credentials != SdkCredentials.EMPTY) {
            credentials.userId = id;
        }
    }

    public static String getUserId() {
        return userId;
    }

    /**
     * Sends the consent, as the parameter "<standard>_consent", with the Offer Wall's requests.
     */
    public static void setPrivacyConsent(OfferWallPrivacyConsent consent) {
        SdkRegistry.getInstance().config.customParameters.put(consent.getPrivacyStandard$fairbid_sdk_release() + "_consent",
                consent.getConsent$fairbid_sdk_release());
        OfferWallListener2 reporter = analyticsReporter;
        if (reporter != null) {
            reporter.onPrivacyConsentUpdated(consent);
        }
    }

    /**
     * Requests the offer wall page for the placement and opens it over the foreground activity.
     * The listener hears onShow, then onClose when the offer wall is closed, or onShowError.
     */
    public static void show(String placementId, ShowOptions options) {
        OfferWallConfig offerWallConfig = config;
        if (offerWallConfig == null) {
            Logger.warn("OfferWall.show: the Offer Wall is not started");
            return;
        }
        ShowOptions showOptions = options != null ? options : new ShowOptions();
        long showStartTime = System.currentTimeMillis();
        OfferWallListener2 reporter = analyticsReporter;
        reporter.onOfferWallShowRequested(showOptions, placementId);
        OfferWallCloseCallback closeCallback = new OfferWallCloseCallback(offerWallListener, reporter, showStartTime, showOptions);
        OfferWallRequester.request(context, new OfferWallOpenCallback(closeCallback, placementId, offerWallConfig), placementId,
                showOptions.getCloseOnRedirect$fairbid_sdk_release(), showOptions.getCustomParams$fairbid_sdk_release());
    }

    /**
     * Asks the virtual currency server for the coins earned since the last request; the virtual
     * currency listener hears the answer.
     */
    public static void requestCurrency(VirtualCurrencyRequestOptions options) {
        if (config == null) {
            Logger.warn("OfferWall.requestCurrency: the Offer Wall is not started");
            return;
        }
        VirtualCurrencyRequestOptions requestOptions = options != null ? options : new VirtualCurrencyRequestOptions();
        OfferWallListener2 reporter = analyticsReporter;
        reporter.onVirtualCurrencyRequested(requestOptions);
        VirtualCurrencyContext currencyContext = new VirtualCurrencyContext(virtualCurrencyListener, reporter, System.currentTimeMillis());
        VirtualCurrencyRequester.request(context, new VirtualCurrencyResponseHandler(requestOptions, currencyContext),
                requestOptions.getCurrencyId$fairbid_sdk_release(), requestOptions.getToastOnReward$fairbid_sdk_release());
    }
}
