package com.fyber.fairbid.common.banner;

import android.view.View;

/**
 * A network's banner as the SDK places it on screen.
 */
public interface BannerWrapper {

    /**
     * Told when the banner changes its size, in pixels.
     */
    interface OnSizeChangeListener {
        void onSizeChange(int width, int height);
    }

    /**
     * @return the network's banner view
     */
    View getRealBannerView();

    /**
     * @return whether the banner view exists and has not been destroyed
     */
    boolean isViewAvailable();

    /**
     * @return whether the banner may be refreshed with a new ad
     */
    boolean canRefresh();

    /**
     * @return whether the banner takes the whole width of the screen
     */
    boolean isUsingFullWidth();

    int getAdWidth();

    int getAdHeight();

    void setSizeChangeListener(OnSizeChangeListener onSizeChangeListener);

    /**
     * @param destroyForever whether the view is destroyed too, not just detached
     * @return whether the banner was destroyed
     */
    boolean destroyBanner(boolean destroyForever);

    /**
     * Called once the banner view is attached to the screen; most networks need nothing then.
     */
    default void onBannerAttachedToView() {
    }
}
