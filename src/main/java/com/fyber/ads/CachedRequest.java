/*
 * A request that holds an AdRequest2 config, the application context and a currency callback
 * dispatcher, with the unit id taken from the config's hashed unit id. The primary constructor
 * leaves initializing true. The copy constructor shares the dispatcher and context, copies the
 * config together with its parameters, and sets initializing to false. sharedLock is a single
 * MediationUtils created when the class loads.
 */
package com.fyber.ads;

import android.content.Context;

import com.fyber.currency.AdError2;
import com.fyber.currency.CurrencySuccessResponse;

public final class CachedRequest extends BaseRequest<CachedRequest.RequestToken, Void> {
    public static final MediationUtils sharedLock;
    public AdCallbackDispatcher<CurrencySuccessResponse, AdError2> cachedAds;
    public final AdRequest2 config;
    public final Context context;
    public boolean initializing = true;

    public interface RequestToken {
    }

    static {
        MediationUtils mediationUtils;
        mediationUtils = new MediationUtils();
        sharedLock = mediationUtils;
    }

    public CachedRequest(AdRequest2 request,
                         String instanceId,
                         Context context) {
        super(request.getHashedUnitId().getValue(), instanceId);
        this.config = request;
        // Keeps the application context rather than the one passed in, so the request does not
        // hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public final String getCurrencyId() {
        // The parameter is cast directly, so a non-String CURRENCY_ID value throws a
        // ClassCastException.
        return (String) this.config.getParameter("CURRENCY_ID");
    }

    public CachedRequest(CachedRequest other) {
        super(other.unitId, other.instanceId);
        this.cachedAds = other.cachedAds;
        this.context = other.context;
        // The copy gets its own AdRequest2 carrying the original parameters, so later parameter
        // changes on either config should not reach the other.
        this.config = new AdRequest2(other.config).withParameters(other.config.getParameters());
        this.initializing = false;
    }

}
