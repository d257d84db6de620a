package com.fyber.ads;

import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DeviceScreen {

    public final Context context;

    /** Determine whether the current screen layout is large or bigger. */
    public final Lazy isLargeScreen = LazyKt.lazy(new LargeScreenCheck());

    /** The current display device density. Found in the DisplayMetrics #density field. */
    public final float density;

    /**
     * Create a new Screen helper instance.
     *
     * @param context the context.
     */
    public DeviceScreen(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        LazyKt.lazy(new MediumRectangleCheck());
        // Read once here, so later density changes are not reflected in dpToPx.
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public final boolean isLargeScreen() {
        // The first call evaluates and caches the check; later calls return that value even if the
        // configuration changes.
        return (Boolean) isLargeScreen.getValue();
    }

    public final int dpToPx(int dp) {
        // Adding 0.5 before truncating rounds to nearest for non-negative input, e.g. 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5 px instead of 4.
        return (int) ((dp * density) + 0.5f);
    }

    final class LargeScreenCheck extends Lambda implements Function0 {
         LargeScreenCheck() {
            super(0);
        }

         @Override
         public final Object invoke() {
            // 15 masks the screen-size bits of screenLayout; 3 is the large size, so large and
            // extra-large both pass.
            return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
        }
    }

    /** Determine whether the current screen format is a Medium Rectangle. */
    final class MediumRectangleCheck extends Lambda implements Function0 {
        MediumRectangleCheck() {
            super(0);
        }

        @Override
        public final Object invoke() {
            // Raw pixel sizes are compared, so 300x250 matches in either orientation but only at
            // exactly those pixel counts.
            int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
            int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
            if ((widthPixels == 300 && heightPixels == 250) || (heightPixels == 300 && widthPixels == 250)) {
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        }
    }
}
