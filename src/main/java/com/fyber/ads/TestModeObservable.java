/*
 * Keeps a network's current test-mode name and flag in step with EventBus messages and lets a
 * test-suite screen toggle the mode. The constructor registers messageCallback for message code 8;
 * each such message carries a Pair of name and flag, which is stored before observers are
 * notified. applyTestMode writes the flipped flag to the adapter and then asks the controller to
 * refresh its test mode info.
 */
package com.fyber.ads;

import android.os.Handler;
import android.os.Message;

import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.sdk.testsuite.bus.EventBus;

import java.util.Observable;

import kotlin.Pair;

/**
 * Observable holding a network's test mode state; observers are notified when it changes.
 */
public final class TestModeObservable extends Observable {

    public final TestSuiteNetworkController config;
    /**
     * True only when an adapter status exists, is started and has not failed; otherwise
     * applyTestMode does nothing.
     */
    public final boolean testModeAllowed;
    public String currentName;
    public boolean testModeEnabled;

    public final Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message msg) {
            if (msg.what == 8) {
                Pair payload = (Pair) msg.obj;
                currentName = (String) payload.getFirst();
                testModeEnabled = (Boolean) payload.getSecond();
                // Without setChanged first, notifyObservers would not call any observer.
                markChanged(TestModeObservable.this);
                notifyObservers();
            }
            return false;
        }
    };

    public TestModeObservable(TestSuiteNetworkController configurator, AdapterStatus adapterState) {
        config = configurator;
        testModeAllowed = adapterState != null && !adapterState.isFailed() && adapterState.isStarted();
        EventBus.registerReceiver(8, messageCallback);
    }

    public static void markChanged(TestModeObservable observable) {
        observable.setChanged();
    }

    /**
     * Toggles the adapter's persistent test mode, when supported, and refreshes the test mode info.
     */
    public final void applyTestMode() {

        if (testModeAllowed) {
            TestSuiteNetworkController configurator = config;

            if (configurator.adapter.hasTestMode()) {
                NetworkAdapter adapter = configurator.adapter;

                Pair<String, Boolean> info = configurator.testModeInfo;

                // Flips the last known flag: missing info or false turns test mode on, and true
                // turns it off.
                boolean enabled = info == null || info.getSecond().booleanValue() == false;

                adapter.setTestModePersistently(enabled);
            }

            configurator.refreshTestModeInfo();
        }
    }
}
