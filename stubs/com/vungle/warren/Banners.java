// Stand-in for Vungle's com.vungle.warren.Banners, written from the SDK core's and the mediation layer's callers.
package com.vungle.warren;

import android.content.Context;

import com.vungle.warren.error.VungleException;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Loads banners by placement id and optional bid markup and hands each loaded one out once as a view. */
public final class Banners {
    /** Loaded banners not yet handed out, by Vungle.key(placementId, markup). */
    private static final Set<String> loaded = ConcurrentHashMap.newKeySet();

    public static void loadBanner(String placementId, BannerAdConfig config, LoadAdCallback callback) {
        loadBanner(placementId, null, config, callback);
    }

    /** Loads a banner for the placement; an empty placement id fails with code 13. */
    public static void loadBanner(String placementId, String markup, BannerAdConfig config, LoadAdCallback callback) {
        Vungle.post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                callback.onError(placementId, new VungleException(13));
            } else {
                loaded.add(Vungle.key(placementId, markup));
                callback.onAdLoad(placementId);
            }
        });
    }

    public static VungleBanner getBanner(String placementId, BannerAdConfig config, PlayAdCallback callback) {
        return getBanner(placementId, null, config, callback);
    }

    /**
     * Returns the loaded banner as a view, or null (and an error to callback: code 10 when none is loaded, 7 when
     * there is no application to build the view in).
     */
    public static VungleBanner getBanner(String placementId, String markup, BannerAdConfig config, PlayAdCallback callback) {
        if (placementId == null || !loaded.contains(Vungle.key(placementId, markup))) {
            Vungle.post(() -> callback.onError(placementId, new VungleException(10)));
            return null;
        }
        Context context = applicationContext();
        if (context == null) {
            Vungle.post(() -> callback.onError(placementId, new VungleException(7)));
            return null;
        }
        loaded.remove(Vungle.key(placementId, markup));
        return new VungleBanner(context, placementId, callback);
    }

    /** getBanner takes no context (the real SDK keeps the one it was started with), so the running application's is used. */
    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
