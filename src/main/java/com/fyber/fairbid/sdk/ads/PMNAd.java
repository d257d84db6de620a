package com.fyber.fairbid.sdk.ads;

import com.fyber.fairbid.mediation.pmn.ProgrammaticNetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The programmatic ad that won an auction: its markup, its price, and the network that bid it.
 */
public final class PMNAd {
    private final String markup;
    private final double price;
    private final String programmaticName;
    private final String pmnId;

    private PMNAd(String markup, double price, String programmaticName, String pmnId) {
        this.markup = markup;
        this.price = price;
        this.programmaticName = programmaticName;
        this.pmnId = pmnId;
    }

    /**
     * Reads the winning network from the "pmn_id" of the auction's pmn object, the auction name of
     * one of the networks that bid.
     *
     * @throws JSONException when the pmn object names no network
     */
    public static PMNAd create(String markup, JSONObject pmn, double price, List<ProgrammaticNetworkInfo> bidders) throws JSONException {
        String programmaticName = pmn.getString("pmn_id");
        String pmnId = programmaticName;
        for (ProgrammaticNetworkInfo bidder : bidders) {
            if (programmaticName.equals(bidder.getProgrammaticName())) {
                pmnId = bidder.getName();
                break;
            }
        }
        return new PMNAd(markup, price, programmaticName, pmnId);
    }

    public String getMarkup() {
        return markup;
    }

    /**
     * @return the canonical name of the winning network
     */
    public String getPmnId() {
        return pmnId;
    }

    @Override
    public String toString() {
        return "PMNAd{pmnId='" + pmnId + "', programmaticName='" + programmaticName + "', price=" + price + "}";
    }
}
