package com.fyber.fairbid.internal;

import android.app.Activity;
import android.app.Application;

import com.fyber.ads.BackgroundAdPriority;

/**
 * Gives the SDK the app's activities. The defaults describe a provider that follows no activity:
 * it knows no foreground activity and ignores listeners; ContextReference follows them all.
 */
public interface ActivityProvider {

    /**
     * Told of each activity that comes to the foreground.
     */
    interface ActivityListener {
        void onActivityChanged(ActivityProvider activityProvider, Activity activity);
    }

    /**
     * @return the activity last resumed, null when there is none
     */
    default Activity getForegroundActivity() {
        return null;
    }

    /**
     * @return the signal that pauses while the app is in the background
     */
    default BackgroundAdPriority getBackgroundAdPriority() {
        return null;
    }

    default void addActivityListener(ActivityListener listener) {
    }

    /**
     * Lets the callbacks see the lifecycle of every activity of the app, until they are
     * unregistered.
     */
    default void registerActivityInterceptor(Application.ActivityLifecycleCallbacks callbacks) {
    }

    default void unregisterLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
    }
}
