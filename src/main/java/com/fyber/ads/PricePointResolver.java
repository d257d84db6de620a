package com.fyber.ads;

import com.fyber.fairbid.sdk.mediation.adapter.amazon.AmazonAdapter;

import java.util.Map;

import kotlin.f.a.b_2;
import kotlin.f.b.n;
import kotlin.f.b.p;

/**
 * Looks up the price for an encoded price point in the adapter's pricePoints table.
 */
public final class PricePointResolver extends p implements b_2 {

    public PricePointResolver(AmazonAdapter amazonAdapter) {
        super(1);
        this.adapter = amazonAdapter;
    }

    public final AmazonAdapter adapter;

    @Override
    public final Object invoke(Object value) {
        String pricePointString = (String) value;
        n.c(pricePointString, "encodedPricePoint");

        Map<String, Double> map = adapter.pricePoints;
        if (map == null) {
            n.c("pricePoints");
        }
        Double price = map.get(pricePointString);

        // An unknown price point gives -1.0 rather than null.
        return price != null ? price : -1.0;
    }
}
