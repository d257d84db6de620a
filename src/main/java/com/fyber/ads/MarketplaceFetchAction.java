/*
 * Reports a marketplace fallback for the request held in jd whenever it is called with a TimedAd.
 * It builds a NetworkModel from the ad type and name read from request.a, the priority from
 * request.b, and the auction price. It wraps the listener in an AvailableState and passes both to
 * request.f.reportFallback.
 */
package com.fyber.ads;

import com.fyber.d.jd;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.mediation.Network;
import com.fyber.fairbid.mediation.display.NetworkModel;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MarketplaceFetchAction extends Lambda<Unit> implements Function1<TimedAd, Unit> {
    public final AuctionSource listener;
    public final jd request;

    public MarketplaceFetchAction(jd placementRequest, AuctionSource auctionSource) {
        // The 1 is the arity passed to Kotlin's Lambda and matches the single TimedAd argument of
        // Function1.
        super(1);
        this.request = placementRequest;
        this.listener = auctionSource;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(TimedAd timedAd) {
        Intrinsics.checkNotNullParameter(timedAd, "it");
        Constants.AdType adType = this.request.a.getAdType();
        jd placementRequest = this.request;
        int id = placementRequest.b.priority;
        String name = placementRequest.a.getName();
        AuctionData info = timedAd.getInfo();
        // With no auction info the price falls back to 0.0, so a TimedAd without info yields a
        // model priced at 0.0.
        double price = info != null ? info.getPrice() : 0.0d;
        Intrinsics.checkNotNullParameter(adType, "adType");
        Intrinsics.checkNotNullParameter(name, "placementId");
        // Only adType, id, name and price come from the inputs. The lists and maps are empty and
        // the other numbers are fixed.
        NetworkModel networkModel = new NetworkModel(Network.FYBERMARKETPLACE.getCanonicalName(), -1, adType, 3, id, name,
                CollectionsKt.emptyList(), MapsKt.emptyMap(), 0.0d, price, 0.0d, 0.0d, NoOpWebClient.INSTANCE, 0);
        PlacementRequestResult.FallbackInfo.AvailableState availableState = new PlacementRequestResult.FallbackInfo.AvailableState(this.listener);
        jd request = this.request;
        request.f.reportFallback(networkModel, request.b, request.d_3, availableState);
        return Unit.INSTANCE;
    }
}
