// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdActivity, written from the SDK core's callers (they only test
// an activity's type; the stand-in full-screen ads open no activity).
package com.google.android.gms.ads;

import android.app.Activity;

public final class AdActivity extends Activity {
}
