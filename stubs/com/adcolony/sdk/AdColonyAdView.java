// Stand-in for AdColony's com.adcolony.sdk.AdColonyAdView, written from the SDK core's callers.
package com.adcolony.sdk;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdColonyAdView extends FrameLayout {
    /** Made by AdColony.requestAdView for a filled request; a click on it reaches the request's listener. */
    AdColonyAdView(Context context, AdColonyAdViewListener listener) {
        super(context);
        setOnClickListener(v -> listener.onClicked(this));
    }

    /** Frees the banner: it leaves its parent and takes no more clicks. */
    public boolean destroy() {
        setOnClickListener(null);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        return true;
    }
}
