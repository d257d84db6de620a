package com.fyber.ads;

import com.fyber.fairbid.mediation.NetworkResult;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;
import com.fyber.fairbid.mediation.request.MediationRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Loads the ad an auction gave for a request, beside the request's own networks, and tells how
 * far it got.
 */
public interface NetworkLoader {

    /**
     * Loads the ad, after actionBeforeLoad is given the auction.
     *
     * @return the result of the load, null when there was nothing to load
     */
    NetworkResult load(MediationRequest loaderMediationRequest, Function1<? super TimedAd, Unit> actionBeforeLoad);

    /**
     * @return the adapter of the network that loaded the ad, null before a load
     */
    NetworkAdapter getResult();

    AdUnitData.State getRequestState();

    void release();

    /**
     * @return the price of the ad, null while not known
     */
    Double getBidPrice();

    void setListener(Listener listener);

    boolean isLoaded();

    /**
     * Told of each change of the loader's state.
     */
    interface Listener extends AdUnitData.StateListener {
    }
}
