/*
 * Copies the TRANSACTION_ID and CURRENCY_ID values from an ad request into the settings' extra
 * parameters, under ltid and currency_id. The extra-parameter map is created lazily, so a request
 * with neither value never creates it.
 */
package com.fyber.ads;

import com.fyber.utils.StringUtils;

import java.util.HashMap;

public final class CurrencyParamsHandler implements AdResultListener {

    @Override
    public final void onResult(AdRequest2 adRequest, AdSettings adSettings) {
        // extract custom parameters from the AdRequest
        String ltid = (String) adRequest.get("TRANSACTION_ID");
        // Both casts throw ClassCastException if the request holds a non-String value under these
        // keys.
        String currencyId = (String) adRequest.get("CURRENCY_ID");

        // apply the transaction id and the currency id, each if provided, to the request parameters
        RequestParameters source = adSettings.source;
        if (StringUtils.isValid(ltid)) {
            if (source.extraParameters == null) {
                source.extraParameters = new HashMap<>();
            }
            source.extraParameters.put("ltid", ltid);
        }
        if (StringUtils.isValid(currencyId)) {
            RequestParameters currencySource = adSettings.source;
            if (StringUtils.isValid("currency_id")) {
                if (currencySource.extraParameters == null) {
                    currencySource.extraParameters = new HashMap<>();
                }
                currencySource.extraParameters.put("currency_id", currencyId);
            }
        }
    }
}
