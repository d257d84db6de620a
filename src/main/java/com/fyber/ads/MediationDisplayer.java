/*
 * Contract for showing the ad chosen for a mediation request, reporting through callbacks: the
 * display result with placement and AdDisplay, a thrown error, or a request for an activity
 * provider to show in.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.lifecycle.AdDisplay;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.mediation.request.MediationRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public interface MediationDisplayer {
    void showAd(MediationRequest mediationRequest, Function3<? super DisplayResult, ? super PlacementShow, ? super AdDisplay, Unit> onDisplayResult, Function1<? super Throwable, Unit> onError, Function2<? super ActivityProvider, ? super MediationRequest, Unit> onActivityRequested);
}
