/*
 * Turns a loaded exchange fallback ad into a network model for the marketplace network and reports
 * it as a fallback attempt. PlacementShow.tryExchangeFallback passes an instance to the exchange
 * fallback's load as its fetch callback. On invoke it reads the owning PlacementShow's placement
 * request result, builds the model and forwards it with auction data and the EXCHANGE_FALLBACK
 * source to the stored three-argument callback.
 */
package com.fyber.ads;

import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.Network;
import com.fyber.fairbid.mediation.display.NetworkModel;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FallbackAttemptFetchCallback extends Lambda implements Function1 {
    public final PlacementShow placementShow;

    public FallbackAttemptFetchCallback(PlacementShow placementShow, Function3<? super NetworkModel, ? super AuctionData, ? super PlacementShow.ShowSource, Unit> callback) {
        super(1);
        this.placementShow = placementShow;
        this.callback = (Function3<NetworkModel, AuctionData, PlacementShow.ShowSource, Unit>) callback;
    }
    
    public final Function3<NetworkModel, AuctionData, PlacementShow.ShowSource, Unit> callback;

    @Override
    public final Object invoke(Object obj) {
        TimedAd timedAd = (TimedAd) obj;
        Intrinsics.checkNotNullParameter(timedAd, "it");
        Logger.debug("PlacementShow - Loading the exchange fallback fill");
        AuctionData auctionInfo = timedAd.getInfo();
        // When the ad carries no auction data, a FetchResultFallback stamped with the current time
        // is used instead, so the callback never receives null auction data.
        if (auctionInfo == null) {
            // This call only throws when the clock is null; the timestamp itself comes straight
            // from System.currentTimeMillis.
            placementShow.clock.getClass();
            long currentTimeMillis = System.currentTimeMillis();
            auctionInfo = new AuctionData.FetchResultFallback(currentTimeMillis);
        }
        AuctionData auctionInfo1 = auctionInfo;

        Constants.AdType adType = placementShow.placementRequestResult.getAdType();
        int placementId = placementShow.placementRequestResult.getPlacementId();
        String placementName = placementShow.placementRequestResult.getPlacement().getName();
        AuctionData fillAuctionData = timedAd.getInfo();
        // Without auction info the price is 0.0; for example, an ad with no info yields a model
        // priced 0.0 paired with a freshly stamped FetchResultFallback.
        double price = fillAuctionData != null ? fillAuctionData.getPrice() : 0.0d;
        String canonicalName = Network.FYBERMARKETPLACE.getCanonicalName();
        List instanceIds = CollectionsKt.emptyList();
        Map extras = MapsKt.emptyMap();
        // Only the ad type, priority, placement name and fill price come from the request and the
        // ad; every other argument is fixed, including empty instance ids and extras and a no-op
        // web client.
        NetworkModel networkModel = new NetworkModel(canonicalName, -1, adType, 3, placementShow.placementRequestResult.getPriority(), placementName, instanceIds, extras, 0.0, price, 0.0, 0.0, NoOpWebClient.INSTANCE, 0);

        // The source is always EXCHANGE_FALLBACK.
        callback.invoke(networkModel, auctionInfo1, PlacementShow.ShowSource.EXCHANGE_FALLBACK);
        return Unit.INSTANCE;
    }
}
