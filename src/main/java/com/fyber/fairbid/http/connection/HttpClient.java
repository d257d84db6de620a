/*
 * Sends one request through HttpURLConnection and hands the outcome to an optional
 * ResponseHandler. The builder collects the url, headers, optional body provider, handler and
 * user-agent source, and build copies them into final fields. trigger queues execute on an
 * executor, and execute runs the whole exchange on its own thread. A 2xx status goes to onSuccess
 * with the processed body, any other status goes to onError with the processed error body, and an
 * exception goes to onError with the exception's message.
 */
package com.fyber.fairbid.http.connection;

import com.fyber.fairbid.http.requests.DefaultUserAgentProvider;
import com.fyber.fairbid.http.requests.JsonPostBodyProvider;
import com.fyber.fairbid.http.responses.ResponseHandler;
import com.fyber.fairbid.internal.Logger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;


/**
 * One HTTP request, built with HttpConnectionBuilder and run on an executor by trigger: a GET, or
 * a POST when a body is given. The outcome goes to the response handler, if there is one.
 */
public final class HttpClient {
    public final String url;
    public final Map<String, String> headers;
    public final JsonPostBodyProvider postBodyProvider;
    public final ResponseHandler<?> responseHandler;
    public final DefaultUserAgentProvider userAgentProvider;

    HttpClient(HttpConnectionBuilder builder) {
        this.url = builder.url;
        // The header map is kept by reference, not copied.
        this.headers = builder.headers;
        this.postBodyProvider = builder.postBodyProvider;
        this.responseHandler = builder.responseHandler;
        this.userAgentProvider = builder.userAgentProvider;
    }

    public static HttpConnectionBuilder createHttpConnectionBuilder(String url) {
        return new HttpConnectionBuilder(url);
    }

    public void trigger(Executor executor) {
        executor.execute(this::execute);
    }

    /**
     * Runs the request on the calling thread.
     */
    public void execute() {
        HttpURLConnection connection = null;
        // Stays -1 when the failure comes before a status is read, so the -1 passed to onError
        // marks that no status was received.
        int responseCode = -1;
        // Likewise stays empty when no response headers were read before a failure.
        Map<String, List<String>> responseHeaders = Collections.emptyMap();
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Caller headers are set first, so the User-Agent and Content-Type set below replace
            // any caller header of the same name.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (userAgentProvider != null) {
                connection.setRequestProperty("User-Agent", userAgentProvider.getUserAgent());
            }
            if (postBodyProvider != null) {
                // The body is built before the connection is configured, and its length fixes the
                // streaming mode, so the declared length matches exactly the bytes written.
                byte[] body = postBodyProvider.getBody();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", postBodyProvider.getContentType());
                connection.setFixedLengthStreamingMode(body.length);
                // try-with-resources closes the stream even when write throws, and the exception
                // then reaches the outer catch.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            // For a GET, this call is what actually sends the request.
            responseCode = connection.getResponseCode();
            responseHeaders = connection.getHeaderFields();
            Logger.debug("HttpClient - " + url + " answered " + responseCode);
            if (responseHandler != null) {
                // For example, 204 counts as success and reads the input stream, while 404 reads
                // the error stream.
                boolean success = responseCode >= 200 && responseCode < 300;
                // getErrorStream returns null when the server sent no body, so an empty stream
                // stands in for it and process always gets a non-null stream.
                InputStream stream = success ? connection.getInputStream() : connection.getErrorStream();
                deliver(responseHandler, success, responseCode, connection.getResponseMessage(), responseHeaders,
                        stream != null ? stream : new ByteArrayInputStream(new byte[0]));
            }
        } catch (Exception e) {
            Logger.debug("HttpClient - request to " + url + " failed: " + e);
            if (responseHandler != null) {
                // The response is null here because nothing was processed.
                responseHandler.onError(responseCode, responseHeaders, null, e.getMessage());
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static <T> void deliver(ResponseHandler<T> handler, boolean success, int responseCode, String message,
                                    Map<String, List<String>> headers, InputStream stream) throws Exception {
        T response;
        try {
            // The stream is closed whether or not process throws. If process throws, neither
            // callback below runs, and execute's catch reports the exception to onError.
            response = handler.process(responseCode, message, stream);
        } finally {
            stream.close();
        }
        if (success) {
            handler.onSuccess(responseCode, headers, response);
        } else {
            handler.onError(responseCode, headers, response, message);
        }
    }

    public static final class HttpConnectionBuilder {
        final String url;
        /**
         * Defaults to an empty map so that execute can loop over the headers when withHeaders is
         * never called.
         */
        Map<String, String> headers = Collections.emptyMap();
        JsonPostBodyProvider postBodyProvider;
        ResponseHandler<?> responseHandler;
        /**
         * When this is null, execute sets no User-Agent header, so the connection keeps its own
         * default.
         */
        DefaultUserAgentProvider userAgentProvider;

        HttpConnectionBuilder(String url) {
            this.url = url;
        }

        public HttpConnectionBuilder withHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public HttpConnectionBuilder withPostBodyProvider(JsonPostBodyProvider postBodyProvider) {
            this.postBodyProvider = postBodyProvider;
            return this;
        }

        public HttpConnectionBuilder withResponseHandler(ResponseHandler<?> responseHandler) {
            this.responseHandler = responseHandler;
            return this;
        }

        public HttpConnectionBuilder withUserAgentProvider(DefaultUserAgentProvider userAgentProvider) {
            this.userAgentProvider = userAgentProvider;
            return this;
        }

        public HttpClient build() {
            // The client reads the builder's fields once, here.
            return new HttpClient(this);
        }
    }
}
