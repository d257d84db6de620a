package example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cleversolutions.ads.AdCallback;
import com.cleversolutions.ads.AdError;
import com.cleversolutions.ads.AdEvent;
import com.cleversolutions.ads.AdImpression;
import com.cleversolutions.ads.AdInfo;
import com.cleversolutions.ads.AdListener;
import com.cleversolutions.ads.AdManager2;
import com.cleversolutions.ads.AdType;
import com.cleversolutions.ads.InitInfo;
import com.cleversolutions.ads.InitListener;
import com.cleversolutions.ads.android.CASBannerView;
import com.cleversolutions.ads.api.AdsEntry;
import com.cleversolutions.ads.api.BannerView2;
import com.fyber.FairBid;
import com.fyber.fairbid.ads.Banner;
import com.fyber.fairbid.ads.FairBidListener;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.OfferWall;
import com.fyber.fairbid.ads.OfferWallStartOptions;
import com.fyber.fairbid.ads.Rewarded;
import com.fyber.fairbid.ads.ShowOptions;
import com.fyber.fairbid.ads.banner.BannerError;
import com.fyber.fairbid.ads.banner.BannerListener;
import com.fyber.fairbid.ads.banner.BannerOptions;
import com.fyber.fairbid.ads.interstitial.InterstitialListener;
import com.fyber.fairbid.ads.mediation.MediatedNetwork;
import com.fyber.fairbid.ads.offerwall.OfferWallError;
import com.fyber.fairbid.ads.offerwall.OfferWallListener;
import com.fyber.fairbid.ads.offerwall.VirtualCurrencyErrorResponse;
import com.fyber.fairbid.ads.offerwall.VirtualCurrencyListener;
import com.fyber.fairbid.ads.offerwall.VirtualCurrencyRequestOptions;
import com.fyber.fairbid.ads.offerwall.VirtualCurrencySuccessfulResponse;
import com.fyber.fairbid.ads.rewarded.RewardedListener;
import com.fyber.fairbid.user.Gender;
import com.fyber.fairbid.user.UserInfo;
import com.velvovik.mediation.ContextService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The example host app: starts the SDK with an app id (the intent's "app_id", DEFAULT_APP_ID
 * otherwise) and prints what the SDK reports back. With a banner placement (the intent's "banner"),
 * it shows that banner once mediation has started, refreshes it once, then hides and destroys it.
 */
public class ExampleActivity extends Activity implements FairBidListener, InterstitialListener, RewardedListener,
        InitListener, AdEvent {

    public static final String EXTRA_APP_ID = "app_id";
    public static final String DEFAULT_APP_ID = "123456";
    public static final String EXTRA_BANNER = "banner";
    /**
     * An interstitial and a rewarded placement the example requests once mediation has started; it
     * prints what their listener hears (this activity is the listener of both).
     */
    public static final String EXTRA_INTERSTITIAL = "interstitial";
    public static final String EXTRA_REWARDED = "rewarded";
    /**
     * With it, the example shows each of those placements once, when its ad is available, one ad at a time.
     */
    public static final String EXTRA_SHOW = "show";
    /**
     * With a user id, the example tells the SDK its user (that id, female, born 1 June 1990) and the
     * user's privacy answers (GDPR consent given with a TCF string, US privacy string "1YNN") before
     * the start; they go with the SDK's requests.
     */
    public static final String EXTRA_USER_ID = "user_id";
    /**
     * An offer wall placement: once mediation has started, the example starts the offer wall with
     * the security token (the intent's "security_token") and its user (the intent's user id,
     * OFFER_WALL_USER_ID otherwise), shows that placement, and once it closes asks for the default
     * currency twice, then for UNKNOWN_CURRENCY.
     */
    public static final String EXTRA_OFFER_WALL = "offer_wall";
    public static final String EXTRA_SECURITY_TOKEN = "security_token";
    public static final String OFFER_WALL_USER_ID = "example-user";
    public static final String UNKNOWN_CURRENCY = "no-such-currency";
    /**
     * With the mediation layer's configuration URL, the example starts the mediation layer instead,
     * with the app id as its manager's id: it loads and shows an interstitial, then a rewarded ad,
     * then loads a banner view into this activity.
     */
    public static final String EXTRA_MEDIATION = "mediation";

    /**
     * What the SDK reported, in order, as printed.
     */
    public final List<String> reports = new CopyOnWriteArrayList<>();
    private final Set<String> shown = new HashSet<>();
    private final List<String> waiting = new ArrayList<>();
    private String onScreen;
    private String appId;
    private AdManager2 manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appId = getIntent().getStringExtra(EXTRA_APP_ID);
        if (appId == null) {
            appId = DEFAULT_APP_ID;
        }
        if (getIntent().getStringExtra(EXTRA_MEDIATION) != null) {
            System.out.println("[example] starting the mediation layer with id " + appId);
            // Manual loading: the layer loads an ad only when asked.
            AdsEntry.getController().setLoadMode(5);
            manager = AdsEntry.newBuilder().setUserId(appId).setCustomParameter("configUrl", getIntent().getStringExtra(EXTRA_MEDIATION))
                    .setEventListener(this).createManager(new ContextService(this));
            manager.getEvents().add(this);
            return;
        }
        System.out.println("[example] starting the SDK with app id " + appId);
        Banner.setBannerListener(bannerListener);
        Interstitial.setInterstitialListener(this);
        Rewarded.setRewardedListener(this);
        String userId = getIntent().getStringExtra(EXTRA_USER_ID);
        if (userId != null) {
            UserInfo.setUserId(userId);
            UserInfo.setGender(Gender.FEMALE);
            UserInfo.setBirthDate(new GregorianCalendar(1990, Calendar.JUNE, 1).getTime());
            UserInfo.setGdprConsent(true, this);
            UserInfo.setGdprConsentString("example-tcf-string", this);
            UserInfo.setIabUsPrivacyString("1YNN", this);
            System.out.println("[example] user " + userId + " and privacy consents set");
        }
        FairBid.configureForAppId(appId).withFairBidListener(this).start(this);
    }

    private void report(String line) {
        reports.add(line);
        System.out.println("[example] " + line);
    }

    @Override
    public void mediationStarted() {
        report("mediationStarted");
        if (getIntent().getStringExtra(EXTRA_INTERSTITIAL) != null) {
            Interstitial.request(getIntent().getStringExtra(EXTRA_INTERSTITIAL));
        }
        if (getIntent().getStringExtra(EXTRA_REWARDED) != null) {
            Rewarded.request(getIntent().getStringExtra(EXTRA_REWARDED));
        }
        String bannerPlacement = getIntent().getStringExtra(EXTRA_BANNER);
        if (bannerPlacement != null) {
            Banner.show(bannerPlacement, new BannerOptions().setRefreshMode(BannerOptions.RefreshMode.MANUAL), this);
        }
        String offerWallPlacement = getIntent().getStringExtra(EXTRA_OFFER_WALL);
        if (offerWallPlacement != null) {
            String userId = getIntent().getStringExtra(EXTRA_USER_ID);
            OfferWall.setUserId(userId != null ? userId : OFFER_WALL_USER_ID);
            OfferWall.start(this, new OfferWallStartOptions(appId, getIntent().getStringExtra(EXTRA_SECURITY_TOKEN), true, false),
                    offerWallListener);
            OfferWall.setVirtualCurrencyListener(currencyListener);
            OfferWall.show(offerWallPlacement, null);
        }
    }

    private final OfferWallListener offerWallListener = new OfferWallListener() {
        @Override
        public void onShow(String placementId) {
            report("offer wall onShow: " + placementId);
        }

        @Override
        public void onShowError(String placementId, OfferWallError error) {
            report("offer wall onShowError: " + placementId + " - " + error);
        }

        @Override
        public void onClose(String placementId) {
            report("offer wall onClose: " + placementId);
            OfferWall.requestCurrency(new VirtualCurrencyRequestOptions());
        }
    };

    private final VirtualCurrencyListener currencyListener = new VirtualCurrencyListener() {
        private int successes;

        @Override
        public void onVirtualCurrencySuccess(VirtualCurrencySuccessfulResponse response) {
            report("onVirtualCurrencySuccess: " + response.getDeltaOfCoins() + " " + response.getCurrencyName() + " ("
                    + response.getCurrencyId() + (response.isDefault() ? ", default" : "") + "), transaction "
                    + response.getLatestTransactionId());
            if (++successes == 1) {
                OfferWall.requestCurrency(new VirtualCurrencyRequestOptions());
            } else if (successes == 2) {
                OfferWall.requestCurrency(new VirtualCurrencyRequestOptions(false, UNKNOWN_CURRENCY));
            }
        }

        @Override
        public void onVirtualCurrencyError(VirtualCurrencyErrorResponse errorResponse) {
            report("onVirtualCurrencyError: " + errorResponse.getCurrencyId() + " - " + errorResponse.getError() + ": "
                    + errorResponse.getServerErrorMessage());
        }
    };

    /**
     * @return the class of the view the SDK shows over this activity's content, "nothing" when none
     */
    private String bannerOnScreen() {
        ViewGroup content = findViewById(android.R.id.content);
        View banner = content.getChildCount() > 0 ? content.getChildAt(0) : null;
        return banner instanceof ViewGroup && banner.getVisibility() == View.VISIBLE && ((ViewGroup) banner).getChildCount() > 0
                ? ((ViewGroup) banner).getChildAt(0).getClass().getName() : "nothing";
    }

    private final BannerListener bannerListener = new BannerListener() {
        private int shows;

        @Override
        public void onShow(String placementId, ImpressionData impressionData) {
            report("banner onShow: " + placementId + ", " + bannerOnScreen() + " on screen");
            if (++shows == 1) {
                Banner.refresh(placementId);
            } else {
                Banner.hide(placementId);
                report("banner hidden, " + bannerOnScreen() + " on screen");
                Banner.destroy(placementId);
                report("banner destroyed, " + bannerOnScreen() + " on screen");
            }
        }

        @Override
        public void onError(String placementId, BannerError error) {
            report("banner onError: " + placementId + " - " + error.getErrorMessage());
        }

        @Override
        public void onLoad(String placementId) {
            report("banner onLoad: " + placementId);
        }

        @Override
        public void onClick(String placementId) {
            report("banner onClick: " + placementId);
        }

        @Override
        public void onRequestStart(String placementId) {
            report("banner onRequestStart: " + placementId);
        }
    };

    @Override
    public void mediationFailedToStart(String errorMessage, int errorCode) {
        report("mediationFailedToStart: " + errorMessage + " (" + errorCode + ")");
    }

    @Override
    public void onNetworkStarted(MediatedNetwork network) {
        report("onNetworkStarted: " + network.getName() + " " + network.getVersion());
    }

    @Override
    public void onNetworkFailedToStart(MediatedNetwork network, String errorMessage) {
        report("onNetworkFailedToStart: " + network.getName() + " - " + errorMessage);
    }

    @Override
    public void onRequestStart(String placementId) {
        report("onRequestStart: " + placementId);
    }

    @Override
    public void onAvailable(String placementId) {
        report("onAvailable: " + placementId);
        if (getIntent().getBooleanExtra(EXTRA_SHOW, false) && shown.add(placementId)) {
            waiting.add(placementId);
            showNext();
        }
    }

    /**
     * Shows the next waiting placement unless an ad is on screen: one full-screen ad at a time.
     */
    private void showNext() {
        if (onScreen != null || waiting.isEmpty()) {
            return;
        }
        String placementId = onScreen = waiting.remove(0);
        if (placementId.equals(getIntent().getStringExtra(EXTRA_INTERSTITIAL))) {
            Interstitial.show(placementId, this);
        } else if (placementId.equals(getIntent().getStringExtra(EXTRA_REWARDED))) {
            // The custom parameters go to the server with the completion of the ad.
            Rewarded.show(placementId, new ShowOptions().setCustomParameters(Collections.singletonMap("user_level", "7")), this);
        }
    }

    private void leftScreen(String placementId) {
        if (placementId.equals(onScreen)) {
            onScreen = null;
            showNext();
        }
    }

    @Override
    public void onUnavailable(String placementId) {
        report("onUnavailable: " + placementId);
    }

    @Override
    public void onShow(String placementId, ImpressionData impressionData) {
        report("onShow: " + placementId + ", " + impressionData.getDemandSource());
    }

    @Override
    public void onShowFailure(String placementId, ImpressionData impressionData) {
        report("onShowFailure: " + placementId);
        leftScreen(placementId);
    }

    @Override
    public void onClick(String placementId) {
        report("onClick: " + placementId);
    }

    @Override
    public void onHide(String placementId) {
        report("onHide: " + placementId);
        leftScreen(placementId);
    }

    @Override
    public void onCompletion(String placementId, boolean userRewarded) {
        report("onCompletion: " + placementId + ", rewarded " + userRewarded);
    }

    @Override
    public void onCASInitialized(InitInfo initInfo) {
        report("onCASInitialized: error " + initInfo.getError());
        if (initInfo.getError() == null) {
            manager.loadInterstitial();
        }
    }

    @Override
    public void onAdLoaded(AdType type) {
        report("onAdLoaded: " + type);
        if (type == AdType.Interstitial) {
            manager.showInterstitial(this, new ShownAd(type));
        } else if (type == AdType.Rewarded) {
            manager.showRewarded(this, new ShownAd(type));
        }
    }

    @Override
    public void onAdFailedToLoad(AdType type, String error) {
        report("onAdFailedToLoad: " + type + " - " + error);
    }

    /**
     * Prints the events of a shown ad; once the interstitial closed it loads the rewarded ad, once
     * that one closed a banner view.
     */
    private class ShownAd implements AdCallback {
        private final AdType type;

        ShownAd(AdType type) {
            this.type = type;
        }

        @Override
        public void onAdLoaded() {
            report(type + " onAdLoaded");
        }

        @Override
        public void onAdImpression(AdImpression ad) {
            report(type + " onAdImpression: " + ad.getNetwork() + ", cpm " + ad.getCpm());
        }

        @Override
        public void onAdClicked() {
            report(type + " onAdClicked");
        }

        @Override
        public void onAdCompleted() {
            report(type + " onAdCompleted" + (type == AdType.Rewarded ? ": the user earned the reward" : ""));
        }

        @Override
        public void onAdFailed(String error) {
            report(type + " onAdFailed: " + error);
        }

        @Override
        public void onAdClosed() {
            report(type + " onAdClosed");
            if (type == AdType.Interstitial) {
                manager.loadRewarded();
            } else {
                // The layer calls back on its own thread; the view is made on the main thread.
                runOnUiThread(() -> {
                    BannerView2 banner = new BannerView2(ExampleActivity.this, manager);
                    banner.setAutoloadEnabled(false);
                    banner.setAdListener(bannerViewListener);
                    setContentView(banner);
                    banner.loadNextAd();
                });
            }
        }
    }

    private final AdListener bannerViewListener = new AdListener() {
        @Override
        public void onAdLoaded(CASBannerView view) {
            report("banner view onAdLoaded: " + view.getSize());
        }

        @Override
        public void onAdFailedToLoad(CASBannerView view, AdError error) {
            report("banner view onAdFailedToLoad: " + error);
        }

        @Override
        public void onAdClicked(CASBannerView view, AdInfo ad) {
            report("banner view onAdClicked");
        }

        @Override
        public void onAdClosed(CASBannerView view) {
            report("banner view onAdClosed");
        }
    };
}
