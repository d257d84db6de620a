/*
 * Opens the test suite activity and decides whether to offer it through an integration popup.
 * openTestSuite launches TestSuiteActivity only when it is declared and the SDK has started.
 * showPopupWhenReady subscribes to event bus code 1 and has adapter statuses published once ready.
 * showPopupIfNeeded builds the dialog, whose buttons open the suite, dismiss it forever or just
 * close it.
 */
package com.fyber.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.fyber.FairBidSdk;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.ServiceLocator;
import com.fyber.fairbid.internal.Utils;
import com.fyber.fairbid.mediation.config.MediationConfig;
import com.fyber.fairbid.sdk.R;
import com.fyber.fairbid.sdk.testsuite.bus.EventBus;
import com.fyber.fairbid.sdk.testsuite.views.TestSuiteActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class TestSuiteUtils {
    /**
     * Reflection handle for a mutable testSuiteOpened Boolean property, in the form Kotlin
     * property delegates such as testSuiteOpenedState use.
     */
    public static final KProperty<Object>[] properties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(TestSuiteUtils.class, "testSuiteOpened", "getTestSuiteOpened()Z", 0))};
    public final SdkVersionInfo appInfo;
    public Function1<? super Boolean, Unit> testSuiteOpenedListener;
    public Handler.Callback eventCallback;
    public final TestSuiteOpenedObservable testSuiteOpenedState = new TestSuiteOpenedObservable(Boolean.FALSE, this);

    public TestSuiteUtils(SdkVersionInfo appInfo) {
        this.appInfo = appInfo;
    }

    public static void openTestSuite(Activity activity, DebugMode openingMethod) {
        if (!Utils.activityExistsInPackage(activity, TestSuiteActivity.class)) {
            Logger.error("You need to add the test activity manifest to your AndroidManifest" + ".xml: <activity android:name=\"" + TestSuiteActivity.class.getName() + "\" />");
        } else if (!FairBidSdk.isStarted()) {
            Logger.warn("You need to start the SDK before presenting the Test Suite");
            activity.runOnUiThread(() -> showSdkNotStartedToast(activity));
        } else {
            Intent intent = new Intent(activity, TestSuiteActivity.class);
            intent.putExtra("opening_method", openingMethod.value);
            activity.startActivity(intent);
        }
    }

    /**
     * Shows the integration popup over the activity, when needed, once the network statuses are
     * known (bus code 1).
     */
    public final void showPopupWhenReady(Activity activity, MediationConfig config) {
        EventBus.registerReceiver(1, new ActivityMessageCallback(this, activity, config));
        AdapterStatusRepository statuses = ServiceLocator.INSTANCE.getAdapterStatusRepository();
        // The receiver is registered before the publish is queued, so it is in place when the
        // ready future completes and state is published on the service locator's executor.
        statuses.getReady().addListener(statuses::publishCurrentState, ServiceLocator.INSTANCE.getExecutor());
    }

    public static final void showSdkNotStartedToast(Activity activity) {
        Toast.makeText(activity, "You need to start the SDK before presenting the Test Suite", 1).show();
    }

    public final void showPopupIfNeeded(Activity activity, MediationConfig config) {
        RelevantNetworks mediationAnalysis = ServiceLocator.INSTANCE.getMediationSettingsService().getMediationAnalysis();
        // Without a mediation analysis no issue count can be made, so the popup is skipped with a
        // warning.
        if (mediationAnalysis == null) {
            Logger.warn("TestSuiteUtils - unable to show the popup dialog: mediation analysis is null");
            return;
        }
        int countIssues = MediationStatusViews.countIssues(mediationAnalysis);
        String pluginVersion = FairBidSdk.getPluginVersion();
        boolean hasPluginVersion = !(pluginVersion == null || pluginVersion.length() == 0);
        Context applicationContext = activity.getApplicationContext();
        TestSuiteStore testSuiteStore = new TestSuiteStore(applicationContext, this.appInfo);
        DialogInterface.OnClickListener listener = (dialog, which) -> onPopupButtonClicked(this, activity, testSuiteStore, dialog, which);
        boolean isTestSuitePopupEnabled = config.isTestSuitePopupEnabled();
        // Example: with 0 issues and a plugin version set, the popup never shows. It also needs
        // the config flag on, was_displayed still false and AppVersionUtils to allow it.
        if ((isTestSuitePopupEnabled && (countIssues > 0 || !hasPluginVersion) && !testSuiteStore.preferences.getBoolean("was_displayed", false) && AppVersionUtils.canShowPopup(activity)) == true) {
            String prefix = !hasPluginVersion ? activity.getString(R.string.fb_ts_plugin_issues_found) + "\n\n" : "";
            // With 2 issues among 5 networks and no plugin version, the message is the plugin
            // warning, a blank line, then the summary filled with 2 and 5. With 0 issues it is the
            // prefix alone, which the check above makes non-empty.
            String message = countIssues > 0 ? prefix + activity.getString(R.string.fb_ts_popup_summary_mediation_issues_found, new Object[]{Integer.valueOf(countIssues), Integer.valueOf(mediationAnalysis.networks.size())}) : prefix;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.fb_ts_popup_title).setMessage(message).setPositiveButton(R.string.fb_ts_popup_button_test_suite, listener).setNeutralButton(R.string.fb_ts_popup_button_dismiss_forever, listener).setNegativeButton(R.string.fb_ts_popup_button_dismiss, listener);
            activity.runOnUiThread(() -> showDialog(builder));
        }
    }

    public static final void onPopupButtonClicked(TestSuiteUtils testSuiteUtils, Activity activity, TestSuiteStore tsStore, DialogInterface dialog, int which) {
        // -3 is DialogInterface.BUTTON_NEUTRAL, which dismisses forever, and -1 is
        // BUTTON_POSITIVE, which opens the suite with POPUP. The negative button only reaches the
        // dismissal below.
        if (which != -3) {
            if (which == -1) {
                DebugMode openingMethod = DebugMode.POPUP;
                openTestSuite(activity, openingMethod);
            }
        } else {
            tsStore.dismissForever();
        }
        // Every button closes the dialog. When an eventCallback is set, it is also removed from
        // bus code 1.
        dialog.dismiss();
        Handler.Callback eventCallback = testSuiteUtils.eventCallback;
        if (eventCallback != null) {
            EventBus.unregisterReceiver(1, eventCallback);
        }
    }

    public static final void showDialog(AlertDialog.Builder builder) {
        builder.show();
    }
}
