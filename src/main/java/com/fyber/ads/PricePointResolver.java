/*
 * Function that maps an encoded price point string to its price through the Amazon adapter's
 * pricePoints map.
 */
package com.fyber.ads;

import com.fyber.fairbid.sdk.mediation.adapter.amazon.AmazonAdapter;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PricePointResolver extends Lambda implements Function1 {

    public PricePointResolver(AmazonAdapter amazonAdapter) {
        super(1);
        this.adapter = amazonAdapter;
    }

    public final AmazonAdapter adapter;

    @Override
    public final Object invoke(Object value) {
        String pricePointString = (String) value;
        Intrinsics.checkNotNullParameter(pricePointString, "encodedPricePoint");

        Map<String, Double> map = adapter.pricePoints;
        // pricePoints must be loaded first; otherwise the Kotlin uninitialized-property exception
        // is thrown.
        if (map == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pricePoints");
        }
        Double price = map.get(pricePointString);

        // Unknown keys yield -1.0: with a map holding only key a mapped to 2.5, input a returns
        // 2.5 and input b returns -1.0.
        return price != null ? price : -1.0;
    }
}
