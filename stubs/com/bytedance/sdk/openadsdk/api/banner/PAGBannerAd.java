// Stand-in for Pangle's com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd, written from the SDK core's callers.
package com.bytedance.sdk.openadsdk.api.banner;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.PAGRequest;
import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

/**
 * A loaded banner (Pangle hands one out only after a successful load). Its view is made with the context Pangle
 * was started with; once the view is attached to a window the banner is shown, and a tap on it is its click.
 */
public class PAGBannerAd implements PangleAd {
    private FrameLayout bannerView;
    private PAGBannerAdInteractionListener listener;
    private boolean destroyed;

    private PAGBannerAd() {
    }

    /** Loads a banner of the slot once Pangle has started; a request without a size is refused (40006). */
    public static void loadAd(String slotId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        if (request == null || request.getBannerSize() == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(40006, "No banner size was given"));
            return;
        }
        PAGRequest.load(slotId, listener, new PAGBannerAd());
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The banner's view; null once the banner is destroyed. */
    public View getBannerView() {
        if (bannerView == null && !destroyed) {
            bannerView = new FrameLayout(PAGSdk.getContext());
            bannerView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    if (listener != null) {
                        listener.onAdShowed();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                }
            });
        }
        return bannerView;
    }

    public void destroy() {
        destroyed = true;
        bannerView = null;
        listener = null;
    }
}
