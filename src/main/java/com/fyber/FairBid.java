package com.fyber;

import android.app.Activity;

import com.fyber.ads.MuteController;
import com.fyber.fairbid.ads.FairBidListener;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.user.UserInfo;

/**
 * Starts the SDK: configureForAppId gives the start options of the app, the other calls change
 * them, and start starts the SDK with them, once per process. The listener hears whether mediation
 * started and of each network.
 */
public final class FairBid {

    private final String appId;
    private boolean autoRequesting = true;
    private boolean advertisingIdDisabled;
    private boolean debugLogging;
    private Boolean isChild;
    private FairBidListener listener;

    private FairBid(String appId) {
        this.appId = appId;
    }

    public static FairBid configureForAppId(String appId) {
        return new FairBid(appId);
    }

    /**
     * Turns auto-requesting off: placements are requested only when the app asks.
     */
    public FairBid e() {
        autoRequesting = false;
        return this;
    }

    /**
     * Turns the debug logs on.
     */
    public FairBid g() {
        debugLogging = true;
        return this;
    }

    /**
     * The SDK does not use the advertising id.
     */
    public FairBid f() {
        advertisingIdDisabled = true;
        return this;
    }

    /**
     * Tells whether the user is a child.
     */
    public FairBid a(Boolean isChild) {
        this.isChild = isChild;
        return this;
    }

    public FairBid withFairBidListener(FairBidListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Starts the SDK with these options. A second start does nothing.
     */
    public void start(Activity activity) {
        ServiceLocator locator = ServiceLocator.INSTANCE;
        synchronized (locator) {
            locator.init(activity);
            if (FairBidSdk.isStarted()) {
                Logger.warn("FairBid - the SDK is already started");
                return;
            }
            if (debugLogging) {
                Logger.setDebugLogging(true);
            }
            if (isChild != null) {
                UserInfo.setIsChild(isChild);
            }
            MuteController startOptions = locator.getMuteController();
            startOptions.label = appId != null ? appId : "";
            startOptions.initialized.set(autoRequesting);
            startOptions.advertisingIdEnabled = !advertisingIdDisabled;
            locator.start(listener);
            // Once the networks have started, the Test Suite's integration popup shows over the
            // activity when the configuration asks for it and the integration has issues.
            locator.getTestSuiteUtils().showPopupWhenReady(activity, ServiceLocator.getMediationConfig());
        }
    }

    /**
     * @return whether the SDK is available: it has started mediation
     */
    public static boolean a() {
        return FairBidSdk.hasStarted();
    }
}
