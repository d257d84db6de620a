/*
 * Task that holds an AdError2 and, when executed, hands it to the owning AdCallbackDispatcher's
 * onError.
 */
package com.fyber.ads;

import com.fyber.currency.AdError2;

public final class DeferredAction extends RunnableTask {

    public final AdCallbackDispatcher owner;
    /**
     * Typed as Object, although the only constructor stores an AdError2.
     */
    public final Object action;

    public DeferredAction(AdCallbackDispatcher adCallbackDispatcher, AdError2 adError2) {
        this.owner = adCallbackDispatcher;
        this.action = adError2;
    }

    @Override
    public final void execute() {
        owner.onError(action);
    }
}
