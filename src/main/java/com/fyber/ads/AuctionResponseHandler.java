/*
 * Turns an HTTP auction reply into either an AuctionResult or an exception, both delivered through
 * one SettableFuture. process reads the raw stream, records the status code and parses the body as
 * JSON even for non-2xx replies, but skips parsing for 204. onSuccess wraps the code, flattened
 * headers and body into an AuctionResult, while onError logs the failure and completes the future
 * exceptionally. responseCode and errorMessage keep what process saw so it can be inspected later.
 */
package com.fyber.ads;

import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.http.FairBidHttpUtils;
import com.fyber.fairbid.http.responses.JsonObjectResponseHandler;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Object used as a response handler for the auction request.
 * Awaits for any response (200 or not) and converts it to an AuctionResult, if possible.
 */
public final class AuctionResponseHandler implements JsonObjectResponseHandler {
    public final SettableFuture<AuctionResult> completionFuture;
    public int responseCode;
    public String errorMessage;

    public AuctionResponseHandler(SettableFuture<AuctionResult> completionFuture) {
        this.completionFuture = completionFuture;
        // -1 marks that process has not run yet, since no HTTP status code is negative.
        responseCode = -1;
    }

    @Override
    public final void onError(int responseCode, Map headers, Object data, String errorReason) {
        JSONObject dataJson = (JSONObject) data;

        Logger.debug("AuctionRequestResponseHandler - onError");

        FairBidHttpUtils.concatenateListIntoString(headers);

        Logger.error(kotlin.text.StringsKt.trimIndent("\n            AuctionRequestResponseHandler - auction request Failed: \n            " +
                "Status code: " + responseCode + "\n            " +
                "Error message: " + errorReason + "\n            " +
                "Server response:\n            " +
                Utils.safeJsonPrettyPrint(dataJson) + "\n            "));

        // The status decides the exception type, both types carrying the code and reason: for
        // example 200 gives ErrorCodeException(200, reason) and 404 gives CodedException(404,
        // reason).
        if (responseCode >= 200 && responseCode < 300) {
            // report an error
            this.completionFuture.setException(new ErrorCodeException(responseCode, errorReason));
        } else {
            // report an error
            this.completionFuture.setException(new CodedException(responseCode, errorReason));
        }
    }

    @Override
    public final void onSuccess(int responseCode, Map headers, Object data) {
        JSONObject dataJson = (JSONObject) data;

        Logger.debug("AuctionRequestResponseHandler - onSuccess");

        Map<String, String> headerMap = FairBidHttpUtils.concatenateListIntoString(headers);
        if (responseCode == 204) {
            Logger.debug("Auction replied with a 204 (no fill)");
        }

        // A missing body, such as the null that process returns for a 204, is replaced by an empty
        // JSONObject so AuctionResult never receives null.
        AuctionResult auctionResult = new AuctionResult(
                responseCode, headerMap, dataJson != null ? dataJson : new JSONObject());

        this.completionFuture.set(auctionResult);
    }

    @SuppressWarnings("ReturnCount")
    @Override
    public final JSONObject process(int responseCode, String errorMessage, InputStream inputStream) throws IOException, JSONException, ErrorCodeException {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inputStream, "inputStream");

        this.responseCode = responseCode;
        // A 204 means no fill and carries no body, so parsing is skipped and null is returned.
        if (responseCode == 204) {
            return null;
        }

        try {
            // non 200 responses are parsed as well
            return JsonObjectResponseHandler.DefaultImpls.process(this, responseCode, errorMessage, inputStream);
        } catch (JSONException e) {
            Logger.error("AuctionRequestResponseHandler - There was an error while parsing the response - " + e.getMessage(), e);
            this.errorMessage = e.getMessage();
            // errorMessage keeps the parser's own text, while the thrown exception carries the
            // status and HTTP message; for example, 500 and "Server Error" give "500 Server
            // Error".
            throw new ErrorCodeException(responseCode, responseCode + " " + errorMessage);
        } catch (IOException e) {
            this.errorMessage = e.getMessage();
            // I/O failures keep their message in errorMessage and propagate unchanged to the
            // caller.
            throw e;
        }
    }
}
