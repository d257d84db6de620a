package com.fyber.fairbid.mediation;

/**
 * The ad networks the SDK mediates. The canonical name identifies the network in the configuration
 * and in the adapter pool; the marketing name is the one shown to people.
 */
public enum Network {
    ADCOLONY("AdColony", "AdColony"),
    ADMOB("AdMob", "AdMob"),
    AMAZON("Amazon", "Amazon Publisher Services"),
    APPLOVIN("AppLovin", "AppLovin"),
    CHARTBOOST("Chartboost", "Chartboost"),
    FYBERMARKETPLACE("Marketplace", "Marketplace"),
    GAM("GAM", "Google Ad Manager"),
    HYPRMX("HyprMX", "HyprMX"),
    INMOBI("InMobi", "InMobi"),
    IRONSOURCE("IronSource", "ironSource"),
    META("Facebook", "Meta Audience Network"),
    MINTEGRAL("Mintegral", "Mintegral"),
    MYTARGET("MyTarget", "myTarget"),
    OGURY("Ogury", "Ogury"),
    PANGLE("Pangle", "Pangle"),
    UNITYADS("UnityAds", "Unity Ads"),
    VERVE("Verve", "Verve"),
    VUNGLE("Vungle", "Vungle");

    private final String canonicalName;
    private final String marketingName;

    Network(String canonicalName, String marketingName) {
        this.canonicalName = canonicalName;
        this.marketingName = marketingName;
    }

    public String getCanonicalName() {
        return canonicalName;
    }

    public String getMarketingName() {
        return marketingName;
    }
}
