/*
 * Converts auction inputs into JSON arrays for a request body: waterfall audit results,
 * programmatic network entries and per-session user statistics. Each of the two bid converters
 * catches any Throwable, logs it and returns the entries it appended before the failure, so a
 * caller may receive a partial or empty array rather than an exception. sessionsToJson does not
 * catch anything, so a JSONException reaches the caller.
 */
package com.fyber.ads;

import com.fyber.fairbid.ads.RequestFailure;
import com.fyber.fairbid.common.lifecycle.FetchFailure;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.NetworkResult;
import com.fyber.fairbid.mediation.display.NetworkModel;
import com.fyber.fairbid.mediation.pmn.ProgrammaticNetworkInfo;
import com.fyber.fairbid.sdk.placements.WaterfallAuditResult;
import com.fyber.fairbid.sdk.session.UserSessionState;
import com.fyber.fairbid.sdk.session.UserSessionTracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AuctionRequestJson {

    /**
     * First drops results whose failure type is NOT_YET_REQUESTED, then maps each remaining result
     * to an outcome string. The rank is the 1-based position in that filtered list, and it
     * advances even for results that are left out of the JSON. For example, with [A filled, B
     * skipped, C timed out], A gets rank 1, B is omitted and C gets rank 3.
     */
    public static JSONArray waterfallAuditToJson(WaterfallAuditResult waterfallAuditResult) {
        JSONArray json = new JSONArray();
        Throwable th = null;
        try {
            NetworkResult result = waterfallAuditResult.winner;
            Iterable iterable = waterfallAuditResult.networkResults;
            Iterable iterable2 = iterable;
            Collection arrayList = new ArrayList();
            for (Object next : iterable2) {
                NetworkResult it = (NetworkResult) next;
                RequestFailure errorType = null;
                FetchFailure fetchFailure = it.getFetchResult().getFetchFailure();
                if (fetchFailure != null) {
                    errorType = fetchFailure.getErrorType();
                }
                boolean requested = true;
                if (errorType == RequestFailure.NOT_YET_REQUESTED) {
                    requested = false;
                }
                if (requested) {
                    arrayList.add(next);
                }
            }
            Iterable<NetworkResult> bids = (Iterable) arrayList;
            int rank = 0;
            for (NetworkResult networkResult : bids) {
                String requestOutcome;
                int rank2 = rank + 1;
                // rank can only be negative after an int overflow, and in that case this call
                // throws.
                if (rank < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                NetworkResult item = networkResult;
                // Outcome mapping: success gives fill; TIMEOUT gives timeout; CAPPED gives capped;
                // the three adapter problems give adapter_failure; any other failure gives
                // no_fill. SKIPPED, or an unsuccessful result without a FetchFailure, gives null.
                if (item.getFetchResult().isSuccess()) {
                    requestOutcome = "fill";
                } else {
                    FetchFailure fetchFailure2 = item.getFetchResult().getFetchFailure();
                    if (fetchFailure2 != null) {
                        switch (fetchFailure2.getErrorType()) {
                            case TIMEOUT:
                                requestOutcome = "timeout";
                                break;
                            case CAPPED:
                                requestOutcome = "capped";
                                break;
                            case ADAPTER_NOT_STARTED:
                            case UNSUPPORTED_AD_TYPE:
                            case BAD_CREDENTIALS:
                                requestOutcome = "adapter_failure";
                                break;
                            case SKIPPED:
                                requestOutcome = null;
                                break;
                            default:
                                requestOutcome = "no_fill";
                                break;
                        }
                    } else {
                        requestOutcome = null;
                    }
                }
                String requestOutcome2 = requestOutcome;
                // A result with a null or empty outcome writes no JSON object but still consumes
                // its rank at the end of the loop.
                if (!(requestOutcome2 == null || requestOutcome2.length() == 0)) {
                    NetworkModel networkModel = item.getNetworkModel();
                    JSONObject json2 = new JSONObject();
                    json2.put("request_outcome", requestOutcome2);
                    // The winner is matched by equality with the audit's winner, and the key is
                    // written only for that match, never as false.
                    if (Intrinsics.areEqual(item, result)) {
                        json2.put("winner", true);
                    }
                    json2.put("placement_id", networkModel.getInstanceId());
                    Map extraInstanceData = item.getExtraInstanceData();
                    Map instanceData = networkModel.instanceData;
                    // Extra instance data is merged over the model's own data. MapsKt.plus lets
                    // the right-hand map win on duplicate keys, so the extra values replace the
                    // model's values.
                    if (extraInstanceData != null) {
                        instanceData = MapsKt.plus(networkModel.instanceData, extraInstanceData);
                    }
                    json2.put("instance_data", new JSONObject(instanceData));
                    json2.put("rank", rank2);
                    json.put(json2);
                }
                rank = rank2;
            }
        } catch (Throwable t) {
            th = t;
        }
        if (th != null) {
            Logger.error("AuctionRequestBody - Error when converting mediation bids to json", th);
        }
        return json;
    }

    /**
     * Keeps an entry only if it is non-null, has a non-empty programmatic name and placement id,
     * and has a non-null app id, which may still be empty. Every other entry is logged and
     * skipped. pmn_session is written only when the session id is non-empty.
     */
    public static JSONArray programmaticBidsToJson(ArrayList pmnNetworkInfos) {
        JSONArray json = new JSONArray();
        Throwable th = null;
        try {
            for (ProgrammaticNetworkInfo bid : (ArrayList<ProgrammaticNetworkInfo>) pmnNetworkInfos) {
                boolean hasSession = false;
                if (bid != null) {
                    String programmaticName = bid.getProgrammaticName();
                    if (!(programmaticName == null || programmaticName.length() == 0)) {
                        String placementId = bid.getPlacementId();
                        if (!(placementId == null || placementId.length() == 0)) {
                            if (!(bid.getAppId() == null)) {
                                JSONObject object = new JSONObject();
                                object.put("pmn_id", bid.getProgrammaticName());
                                object.put("pmn_app_id", bid.getAppId());
                                object.put("pmn_placement", bid.getPlacementId());
                                String sessionId = bid.getSessionId();
                                if (!(sessionId == null || sessionId.length() == 0)) {
                                    hasSession = true;
                                }
                                if (hasSession) {
                                    object.put("pmn_session", bid.getSessionId());
                                }
                                object.put("instance_data", new JSONObject(bid.getInstanceData()));
                                json.put(object);
                                // Jumps past the skip log, which is reached only when one of the
                                // required checks fails.
                                continue;
                            }
                        }
                    }
                }
                Logger.debug("AuctionRequestBody - Skipping network, as it has missing compulsory fields - " + bid);
            }
        } catch (Throwable t) {
            th = t;
        }
        if (th != null) {
            Logger.error("AuctionRequestBody - Error when converting programmatic bids to json", th);
        }
        return json;
    }

    /**
     * Writes one object per tracked session. age is measured against refTimeMillis, impressions
     * and clicks are counted for adType, and completions are written only for REWARDED, with 0 for
     * any other type.
     */
    public static JSONArray sessionsToJson(UserSessionTracker userSessionTracker, Constants.AdType adType, long refTimeMillis) throws JSONException {
        JSONArray sessions = new JSONArray();
        for (UserSessionState userSessionState : userSessionTracker.getAllSessions()) {
            JSONObject session = new JSONObject();
            session.put("age", userSessionState.getAge(refTimeMillis));
            session.put("dur", userSessionState.getDuration());
            session.put("imp", userSessionState.impressionsFor(adType));
            session.put("cli", userSessionState.clicksFor(adType));
            session.put("com", adType == Constants.AdType.REWARDED ? userSessionState.getCompletions() : 0);
            sessions.put(session);
        }
        return sessions;
    }
}
