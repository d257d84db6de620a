package com.fyber.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fyber.SdkRegistry;
import com.fyber.ads.ofw.OfferWallActivity;

/**
 * Web client of the offer wall page. A link out of the web (not http or https) opens in the app
 * that handles it, and the offer wall then closes when it was shown to close on redirect. An error
 * is shown in a dialog whose dismissal closes the offer wall.
 */
public abstract class BaseOfferWebClient extends WebViewClient {
    public final Activity activity;

    public BaseOfferWebClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            if (activity.getIntent().getBooleanExtra(OfferWallActivity.EXTRA_SHOULD_CLOSE_ON_REDIRECT, false)) {
                activity.finish();
            }
        } catch (ActivityNotFoundException e) {
            handleError(ErrorMessageResolver.toErrorMessage(SdkRegistry.UiStrings.StringId.ERROR_LOADING_OFFERWALL));
        }
        return true;
    }

    public final void handleError(String message) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNeutralButton(ErrorMessageResolver.toErrorMessage(SdkRegistry.UiStrings.StringId.DISMISS_ERROR_DIALOG), (dialog, which) -> activity.finish())
                .setCancelable(false)
                .show();
    }
}
