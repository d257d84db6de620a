/*
 * Holds one auction HTTP reply (its status code, headers and parsed JSON body) as an immutable
 * value. Headers and body are rejected if null, which lets hashCode call them without checks.
 */
package com.fyber.ads;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class AuctionResult {
    public final Map<String, String> headers;
    public final JSONObject response;
    public final int statusCode;

    public AuctionResult(int statusCode, Map headers, JSONObject response) {
        Intrinsics.checkNotNullParameter(headers, "headers");
        Intrinsics.checkNotNullParameter(response, "response");
        this.headers = headers;
        this.response = response;
        this.statusCode = statusCode;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AuctionResult) {
                AuctionResult that = (AuctionResult) other;
                // Two results are equal only when headers, body and status code all match;
                // comparing an object with itself short-circuits to true.
                if (!Intrinsics.areEqual(this.headers, that.headers) || !Intrinsics.areEqual(this.response, that.response) || this.statusCode != that.statusCode) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        // Combines the three fields in the usual 31-multiplier order, so equal results give equal
        // hashes.
        return (((this.headers.hashCode() * 31) + this.response.hashCode()) * 31) + this.statusCode;
    }

    public final String toString() {
        return "AuctionRequestResponse(headers=" + this.headers + ", response=" + this.response + ", statusCode=" + this.statusCode + ')';
    }
}
