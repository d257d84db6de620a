package com.fyber.requests;

import android.content.Context;
import android.content.SharedPreferences;

import com.fyber.SdkRegistry;
import com.fyber.ads.AdCallbackDispatcher;
import com.fyber.ads.AdRequest2;
import com.fyber.ads.AdSettings;
import com.fyber.ads.CachedRequest;
import com.fyber.ads.CallbackDispatcher;
import com.fyber.ads.CurrencyPreferences;
import com.fyber.ads.DeferredAction;
import com.fyber.ads.ErrorMessageResolver;
import com.fyber.ads.Handlers;
import com.fyber.ads.HttpConnection;
import com.fyber.ads.SdkCredentials;
import com.fyber.ads.ShowToastTask;
import com.fyber.currency.AdError2;
import com.fyber.currency.CurrencySuccessResponse;
import com.fyber.fairbid.common.concurrency.ExecutorPool;
import com.fyber.fairbid.internal.Endpoints;
import com.fyber.fairbid.internal.Utils;
import com.fyber.utils.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the virtual currency server, "/vcs" under the SDK's server ({@link Endpoints#getServerUrl()}),
 * for the coins earned since the latest transaction it told of for a currency (the app's default
 * one when none is named). Without a server set the request fails as a connection error.
 * <p>
 * The server answers 200 with a JSON object {delta_of_coins, latest_transaction_id, currency_id,
 * currency_name, is_default} and the header X-Signature: the SHA-1 of the body followed by the
 * security token; any other status with {error_code, message}. The latest transaction id is kept
 * per currency and sent as ltid next time. The callback hears the result on the main thread.
 */
public final class VirtualCurrencyRequester {

    public static final String SIGNATURE_HEADER = "X-Signature";

    /**
     * Request id and custom parameters; basic parameters; currency parameters; the request flag;
     * the registry's custom parameters; the user data header.
     */
    private static final int[] HANDLER_KEYS = {0, 1, 2, 3, 4, 6};

    private VirtualCurrencyRequester() {
    }

    public static void request(Context context, VirtualCurrencyCallback callback, String currencyId, boolean toastOnReward) {
        SdkRegistry registry = SdkRegistry.getInstance();
        SdkCredentials credentials = registry.getCredentials();
        String server = Endpoints.getServerUrl();
        RequestError error = null;
        if (context == null) {
            error = RequestError.NULL_CONTEXT_REFERENCE;
        } else if (credentials == SdkCredentials.EMPTY) {
            error = RequestError.SDK_NOT_STARTED;
        } else if (StringUtils.isNullOrEmpty(credentials.securityToken)) {
            error = RequestError.SECURITY_TOKEN_NOT_PROVIDED;
        } else if (server.isEmpty()) {
            error = RequestError.CONNECTION_ERROR;
        }
        if (error != null) {
            RequestError result = error;
            Handlers.mainHandler.post(() -> callback.onError(result));
            return;
        }
        // Without a currency id the default currency's latest transaction is sent, once known.
        String currency = StringUtils.isNotEmpty(currencyId) ? currencyId : CurrencyPreferences.getInstance(context).getDefaultCurrencyId();
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("CURRENCY_ID", currencyId);
        parameters.put("TRANSACTION_ID", CurrencyPreferences.getInstance(context).preferences.getString(transactionKey(credentials, currency), null));
        CachedRequest request = new CachedRequest(new AdRequest2().withParameters(parameters), credentials.appId, context);
        request.cachedAds = new CallbackDelivery(callback);
        ExecutorPool.getInstance().execute(() -> run(request, server + "/vcs", credentials, toastOnReward));
    }

    private static void run(CachedRequest request, String url, SdkCredentials credentials, boolean toastOnReward) {
        AdSettings settings = request.config.prepare(HANDLER_KEYS);
        HttpConnection connection;
        try {
            connection = new HttpConnection(settings.source.toUrl(url));
            connection.requestHeaders = settings.extras;
            connection.execute();
        } catch (IOException e) {
            Handlers.mainHandler.post(() -> ((CallbackDelivery) request.cachedAds).listener.onError(RequestError.CONNECTION_ERROR));
            return;
        }
        try {
            JSONObject json = new JSONObject(connection.responseBody);
            if (connection.responseCode != 200) {
                fail(request, AdError2.ErrorCode.SERVER_RETURNED_ERROR, json.optString("message", json.optString("error_code")));
                return;
            }
            String expected = Utils.generateDigestForString(connection.responseBody + credentials.securityToken, "SHA-1");
            if (!expected.equals(header(connection, SIGNATURE_HEADER))) {
                fail(request, AdError2.ErrorCode.ERROR_INVALID_RESPONSE_SIGNATURE, "The response signature does not match");
                return;
            }
            CurrencySuccessResponse response = new CurrencySuccessResponse(json.getDouble("delta_of_coins"),
                    json.getString("latest_transaction_id"), json.getString("currency_id"),
                    json.optString("currency_name"), json.optBoolean("is_default"));
            SharedPreferences.Editor editor = CurrencyPreferences.getInstance(request.context).preferences.edit()
                    .putString(transactionKey(credentials, response.getCurrencyId()), response.getLatestTransactionId());
            if (response.isDefault()) {
                editor.putString("DEFAULT_CURRENCY_ID_KEY_" + credentials.appId, response.getCurrencyId());
            }
            editor.apply();
            Handlers.mainHandler.post(new CallbackDispatcher(request.cachedAds, response));
            if (toastOnReward && response.getDeltaOfCoins() > 0) {
                String message = String.format(Locale.ENGLISH, ErrorMessageResolver.toErrorMessage(SdkRegistry.UiStrings.StringId.VCS_COINS_NOTIFICATION),
                        response.getDeltaOfCoins(), response.getCurrencyName());
                Handlers.mainHandler.post(new ShowToastTask(request, message));
            }
        } catch (JSONException e) {
            fail(request, AdError2.ErrorCode.ERROR_INVALID_RESPONSE, "The response could not be read: " + e.getMessage());
        }
    }

    private static void fail(CachedRequest request, AdError2.ErrorCode code, String message) {
        Handlers.mainHandler.post(new DeferredAction(request.cachedAds, new AdError2(code, message)));
    }

    /**
     * @return the first value of the response header, whatever the case of its name
     */
    private static String header(HttpConnection connection, String name) {
        for (Map.Entry<String, List<String>> entry : connection.responseHeaders.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey()) && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    private static String transactionKey(SdkCredentials credentials, String currencyId) {
        return "LATEST_TRANSACTION_ID_KEY_" + credentials.appId + "_" + currencyId;
    }

    /**
     * Hands the request's outcome to the callback.
     */
    static final class CallbackDelivery extends AdCallbackDispatcher<CurrencySuccessResponse, AdError2> {
        final VirtualCurrencyCallback listener;

        CallbackDelivery(VirtualCurrencyCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(CurrencySuccessResponse response) {
            listener.onSuccess(response);
        }

        @Override
        public void onError(AdError2 error) {
            listener.onError(error);
        }
    }
}
