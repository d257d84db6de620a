// Stand-in for the exchange SDK's com.fyber.marketplace.sdk.ads.BannerAd, written from the SDK core's callers.
package com.fyber.marketplace.sdk.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fyber.marketplace.banner.listener.BannerAdListener;
import com.fyber.marketplace.sdk.bridge.MarketplaceBannerAd;

/**
 * A banner loaded from an auction response. show() puts its view into the given container; taps
 * on the view are its clicks and its laid-out size is the banner's size.
 */
public class BannerAd implements LoadedAd, MarketplaceBannerAd {
    private BannerView view;
    private boolean destroyed;

    @Override
    public void show(ViewGroup container, BannerAdListener listener) {
        if (destroyed) {
            return;
        }
        detachView();
        view = new BannerView(container.getContext(), listener);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void destroy() {
        destroyed = true;
        detachView();
        view = null;
    }

    /** The banner holds a single auction response and fetches no other, so it never refreshes itself. */
    @Override
    public boolean canRefresh() {
        return false;
    }

    @Override
    public int getWidth() {
        return view == null ? 0 : view.getWidth();
    }

    @Override
    public int getHeight() {
        return view == null ? 0 : view.getHeight();
    }

    private void detachView() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static final class BannerView extends FrameLayout {
        private final BannerAdListener listener;

        BannerView(Context context, BannerAdListener listener) {
            super(context);
            this.listener = listener;
            setOnClickListener(v -> listener.onClick());
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            super.onSizeChanged(width, height, oldWidth, oldHeight);
            listener.onSizeChanged(width, height);
        }
    }
}
