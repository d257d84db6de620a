/*
 * Binds a banner placement's controller to a row of views: show and hide buttons, idle and loading
 * indicators, and a placeholder that hosts the live banner view. attach registers an observer on
 * the controller and wires the buttons. Each controller change then re-runs bindState, which
 * redraws from the controller's ready flag and banner. unbind empties the placeholder and removes
 * the observer, so attach and unbind are meant to be called in pairs.
 */
package com.fyber.ads;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fyber.fairbid.common.banner.BannerWrapper;
import com.fyber.fairbid.sdk.R;

import java.util.Observable;
import java.util.Observer;

public final class BannerViewHolder extends PlacementRow<BannerController> {

    public FrameLayout bannerContainer;

    /**
     * Kept in a field so that unbind can remove the same observer instance that attach added.
     */
    public final Observer bannerObserver = (observable, arg) -> {
        onBannerChanged(observable, arg);
    };

    public BannerViewHolder(final BannerController controller) {
        super(controller);
    }

    private void onHideBannerClick(final View v) {
        if (this.bannerContainer != null) {
            this.bannerContainer.removeAllViews();
        }
        // The placeholder is emptied first, so the old banner view is gone before the controller
        // drops its banner.
        this.controller.clearBanner(true);
    }

    private void onShowBannerClick(final View v) {
        if (this.bannerContainer != null) {
            this.bannerContainer.removeAllViews();
        }
        // The placeholder is looked up on each click, so loading uses the current layout rather
        // than the cached container.
        final ViewGroup bannerPlaceholder = this.rootView.findViewById(R.id.banner_placeholder);
        this.controller.loadBanner(bannerPlaceholder);
    }

    private void onBannerChanged(final Observable observable, final Object arg) {
        bindState((BannerController) observable);
    }

    @Override
    public final void bindState(final BannerController controller) {
        final View view = this.rootView;
        // Without a root view there is nothing to draw into, so state changes that arrive before
        // layout are ignored.
        if (view == null) {
            return;
        }

        this.bannerContainer = this.rootView.findViewById(R.id.banner_placeholder);

        // A true ready flag shows the loading view and hides the idle view; false does the
        // reverse.
        if (controller.ready) {
            this.idleView.setVisibility(View.INVISIBLE);
            this.loadingView.setVisibility(View.VISIBLE);
        } else {
            this.idleView.setVisibility(View.VISIBLE);
            this.loadingView.setVisibility(View.INVISIBLE);
        }

        if (controller.banner != null) {
            if (this.bannerContainer != null) {
                this.bannerContainer.removeAllViews();

                final BannerWrapper banner = controller.banner;
                final View bannerView = banner.getRealBannerView();

                // An Android view can have only one parent, so the banner view is detached from
                // any earlier container before it is added here.
                if (bannerView.getParent() != null) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                }

                // The container child takes the ad's own width and height and is centred, instead
                // of being stretched to the placeholder.
                final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(banner.getAdWidth(), banner.getAdHeight());
                layoutParams.gravity = Gravity.CENTER;

                this.bannerContainer.addView(bannerView, layoutParams);
            }

            // With a banner shown, only hide is enabled; with none, only show is enabled.
            if (this.hideButton != null) {
                PlacementRow.setButtonEnabled(this.hideButton, true);
                PlacementRow.setButtonEnabled(this.showButton, false);
            }
        } else if (this.hideButton != null) {
            PlacementRow.setButtonEnabled(this.hideButton, false);
            PlacementRow.setButtonEnabled(this.showButton, true);
        }
    }

    @Override
    public final void unbind() {
        if (this.bannerContainer != null) {
            this.bannerContainer.removeAllViews();
        }
        this.bannerContainer = null;
        // Stops further controller notifications from redrawing views this row no longer owns.
        controller.deleteObserver(this.bannerObserver);
    }

    @Override
    public final void attach() {
        this.controller.addObserver(this.bannerObserver);
        this.showButton.setOnClickListener(this::onShowBannerClick);
        this.hideButton.setOnClickListener(this::onHideBannerClick);
    }
}
