/*
 * On any message, whose content is ignored, asks the owner to show its popup for the stored
 * activity and config. It then registers itself as the owner's eventCallback. Returning false lets
 * the Handler's own handleMessage run afterwards.
 */
package com.fyber.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fyber.fairbid.mediation.config.MediationConfig;

public final class ActivityMessageCallback implements Handler.Callback {
    public final TestSuiteUtils owner;
    public final Activity activity;
    public final MediationConfig config;

    public ActivityMessageCallback(TestSuiteUtils owner, Activity activity, MediationConfig config) {
        this.owner = owner;
        this.activity = activity;
        this.config = config;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        owner.showPopupIfNeeded(activity, config);
        owner.eventCallback = this;
        return false;
    }
}
