/*
 * Performs one HTTP request to a fixed URL and keeps its response code, headers and body in public
 * fields. The constructor gives a URI without a scheme the http scheme; execute() opens the
 * connection, adds custom headers plus the WebView cookie store's cookies for the host, reads the
 * response, saves any Set-Cookie and Set-Cookie2 headers back to that store and marks the object
 * executed. The response fields stay unset until execute() returns.
 */
package com.fyber.ads;

import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.fyber.utils.SdkLogger;
import com.fyber.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HttpConnection {
    public final URL url;
    public boolean executed = false;
    /**
     * Optional raw map of header names to values; null or empty sends no custom headers.
     */
    public HashMap requestHeaders;
    public String responseBody;
    public int responseCode;
    public Map<String, List<String>> responseHeaders;

    public HttpConnection(String urlString) throws MalformedURLException {
        Uri parsedUri = Uri.parse(urlString);
        // A URI without a scheme gets http so that new URL() does not reject it for lacking a
        // protocol.
        String uri = (parsedUri.isRelative() ? parsedUri.buildUpon().scheme("http").build() : parsedUri).toString();
        this.url = new URL(uri);
    }

    public final HttpConnection execute() throws IOException {
        String body;
        HttpURLConnection httpURLConnection = (HttpURLConnection) this.url.openConnection();
        if (MapUtils.isNotEmpty(this.requestHeaders)) {
            for (Map.Entry entry : (Set<Map.Entry>) this.requestHeaders.entrySet()) {
                String value = (String) entry.getValue();
                // Null or empty values are sent as empty header values rather than skipped.
                if (StringUtils.isNullOrEmpty(value)) {
                    value = "";
                }
                httpURLConnection.addRequestProperty((String) entry.getKey(), value);
            }
        }
        // Cookies are looked up by host name only, while received cookies are stored under the
        // full URL below.
        String cookie = CookieManager.getInstance().getCookie(this.url.getHost());
        if (cookie != null && !cookie.isEmpty()) {
            httpURLConnection.addRequestProperty("Cookie", cookie);
        }
        try {
            this.responseCode = httpURLConnection.getResponseCode();
        } catch (IOException e) {
            SdkLogger.error("HttpConnection", e.getMessage());
            // The response code is read a second time after logging; if that also throws, the
            // exception leaves execute() with executed still false.
            this.responseCode = httpURLConnection.getResponseCode();
        }
        this.responseHeaders = Collections.unmodifiableMap(httpURLConnection.getHeaderFields());
        InputStream inputStream;
        try {
            // Error statuses make getInputStream throw, so the body is read from the error stream
            // instead; when neither stream exists the body is empty.
            inputStream = httpURLConnection.getInputStream();
        } catch (IOException ignored) {
            inputStream = httpURLConnection.getErrorStream();
        }
        if (inputStream != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                // Stops at end of stream (-1); a zero-byte read also ends the loop.
                if (read <= 0) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            body = byteArrayOutputStream.toString("UTF-8");
        } else {
            body = "";
        }
        this.responseBody = body;
        // Received cookies are persisted with flush() on API 21 and later, and through
        // CookieSyncManager on older versions.
        synchronized (this) {
            List<String> setCookieHeaders = this.responseHeaders.get("Set-Cookie");
            if (setCookieHeaders != null) {
                CookieManager instance = CookieManager.getInstance();
                for (String header : setCookieHeaders) {
                    instance.setCookie(this.url.toString(), header);
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    instance.flush();
                } else {
                    CookieSyncManager.getInstance().sync();
                }
            }
            List<String> setCookie2Headers = this.responseHeaders.get("Set-Cookie2");
            if (setCookie2Headers != null) {
                CookieManager instance2 = CookieManager.getInstance();
                for (String header : setCookie2Headers) {
                    instance2.setCookie(this.url.toString(), header);
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    instance2.flush();
                } else {
                    CookieSyncManager.getInstance().sync();
                }
            }
        }
        httpURLConnection.disconnect();
        // Reached only when every earlier step succeeded.
        this.executed = true;
        return this;
    }
}
