/*
 * Turns the fixed list of adapter class names into the adapter classes present at runtime. Each
 * name is loaded by reflection and kept only if it extends NetworkAdapter. A name whose class
 * cannot be found is skipped with a debug log. The result keeps the order of ADAPTER_CLASS_NAMES.
 */
package com.fyber.fairbid.mediation.adapter;

import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the network adapter classes the app includes.
 */
public final class AdapterScanner {

    /**
     * The adapter class of each network; only those present in the app are found.
     */
    public static final String[] ADAPTER_CLASS_NAMES = {
            "com.fyber.fairbid.sdk.mediation.adapter.adcolony.AdColonyAdapter",
            "com.fyber.fairbid.sdk.mediation.adapter.admob.AdMobAdapter",
            "com.fyber.fairbid.sdk.mediation.adapter.amazon.AmazonAdapter",
            "com.fyber.fairbid.sdk.mediation.adapter.applovin.AppLovinAdapter",
            "com.fyber.fairbid.sdk.mediation.adapter.chartboost.ChartboostAdapter",
            "com.fyber.fairbid.sdk.mediation.adapter.marketplace.MarketplaceAdapter",
            "com.fyber.fairbid.sdk.mediation.adapter.gam.GAMAdapter",
            "com.fyber.fairbid.sdk.mediation.adapter.hyprmx.HyprmxAdapter",
            "com.fyber.fairbid.sdk.mediation.adapter.inmobi.InMobiAdapter",
            "com.fyber.fairbid.sdk.mediation.adapter.ironsource.IronSourceAdapter",
            "com.fyber.fairbid.sdk.mediation.adapter.facebook.FacebookAdapter",
            "com.fyber.fairbid.sdk.mediation.adapter.mintegral.MintegralAdapter",
            "com.fyber.fairbid.sdk.mediation.adapter.mytarget.MyTargetAdapter",
            "com.fyber.fairbid.sdk.mediation.adapter.ogury.OguryAdapter",
            "com.fyber.fairbid.sdk.mediation.adapter.pangle.PangleAdapter",
            "com.fyber.fairbid.sdk.mediation.adapter.unityads.UnityAdsAdapter",
            "com.fyber.fairbid.sdk.mediation.adapter.verve.VerveAdapter",
            "com.fyber.fairbid.sdk.mediation.adapter.vungle.VungleAdapter"
    };

    /**
     * Only static members are used, so the private constructor keeps the class from being
     * instantiated.
     */
    private AdapterScanner() {
    }

    /**
     * @return the adapter classes found, each a NetworkAdapter with a (Context, ActivityProvider)
     * constructor
     */
    public static List<Class<?>> getAdapterClasses() {
        // A fresh list is built on each call, so every call repeats all the lookups.
        List<Class<?>> classes = new ArrayList<>();
        for (String className : ADAPTER_CLASS_NAMES) {
            try {
                // Class.forName loads and initializes the class with the caller's class loader, so
                // any static setup in an adapter runs here.
                Class<?> adapterClass = Class.forName(className);
                // A class that exists but does not extend NetworkAdapter is dropped without a log.
                if (NetworkAdapter.class.isAssignableFrom(adapterClass)) {
                    classes.add(adapterClass);
                }
            } catch (ClassNotFoundException e) {
                // A network whose adapter is not packaged is an expected case: it is logged and
                // the scan moves on to the next name.
                Logger.debug("AdapterScanner - " + className + " is not in the app");
            }
        }
        return classes;
    }
}
