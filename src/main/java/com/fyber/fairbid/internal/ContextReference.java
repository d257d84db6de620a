package com.fyber.fairbid.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.fyber.ads.ActivityLifecycleAdapter;
import com.fyber.ads.BackgroundAdPriority;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the application context and follows the app's activities: the foreground activity is the
 * one last resumed, and each resume is told to the activity listeners. A listener may remove
 * itself from activityListeners while it is being told.
 */
public final class ContextReference extends ActivityLifecycleAdapter implements ActivityProvider {

    public final List<ActivityProvider.ActivityListener> activityListeners = new CopyOnWriteArrayList<>();
    private final Context applicationContext;
    private final BackgroundAdPriority backgroundAdPriority = new BackgroundAdPriority();
    private volatile WeakReference<Activity> foregroundActivity;

    /**
     * @param context the app's context; when it is an activity, that activity is the foreground
     *                one until another resumes
     */
    public ContextReference(Context context) {
        this.applicationContext = context.getApplicationContext();
        this.foregroundActivity = new WeakReference<>(context instanceof Activity ? (Activity) context : null);
        registerActivityInterceptor(this);
        registerActivityInterceptor(backgroundAdPriority);
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    @Override
    public Activity getForegroundActivity() {
        return foregroundActivity.get();
    }

    @Override
    public BackgroundAdPriority getBackgroundAdPriority() {
        return backgroundAdPriority;
    }

    @Override
    public void addActivityListener(ActivityProvider.ActivityListener listener) {
        activityListeners.add(listener);
    }

    @Override
    public void registerActivityInterceptor(Application.ActivityLifecycleCallbacks callbacks) {
        if (applicationContext instanceof Application) {
            ((Application) applicationContext).registerActivityLifecycleCallbacks(callbacks);
        }
    }

    @Override
    public void unregisterLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        if (applicationContext instanceof Application) {
            ((Application) applicationContext).unregisterActivityLifecycleCallbacks(callbacks);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        foregroundActivity = new WeakReference<>(activity);
        for (ActivityProvider.ActivityListener listener : activityListeners) {
            listener.onActivityChanged(this, activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A destroyed activity is no longer shown, so it stops being the foreground one.
        if (foregroundActivity.get() == activity) {
            foregroundActivity = new WeakReference<>(null);
        }
    }
}
