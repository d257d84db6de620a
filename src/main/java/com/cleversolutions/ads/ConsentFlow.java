package com.cleversolutions.ads;

import android.app.Activity;

/**
 * How the consent dialog is presented: on which Activity, with which tag, and who hears its
 * result. A disabled flow is never presented automatically.
 */
public class ConsentFlow {

    private final boolean enabled;
    private ConsentFlowListener dismissListener;
    private Activity activity;
    private String tag;

    public ConsentFlow() {
        this(true);
    }

    public ConsentFlow(boolean isEnabled) {
        enabled = isEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ConsentFlowListener getDismissListener() {
        return dismissListener;
    }

    public void setDismissListener(ConsentFlowListener listener) {
        dismissListener = listener;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public interface ConsentFlowListener {
        /**
         * status: 3 obtained, 4 not required, 5 unavailable, 10 error, 12 no UI context,
         * 13 another dialog shown, 14 Activity lost.
         */
        void onConsentFlowDismissed(int status);
    }
}
