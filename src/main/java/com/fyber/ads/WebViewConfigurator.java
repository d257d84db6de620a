/*
 * Static helpers that set up a WebView for ad content. They enable third-party cookies, DOM
 * storage, a database directory and JavaScript, gating calls that only exist or matter on some
 * Android API levels.
 */
package com.fyber.ads;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;

public final class WebViewConfigurator {
    public static void acceptThirdPartyCookies(WebView webView) {
        // setAcceptThirdPartyCookies exists only from API 21, so on older devices nothing is
        // changed.
        if (ApiLevel.isAtLeast(21)) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
    }

    public static void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        Context context = webView.getContext();
        settings.setDomStorageEnabled(true);
        // -1 is WebSettings.LOAD_DEFAULT, the normal cache behaviour.
        settings.setCacheMode(-1);
        File databasePath = context.getDatabasePath("webviewCache");
        if (!databasePath.exists()) {
            // The directory is created before the database is enabled, so older API levels get an
            // existing path.
            databasePath.mkdirs();
        }
        settings.setDatabaseEnabled(true);
        // The database path is only set on older API levels
        if (ApiLevel.isBelow(19)) {
            settings.setDatabasePath(databasePath.getPath());
        }
        settings.setJavaScriptEnabled(true);
    }

    public static void enablePluginState(WebSettings webSettings) {
        // The plugin state is set only below API 20; on newer levels the call is skipped.
        if (ApiLevel.isBelow(20)) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }
    }
}
