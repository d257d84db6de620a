// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdActivity, written from the SDK core's callers: the activity
// a full-screen ad shows in. They test an activity's type and read the ad it shows along zza (its overlay), the
// overlay's zza (declared by the overlay's superclass: what the activity was started with) and that one's c (the ad).
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

public final class AdActivity extends Activity {
    private static final String EXTRA_OVERLAY = "com.google.android.gms.ads.overlay";

    private Overlay zza;

    /**
     * Starts the activity for the ad over the given one; the ad goes with the intent.
     */
    static void start(Activity activity, FullScreenAd ad) {
        Bundle extras = new Bundle();
        extras.putBinder(EXTRA_OVERLAY, new OverlayInfo(ad));
        activity.startActivity(new Intent(activity, AdActivity.class).putExtras(extras));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IBinder info = getIntent().getExtras() != null ? getIntent().getExtras().getBinder(EXTRA_OVERLAY) : null;
        if (info instanceof OverlayInfo) {
            zza = new Overlay((OverlayInfo) info);
        } else {
            finish();
        }
    }

    /**
     * The ad plays once the activity is on screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (zza != null) {
            FullScreenAd ad = zza.zza.c;
            new Handler(Looper.getMainLooper()).post(() -> ad.play(this));
        }
    }

    private static class OverlayBase {
        final OverlayInfo zza;

        OverlayBase(OverlayInfo zza) {
            this.zza = zza;
        }
    }

    private static final class Overlay extends OverlayBase {
        Overlay(OverlayInfo info) {
            super(info);
        }
    }

    private static final class OverlayInfo extends Binder {
        final FullScreenAd c;

        OverlayInfo(FullScreenAd c) {
            this.c = c;
        }
    }
}
