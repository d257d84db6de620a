package com.fyber.fairbid.sdk.testsuite.views;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fyber.FairBidSdk;
import com.fyber.ads.AnalyticsEvent;
import com.fyber.ads.AnalyticsEventType;
import com.fyber.ads.EventTracker;
import com.fyber.ads.PlacementDetailsFragment;
import com.fyber.ads.PlacementRepository;
import com.fyber.ads.SlideInLayoutListener;
import com.fyber.ads.SplashScreenFragment;
import com.fyber.ads.TestSuiteAnalytics;
import com.fyber.ads.TestSuiteMainFragment;
import com.fyber.ads.TestSuiteUtils;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.mediation.config.MediateEndpointHandler;
import com.fyber.fairbid.mediation.config.MediateEndpointTask;
import com.fyber.fairbid.sdk.R;
import com.fyber.fairbid.sdk.testsuite.bus.EventBus;

/**
 * Hosts the Test Suite screens, each a fragment in fragment_frame. It opens on the splash screen
 * and asks for the configuration with every ad unit; once the placements are ready (bus code 2)
 * the splash gives way to the main screen.
 */
public final class TestSuiteActivity extends Activity {

    /**
     * The bus code of "the Test Suite placements are ready" (PlacementRepository).
     */
    public static final int PLACEMENTS_READY = 2;

    /**
     * Set by SlideInLayoutListener once the screens have started sliding in.
     */
    public boolean splashSlideInStarted;

    private final Handler.Callback placementsReadyCallback = this::onPlacementsReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb_activity_test_suite);
        if (savedInstanceState == null) {
            // The frame stays hidden until its first layout, where it slides in.
            View frame = findViewById(R.id.fragment_frame);
            frame.setVisibility(View.INVISIBLE);
            frame.addOnLayoutChangeListener(new SlideInLayoutListener(this, frame));
            getFragmentManager().beginTransaction().replace(R.id.fragment_frame, new SplashScreenFragment()).commit();
            // The repository listens for placements before the configuration is asked for.
            PlacementRepository.getInstance();
            requestTestSuiteConfiguration();
            reportEvent(AnalyticsEventType.TEST_SUITE_OPENED);
        }
        setTestSuiteOpened(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.registerReceiver(PLACEMENTS_READY, placementsReadyCallback);
        // Posts PLACEMENTS_READY now when the placements are there, otherwise once they arrive.
        PlacementRepository.getInstance().runWhenReady();
    }

    @Override
    protected void onStop() {
        EventBus.unregisterReceiver(PLACEMENTS_READY, placementsReadyCallback);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            setTestSuiteOpened(false);
            reportEvent(AnalyticsEventType.TEST_SUITE_CLOSED);
        }
        super.onDestroy();
    }

    /**
     * A placement screen that handles back itself (an MREC shown over it) keeps the activity where
     * it is; otherwise back leaves the current screen, and the Test Suite from the last one.
     */
    @Override
    public void onBackPressed() {
        Fragment current = getFragmentManager().findFragmentById(R.id.fragment_frame);
        if (current instanceof PlacementDetailsFragment && ((PlacementDetailsFragment) current).isSelfContained()) {
            return;
        }
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    /**
     * Leaves the splash screen for the main screen; later notices find the splash gone and change
     * nothing.
     */
    private boolean onPlacementsReady(Message message) {
        if (getFragmentManager().findFragmentById(R.id.fragment_frame) instanceof SplashScreenFragment && !isFinishing()) {
            Bundle arguments = new Bundle();
            arguments.putString("FB_APPID", FairBidSdk.getApiKey());
            Fragment mainFragment = new TestSuiteMainFragment();
            mainFragment.setArguments(arguments);
            getFragmentManager().beginTransaction().replace(R.id.fragment_frame, mainFragment).commit();
        }
        return true;
    }

    /**
     * The Test Suite answer of the mediate endpoint carries every ad unit of each placement.
     */
    private static void requestTestSuiteConfiguration() {
        MediateEndpointHandler handler = ServiceLocator.INSTANCE.getMediationManager().mediateEndpointHandler;
        handler.taskScheduler.schedule(new MediateEndpointTask(handler, true), true);
    }

    private static void setTestSuiteOpened(boolean opened) {
        TestSuiteUtils testSuiteUtils = ServiceLocator.INSTANCE.getTestSuiteUtils();
        testSuiteUtils.testSuiteOpenedState.setValue(testSuiteUtils, TestSuiteUtils.properties[0], opened);
    }

    private void reportEvent(AnalyticsEventType type) {
        TestSuiteAnalytics analytics = ServiceLocator.INSTANCE.getTestSuiteAnalytics();
        AnalyticsEvent event = analytics.eventFactory.createEvent(type);
        event.put("opening_method", getIntent().getStringExtra("opening_method"));
        EventTracker.dispatch(analytics.blockingEventSender, event, "event", event, false);
    }
}
