/*
 * Hosts one full-screen WebView for the offer wall. onCreate configures it through
 * WebViewConfigurator, attaches an OfferWallWebClient and then loads the intent's EXTRA_URL with
 * the map from EXTRA_HEADERS; onDestroy releases the view.
 */
package com.fyber.ads.ofw;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.fyber.ads.OfferWallWebClient;
import com.fyber.ads.WebViewConfigurator;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the offer wall page whose address the starting intent carries, with the request headers
 * it carries. Going back closes it.
 */
public class OfferWallActivity extends Activity {

    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_REQUEST_ID = "EXTRA_REQUEST_ID";
    public static final String EXTRA_SHOULD_CLOSE_ON_REDIRECT = "EXTRA_SHOULD_CLOSE_ON_REDIRECT";
    public static final String EXTRA_HEADERS = "EXTRA_HEADERS";

    private WebView webView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        WebViewConfigurator.configureWebView(webView);
        WebViewConfigurator.enablePluginState(webView.getSettings());
        WebViewConfigurator.acceptThirdPartyCookies(webView);
        webView.setWebViewClient(new OfferWallWebClient(this, true));
        setContentView(webView);
        // The headers extra is cast unchecked to a String map; when the intent carries none, an
        // empty HashMap is passed so loadUrl still gets a map.
        Map<String, String> headers = (Map<String, String>) getIntent().getSerializableExtra(EXTRA_HEADERS);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL), headers != null ? headers : new HashMap<>());
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so that it is freed along with the
        // activity that created it.
        webView.destroy();
        super.onDestroy();
    }
}
