package com.fyber.fairbid.http.responses;

import com.fyber.ads.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A response handler whose body is a JSON object. Its callbacks take the body as an Object, so
 * implementers cast it.
 */
@SuppressWarnings("rawtypes")
public interface JsonObjectResponseHandler extends ResponseHandler {

    final class DefaultImpls {
        private DefaultImpls() {
        }

        /**
         * An empty body gives null; any other body must be a JSON object.
         */
        public static JSONObject process(JsonObjectResponseHandler handler, int responseCode, String errorMessage, InputStream inputStream) throws IOException, JSONException {
            String body = StreamUtils.readString(inputStream);
            return body.isEmpty() ? null : new JSONObject(body);
        }
    }
}
