package example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.Banner;
import com.fyber.fairbid.ads.FairBidListener;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.Rewarded;
import com.fyber.fairbid.ads.ShowOptions;
import com.fyber.fairbid.ads.banner.BannerError;
import com.fyber.fairbid.ads.banner.BannerListener;
import com.fyber.fairbid.ads.banner.BannerOptions;
import com.fyber.fairbid.ads.interstitial.InterstitialListener;
import com.fyber.fairbid.ads.mediation.MediatedNetwork;
import com.fyber.fairbid.ads.rewarded.RewardedListener;
import com.fyber.fairbid.user.Gender;
import com.fyber.fairbid.user.UserInfo;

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
public class ExampleActivity extends Activity implements FairBidListener, InterstitialListener, RewardedListener {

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
     * What the SDK reported, in order, as printed.
     */
    public final List<String> reports = new CopyOnWriteArrayList<>();
    private final Set<String> shown = new HashSet<>();
    private final List<String> waiting = new ArrayList<>();
    private String onScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = getIntent().getStringExtra(EXTRA_APP_ID);
        if (appId == null) {
            appId = DEFAULT_APP_ID;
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
    }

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
}
