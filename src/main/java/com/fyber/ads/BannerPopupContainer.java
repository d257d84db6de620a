/*
 * Shows a BannerView in a PopupWindow anchored to the activity's root view, placed at the top or
 * bottom of the screen by the configured gravity and shifted by window insets and notch height.
 * onAdShown records the activity, orientation and notch height, then either repositions an
 * existing popup or marks a show as pending. onAdClicked, when a show is pending, builds the
 * popup, saves the window's UI flags, picks its window layout type and shows it. After each show
 * or size change, a one-shot layout listener measures the content, applies any size overrides and
 * resizes the popup. That listener also registers this container on the decor view so orientation
 * flips resize the popup, until dismissal removes it.
 */
package com.fyber.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.PopupWindow;

import com.fyber.fairbid.ads.banner.internal.BannerView;
import com.fyber.fairbid.ads.banner.internal.InternalBannerOptions;
import com.fyber.fairbid.common.banner.BannerWrapper;
import com.fyber.fairbid.internal.InsetCompat;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.internal.PopupWindowCompatLayoutType;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Creates a PopUp container to manage popup bannerView logic and displaying it on top
 * of the activity's main content view.
 * Provides callbacks to create, show and destroy the PopUp
 */
@SuppressWarnings({"FieldCanBeLocal", "LocalVariableHidingMemberVariable"})
public final class BannerPopupContainer implements View.OnLayoutChangeListener, PopupWindow.OnDismissListener, BannerCallback2, BannerWrapper.OnSizeChangeListener {

    // Its getPosition value chooses bottom placement (Gravity.BOTTOM) or top placement in
    // getPopupYOffset.
    public final InternalBannerOptions bannerOptions;

    // Supplies the dp-to-pixel conversion and large-screen check for the fallback banner height.
    public final DeviceScreen screenUtils;

    // Used only to destroy the banner when showPopup finds the activity finishing.
    public final AdEventListener bannerController;

    // Last orientation seen; onLayoutChange resizes only when compareAndSet detects a real flip.
    public final AtomicBoolean landscape = new AtomicBoolean(false);

    // True when onSizeChange reported height -1, making a bottom banner take the full root height
    // in the y offset.
    public boolean fullHeight;

    // Set by onAdShown when no popup exists yet; onAdClicked builds the popup only while this is
    // true.
    public boolean showPending;

    public Activity activity;

    public BannerView bannerView;

    public PopupWindow popupWindow;

    // Pending size from onSizeChange: positive values are pixels, MATCH_PARENT means the display
    // size, and 0 means use the measured size. The layout listener resets both to 0 after use, and
    // showPopup also centers horizontally with widthOverride.
    @SuppressWarnings("all")
    public int heightOverride, widthOverride;

    // Window systemUiVisibility when a notch was found, otherwise the window flags; reapplied to
    // the popup content view.
    public int savedUiFlags;

    // Pixel insets read from the root view when the window uses short-edge cutout mode or has a
    // notch; they feed the y offset.
    public int topInset;

    public int bottomInset;

    // -1 means no notch was detected; otherwise the second value of the vendor size array, or 0 if
    // that lookup failed.
    public int notchHeight;

    public BannerPopupContainer(
            InternalBannerOptions bannerOptions,
            DeviceScreen screenUtils,
            AdEventListener bannerController) {
        this.bannerOptions = bannerOptions;
        this.screenUtils = screenUtils;
        this.bannerController = bannerController;
    }

    @Override
    public void onAdLoaded(BannerView bannerView) {
        // A fresh load cancels any deferred show; the popup is dismissed only while the activity
        // is alive.
        showPending = false;
        if (canShowPopup() && popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onAdShown(
            BannerView bannerView,
            Activity activity
    ) {
        this.bannerView = bannerView;
        this.activity = activity;

        landscape.set(activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE);

        // The -1 sentinel is checked later (notchHeight >= 0) to pick which window flags to save
        // and to disable clipping.
        int notchHeight = -1;
        if (NotchDetector.hasNotch(bannerView.getContext())) {
            int[] size = new int[]{0, 0};
            try {
                // Huawei devices expose the notch size through a vendor utility class
                final ClassLoader classLoader = activity.getClassLoader();
                final Class<?> aClass = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                final Method method = aClass.getMethod("getNotchSize");
                size = (int[]) method.invoke(aClass);
            } catch (Throwable ignored) {}

            // Any failure in the reflective lookup leaves size at {0, 0}, so a detected notch then
            // yields 0 rather than -1.
            notchHeight = size[1];
        }
        this.notchHeight = notchHeight;

        // Without a popup yet, showing waits for onAdClicked, which needs showPending set here.
        if (popupWindow != null) {
            boolean insets =
                    InsetCompat.isLayoutInDisplayCutoutShortEdges(activity.getWindow()) ||
                            NotchDetector.hasNotch(activity);
            showPopup(bannerView, insets);
        } else {
            showPending = true;
        }
    }

    @Override
    public void onAdClicked(BannerView bannerView) {
        // Proceeds only when a show is pending, the banner is not destroyed and no popup is
        // already visible.
        final boolean shouldShow = showPending && !bannerView.destroyed.get();
        final boolean alreadyShowing = popupWindow != null && popupWindow.isShowing();
        if (!shouldShow || alreadyShowing) {
            return;
        }
        // Width comes from the ad; height wraps the banner's content.
        popupWindow = new PopupWindow(bannerView, bannerView.getAdWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        bannerView.setOnSizeChangeListener(this);

        if (popupWindow != null) {
            // Style 0 turns off the popup's show and hide animation.
            popupWindow.setAnimationStyle(0);
        }

        final Activity activity = this.activity;
        final Window window = activity != null ? activity.getWindow() : null;
        if (activity == null || window == null) {
            throw new IllegalStateException("PopupViewPopupContainer - either activity or window was null");
        }
        savedUiFlags = (notchHeight >= 0)
                ? window.getAttributes().systemUiVisibility
                : window.getAttributes().flags;
        final PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null) {
            final View contentView = popupWindow.getContentView();
            if (contentView != null) {
                contentView.setSystemUiVisibility(savedUiFlags);
            }
        }
        boolean insets =
                InsetCompat.isLayoutInDisplayCutoutShortEdges(window) ||
                        NotchDetector.hasNotch(activity);
        // window layout types: 1002 = application sub panel, 1003 = attached dialog
        int targetLayerType = 1002;
        // With a cutout or notch the insets are read for positioning; otherwise on API 28+ the
        // popup uses the other layout type.
        if (insets) {
            bottomInset = InsetCompat.getBottomInset(getRootView());
            topInset = InsetCompat.getTopInset(getRootView());
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            targetLayerType = 1003;
        }

        PopupWindowCompatLayoutType.setWindowLayoutType(popupWindow, targetLayerType);

        showPopup(bannerView, insets);
        // Clearing the flag keeps later clicks from building a second popup.
        showPending = false;
    }

    @Override
    public void onDismiss() {
        // Detaches the decor-view listener that PopupLayoutListener attached, so layout passes
        // after dismissal no longer resize the popup.
        Activity activity = this.activity;
        Window window = activity != null ? activity.getWindow() : null;
        if (window != null) {
            final View decorView = window.getDecorView();
            if (decorView != null) {
                decorView.removeOnLayoutChangeListener(this);
            }
        }
    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
        boolean alreadyVisible = popupWindow != null && popupWindow.isShowing();
        if (!alreadyVisible) {
            return;
        }

        // Only a width change is treated as a possible rotation; height-only changes are ignored.
        int widthBefore = oldR - oldL;

        int widthAfter = r - l;
        int heightAfter = b - t;

        if (widthBefore != widthAfter) {
            // For example, a 1920 by 1080 layout gives isLandscape true.
            boolean isLandscape = widthAfter > heightAfter;
            // Succeeds only when the stored orientation differs, so repeated layouts in the same
            // orientation skip the resize.
            if (landscape.compareAndSet(!isLandscape, isLandscape)) {
                final Activity activity = this.activity;
                final PopupWindow popupWindow = this.popupWindow;
                if (activity == null || popupWindow == null) {
                    throw new IllegalStateException("PopupViewPopupContainer - either activity or popUpWindow was null");
                }
                if (InsetCompat.isLayoutInDisplayCutoutShortEdges(activity.getWindow())) {
                    bottomInset = InsetCompat.getBottomInset(getRootView());
                    topInset = InsetCompat.getTopInset(getRootView());
                }
                // Keeps the popup's current size and only recomputes its offsets for the new root
                // dimensions.
                updatePopupSize(popupWindow.getWidth(), popupWindow.getHeight());
            }
        }
    }

    @Override
    public void onSizeChange(int width, int height) {
        // Overrides are stored even when the popup is hidden, so the next layout pass applies
        // them.
        widthOverride = width;
        heightOverride = height;
        fullHeight = height == -1;
        final PopupWindow popupWindow = this.popupWindow;
        boolean alreadyVisible = popupWindow != null && popupWindow.isShowing();
        if (!alreadyVisible) {
            return;
        }

        final PopupWindow popupWindow2 = popupWindow;
        final View contentView = popupWindow2.getContentView();
        contentView.setSystemUiVisibility(savedUiFlags);

        final View content = bannerView;
        final PopupWindow popUpWindow = this.popupWindow;

        // Prefers the popup content's parent as the container to watch, falling back to the
        // banner's root view.
        ViewGroup contentRoot = null;

        if (popUpWindow != null) {
            final View contentView2 = popUpWindow.getContentView();
            if (contentView2 != null) {
                final ViewParent parent = contentView2.getParent();
                if (parent instanceof ViewGroup) {
                    contentRoot = (ViewGroup) parent;
                }
            }
        }

        if (contentRoot == null) {
            final View view = content != null ? content.getRootView() : null;
            if (view instanceof ViewGroup) {
                contentRoot = (ViewGroup) view;
            }
        }

        if (contentRoot != null) {
            contentRoot.setId(android.R.id.content);
            contentRoot.addOnLayoutChangeListener(layoutListener);
        }
    }

    // Single instance shared by showPopup and onSizeChange to arm the one-shot resize.
    public final PopupLayoutListener layoutListener = new PopupLayoutListener();

    // True only with a live, non-finishing activity and an existing popup.
    public final boolean canShowPopup() {
        final Activity activity = this.activity;
        return activity != null && !activity.isFinishing() && popupWindow != null;
    }

    // Offset relative to the bottom of the anchor root view, so negative values move the popup up.
    // Example: bottom gravity, root 2000 by 1080, banner 50dp at density 2 giving 100, bottomInset
    // 40, notch 80 gives -100 - 40 + 80 = -60; top gravity with topInset 40 gives -2000 + 40 - 80
    // = -2040.
    public final int getPopupYOffset(BannerView view) {
        final int rootWindowHeight = getRootHeight();

        final int screenWidth = getRootWidth();
        // The notch counts only in portrait (height greater than width), and the -1 sentinel is
        // clamped to 0.
        int notchAdjustment = rootWindowHeight > screenWidth
                ? kotlin.ranges.RangesKt.coerceAtLeast(0, notchHeight)
                : 0;

        if (bannerOptions.getPosition() == Gravity.BOTTOM) {
            int bannerHeight;
            if (fullHeight) {
                bannerHeight = getRootHeight();
            } else {
                Number adHeight = view.getAdHeight();
                // A non-positive ad height falls back to 50dp, or 90dp on large screens.
                if (adHeight.intValue() <= 0) {
                    adHeight = null;
                }
                Number defaultHeight = screenUtils.dpToPx(screenUtils.isLargeScreen() ? 90 : 50);
                bannerHeight = (adHeight == null ? defaultHeight : adHeight).intValue();
            }
            return -bannerHeight - bottomInset + notchAdjustment;
        }
        return -getRootHeight() + topInset - notchAdjustment;
    }

    // Uses the decor root view's height, falling back to display metrics when no decor root
    // exists; throws without an activity.
    public final int getRootHeight() {
        final Activity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("PopupViewPopupContainer - activity was null");
        }
        final Window window = activity.getWindow();
        if (window != null) {
            final View decorView = window.getDecorView();
            if (decorView != null) {
                final View rootView = decorView.getRootView();
                if (rootView != null) {
                    return rootView.getHeight();
                }
            }
        }
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        return metrics.heightPixels;
    }

    // Centers the popup horizontally: root 1080 and popup 640 give 220. A width of 0 or
    // MATCH_PARENT gives 0.
    private int getPopupRootXOffset(int popupWidth) {
        return popupWidth > 0
                ? (getRootWidth() - popupWidth) / 2
                : 0;
    }

    private int getRootWidth() {
        final Activity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("PopupViewPopupContainer - activity was null");
        }
        final Window window = activity.getWindow();
        if (window != null) {
            final View decorView = window.getDecorView();
            if (decorView != null) {
                final View rootView = decorView.getRootView();
                if (rootView != null) {
                    return rootView.getWidth();
                }
            }
        }
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        return metrics.widthPixels;
    }

    // Throws when there is no activity or no decor root view; the popup is anchored to and updated
    // against this view.
    public final View getRootView() {
        final Activity activity = this.activity;
        final Window window = activity != null ? activity.getWindow() : null;
        if (activity == null) {
            throw new IllegalStateException("PopupViewPopupContainer - activity was null");
        }

        View rootView = null;
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                rootView = decorView.getRootView();
            }
        }
        if (rootView == null) {
            throw new IllegalStateException("PopupViewPopupContainer - window was null");
        }
        return rootView;
    }

    public final void showPopup(BannerView bannerView, boolean insets) {
        // Offsets are computed before showing because showAsDropDown positions the popup relative
        // to the root view.
        final int xOffset = getPopupRootXOffset(widthOverride);
        final int yOffset = getPopupYOffset(bannerView);

        if (popupWindow != null) {
            popupWindow.setTouchable(true);
        }
        // With a cutout or notch, clipping is disabled so the popup may extend into the inset
        // area.
        if (insets) {
            if (popupWindow != null) {
                popupWindow.setClippingEnabled(false);
            }
        }

        final Activity activity = this.activity;
        if (activity != null && !activity.isFinishing()) {
            // From API 19 the gravity overload is used; both branches then resize immediately with
            // the popup's current size.
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                if (popupWindow != null) {
                    popupWindow.showAsDropDown(getRootView(), xOffset, yOffset, Gravity.CENTER);
                    updatePopupSize(popupWindow.getWidth(), popupWindow.getHeight());
                }
            } else {
                if (popupWindow != null) {
                    popupWindow.showAsDropDown(getRootView(), xOffset, yOffset);
                    updatePopupSize(popupWindow.getWidth(), popupWindow.getHeight());
                }
            }
        } else {
            // When the activity is finishing, the banner is destroyed through the controller
            // instead of being shown.
            Logger.debug("PopupViewPopupContainer - The banner can't be shown as the activity is either finished or being finished right now. We're destroying the banner so we can show it again later and keep the SDK on a 'good' state.");
            bannerController.destroyBanner(bannerView.getPlacementId());
        }

        // Arms the one-shot layout listener so the measured size and overrides are applied once
        // layout completes.
        final View content = bannerView;
        final PopupWindow popUpWindow = this.popupWindow;

        ViewGroup contentRoot = null;

        if (popUpWindow != null) {
            final View contentView = popUpWindow.getContentView();
            if (contentView != null) {
                final ViewParent parent = contentView.getParent();
                if (parent instanceof ViewGroup) {
                    contentRoot = (ViewGroup) parent;
                }
            }
        }

        if (contentRoot == null) {
            final View view = content != null ? content.getRootView() : null;
            if (view instanceof ViewGroup) {
                contentRoot = (ViewGroup) view;
            }
        }

        if (contentRoot != null) {
            contentRoot.setId(android.R.id.content);
            contentRoot.addOnLayoutChangeListener(layoutListener);
        }
    }

    // Recomputes both offsets for the given size and updates the popup in place; throws if no
    // banner was recorded, and does nothing unless canShowPopup holds.
    public final void updatePopupSize(int popupWidth, int popupHeight) {
        final BannerView bannerView = this.bannerView;
        if (bannerView != null) {
            int yOffset = getPopupYOffset(bannerView);
            int xOffset = getPopupRootXOffset(popupWidth);
            if (canShowPopup()) {
                // When notchHeight is not the -1 sentinel, clipping is disabled so the popup can
                // sit over the notch area.
                if (notchHeight >= 0) {
                    if (popupWindow != null) {
                        popupWindow.setClippingEnabled(false);
                    }
                }
                if (popupWindow != null) {
                    popupWindow.update(getRootView(), xOffset, yOffset, popupWidth, popupHeight);
                }
            }
        } else {
            throw new IllegalStateException("PopupViewPopupContainer - Unable to update the PopUpLayout: bannerView was null");
        }
    }

    // One-shot listener that applies the measured or overridden size after the popup's container
    // is laid out.
    private class PopupLayoutListener implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
            // Waits for a layout pass with a positive width before acting.
            if (v.getWidth() <= 0) return;

            // Removing itself first limits it to one run per arming.
            v.removeOnLayoutChangeListener(this);

            int width = v.getWidth();
            // Example: widthOverride 320 gives 320, MATCH_PARENT gives the display width, 0 keeps
            // the measured width.
            if (widthOverride > 0) {
                width = widthOverride;
            } else if (widthOverride == ViewGroup.LayoutParams.MATCH_PARENT) {
                width = Resources.getSystem().getDisplayMetrics().widthPixels;
            }

            int height = v.getHeight();
            if (heightOverride > 0) {
                height = heightOverride;
            } else if (heightOverride == ViewGroup.LayoutParams.MATCH_PARENT) {
                height = Resources.getSystem().getDisplayMetrics().heightPixels;
            }

            // Resetting makes each override apply once.
            widthOverride = 0;
            heightOverride = 0;

            Activity activity = BannerPopupContainer.this.activity;
            final Window window = activity != null ? activity.getWindow() : null;
            final PopupWindow popUpWindow = BannerPopupContainer.this.popupWindow;

            if (window == null || popUpWindow == null) {
                return;
            }

            // Starts orientation tracking on the decor view; onDismiss removes it.
            window.getDecorView().addOnLayoutChangeListener(BannerPopupContainer.this);

            popUpWindow.setOnDismissListener(BannerPopupContainer.this);
            BannerPopupContainer.this.updatePopupSize(width, height);
        }
    }
}
