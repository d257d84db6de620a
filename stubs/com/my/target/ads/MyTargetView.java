// Stand-in for myTarget's com.my.target.ads.MyTargetView, written from the SDK core's callers.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * A banner view configured with a slot, a size and auto-refresh. A loaded banner is shown once it is in a window,
 * and a click on it is an ad click; callbacks reach its listener on the main thread.
 */
public class MyTargetView extends FrameLayout {
    private int slotId;
    private AdSize adSize = AdSize.ADSIZE_320x50;
    private boolean refreshAd = true;
    private MyTargetViewListener listener;
    private boolean loaded;
    private boolean shown;

    public MyTargetView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (loaded && listener != null) {
                listener.onClick(this);
            }
        });
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    /** Loads a banner for the slot; a slot id below 1 has none. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = slotId > 0;
            shown = false;
            if (listener != null) {
                if (loaded) {
                    listener.onLoad(this);
                    showIfAttached();
                } else {
                    listener.onNoAd("Invalid slot id " + slotId, this);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showIfAttached();
    }

    private void showIfAttached() {
        if (loaded && !shown && isAttachedToWindow() && listener != null) {
            shown = true;
            listener.onShow(this);
        }
    }

    /** Drops the loaded banner and the listener, so the view reports nothing more. */
    public void destroy() {
        loaded = false;
        listener = null;
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setRefreshAd(boolean refreshAd) {
        this.refreshAd = refreshAd;
    }

    public static final class AdSize {
        public static final AdSize ADSIZE_320x50 = new AdSize(320, 50);
        public static final AdSize ADSIZE_728x90 = new AdSize(728, 90);

        private final int width;
        private final int height;

        private AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return width + "x" + height;
        }
    }

    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);

        void onNoAd(String reason, MyTargetView view);

        void onShow(MyTargetView view);

        void onClick(MyTargetView view);
    }
}
