package com.velvovik.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * The app's context as the mediation layer sees it: the application context, and the last
 * Activity the app showed, held weakly. The app builds one from any Context or Activity and hands
 * it to createManager.
 */
public class ContextService {

    private final Context context;
    private WeakReference<Activity> activity = new WeakReference<>(null);

    /**
     * An Activity also becomes the current one. A null context makes an empty service, whose
     * getContext and getActivity throw.
     */
    public ContextService(Context context) {
        if (context instanceof Activity) {
            activity = new WeakReference<>((Activity) context);
        }
        Context app = context == null ? null : context.getApplicationContext();
        this.context = app == null ? context : app;
    }

    public Context getContextOrNull() {
        return context;
    }

    public Context getContext() {
        if (context == null) throw new IllegalStateException("No context: the manager is not created");
        return context;
    }

    public Application getApplication() {
        return (Application) getContext();
    }

    public Activity getActivityOrNull() {
        return activity.get();
    }

    /**
     * Throws ActivityNotFoundException while the app shows no Activity.
     */
    public Activity getActivity() {
        Activity current = activity.get();
        if (current == null) throw new ActivityNotFoundException("No Activity is shown");
        return current;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }
}
