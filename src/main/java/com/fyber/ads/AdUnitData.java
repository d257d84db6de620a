package com.fyber.ads;

import com.fyber.fairbid.mediation.NetworkResult;
import com.fyber.fairbid.mediation.request.MediationRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * An ad unit requested on its own beside the placement request, as the exchange fallback is: its
 * auction, its state and the loading of its fill.
 */
public interface AdUnitData {

    /**
     * The states of the ad unit, each with the states it may move on to. The five states in which
     * the ad unit is no longer requesting come first: their ordinals 0 to 4 are read as such.
     */
    enum State {
        EXPIRED,
        LOADED,
        NOT_LOADED,
        NO_FILL,
        LOADING(LOADED, NOT_LOADED),
        FILL(LOADING, EXPIRED),
        REQUESTING(FILL, NO_FILL),
        INITIALIZED(REQUESTING);

        public final State[] nextStates;

        State(State... nextStates) {
            this.nextStates = nextStates;
        }
    }

    /**
     * Told of each change of state.
     */
    interface StateListener {
        void onStateChanged(State oldState, State newState);
    }

    State getState();

    /**
     * @return the price of the auction, null until the auction has finished
     */
    Number getPrice();

    boolean hasFill();

    /**
     * Runs the auction, once.
     */
    void start();

    void removeListener(StateListener listener);

    /**
     * @return the auction when it gave an exchange ad, null otherwise
     */
    MarketplaceAuction getMarketplaceAuction();

    /**
     * Loads the fill, after actionBeforeLoad is given the auction; it waits for the load.
     *
     * @return the result of the load, null when there was no fill to load or the load failed
     */
    NetworkResult load(MediationRequest mediationRequest, Function1<? super TimedAd, Unit> actionBeforeLoad);
}
