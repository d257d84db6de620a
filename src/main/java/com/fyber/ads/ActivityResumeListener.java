/*
 * Watches activity resumes for the first resumed activity whose canonical class name is in a given
 * list and which also passes an extra predicate. On that match it runs the callback, then asks the
 * activity provider to unregister this listener so later resumes are not handled.
 */
package com.fyber.ads;

import android.app.Activity;
import android.app.Application;

import com.fyber.fairbid.internal.ActivityProvider;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActivityResumeListener extends ActivityLifecycleAdapter
{
    public final List<String> activityNames;
    public final ActivityProvider activityProvider;
    public final Function1<Activity, Unit> onActivityMatched;
    public final Function1<Activity, Boolean> shouldHandleActivity;
    
    public ActivityResumeListener(final List<String> activityNames, final ActivityProvider activityProvider, final Function1<? super Activity, Unit> onActivityMatched, final Function1<? super Activity, Boolean> shouldHandleActivity) {
        this.activityNames = activityNames;
        this.activityProvider = activityProvider;
        this.onActivityMatched = (Function1<Activity, Unit>)onActivityMatched;
        this.shouldHandleActivity = (Function1<Activity, Boolean>)shouldHandleActivity;
    }
    
    @Override
    public final void onActivityResumed(final Activity activity) {
        // Anonymous and local classes have no canonical name, so such activities can never match
        // and are skipped before the list is searched.
        final String canonicalName = activity.getClass().getCanonicalName();
        if (canonicalName == null) {
            return;
        }
        // The name check runs first, so the predicate is only invoked for listed activities; the
        // callback runs before unregistering.
        if (this.activityNames.contains(canonicalName) && (boolean)this.shouldHandleActivity.invoke(activity)) {
            this.onActivityMatched.invoke(activity);
            this.activityProvider.unregisterLifecycleCallbacks((Application.ActivityLifecycleCallbacks)this);
        }
    }
}
