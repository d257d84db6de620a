package com.fyber.ads;

/**
 * An enumerator describing which events can happen during the lifecycle of an ad
 */
public enum AnalyticsEventType {
    // This section specifies SDK Startup categories (number starts with 20)
    SDK_START(2000, 12),
    /**
     * Each constant carries its own code, independent of ordinal, so reordering constants changes
     * ordinal() but never the code.
     */
    SDK_START_FAIL(2001, 11),

    // This section specifies Privacy-related categories (number starts with 201)
    GDPR_FLAG_CHANGE(2010, 3),
    GDPR_STRING_CHANGE(2011, 3),
    CCPA_STRING_CHANGE(2012, 3),
    LGPD_FLAG_CHANGE(2013, 2),

    // This section specifies Mediation-related categories (number starts with 21)
    MEDIATION_START(2100, 5),
    ADAPTER_START_SUCCESS(2101, 3),
    ADAPTER_START_FAILURE(2102, 3),
    ADAPTER_START_TIMEOUT(2103, 3),
    /**
     * Codes within a section need not be consecutive; 2110 follows 2103 here.
     */
    MEDIATION_FAILED_TO_START(2110, 1),

    // This section specifies show failure categories (number starts with 232)
    SHOW_FAILURE_NO_FILL(2320, 3),
    SHOW_FAILURE_CONCURRENT_AD_SHOWN(2321, 5),

    // This section specifies Auction-related categories (number starts with 22) 
    AUCTION_FALLBACK(2250, 10),
    AUCTION_INVALID_RESPONSE_ERROR(2252, 7),
    AUCTION_FAILURE_MARKETPLACE_DISABLED(2253, 3),
    AUCTION_NO_FILL(2259, 7),

    // This section specifies Banner Refresh-related categories
    BANNER_REFRESH_TRIGGER(2410, 2),
    BANNER_REFRESH_SUCCESS(2420, 8),
    BANNER_REFRESH_NO_FILL(2430, 4),
    BANNER_REFRESH_ONGOING_REQUEST(2431, 4),
    BANNER_API_CANNOT_REFRESH(2432, 4),
    BANNER_REFRESH_FAILED_WRONG_MODE(2435, 2),
    /**
     * Listed before 2440 but after 2435, so declaration order does not follow numeric order within
     * a section.
     */
    BANNER_REFRESH_FAILED_NOT_VISIBLE(2434, 4),
    BANNER_REFRESH_STOPPED(2440, 5),
    BANNER_REFRESH_UI_ERROR(2450, 4),

    // This section specifies Banner-related miscellaneous categories
    BANNER_HIDE(2370, 2),
    BANNER_UNHIDE(2371, 2),

    // This section specifies display-related categories
    SHOW_ATTEMPT(2300, 4),
    SHOW_AD_INSTANCE_ATTEMPT(2301, 6),
    SHOW_AD_FALLBACK_ATTEMPT(2302, 1),
    SHOW_SUCCESS(2310, 9),
    BILLABLE_SHOW_SUCCESS(2311, 1),
    /**
     * 2322 and 2323 share the 232 prefix with the show failure section above but are declared
     * here.
     */
    SHOW_FAIL_ERROR(2322, 7),
    SHOW_FAIL_TIMEOUT(2323, 8),
    AD_CLICK(2330, 4),
    AD_COMPLETION(2340, 4),
    AD_CLOSE(2350, 4),
    LOSS_NOTIFICATION(2390, 4),

    // This section specifies fill-related categories
    FILL_DISCARDED(2210, 7),
    FILL_COOLDOWN(2220, 7),
    AD_EXPIRATION(2399, 2),

    // This section specifies ad request-related categories
    AD_REQUEST_FILL(2290, 11),
    AD_REQUEST_NO_FILL(2291, 10),
    /**
     * Codes 2200 and 2201 sit in this section although the fill section above holds 2210 and 2220.
     */
    PLACEMENT_MANUAL_REQUEST(2200, 7),
    PLACEMENT_AUTO_REQUEST(2201, 6),
    /**
     * Shares the 237 prefix with BANNER_HIDE and BANNER_UNHIDE declared above.
     */
    BANNER_DESTROY(2372, 3),
    BANNER_REFRESH_TRIGGERS_REQUEST(2400, 4),

    // This section specifies Auction-related categories (number starts with 224)
    AUCTION_REQUEST(2240, 12),
    AUCTION_RESPONSE_SUCCESS(2241, 6),
    AUCTION_RESPONSE_ERROR(2242, 7),
    AUCTION_REQUEST_TIMEOUT(2243, 2),

    // This section specifies TPN-related categories
    TPN_FETCH_ATTEMPT(2202, 7),
    WATERFALL_AUDIT_STARTED(2203, 5),
    WATERFALL_AUDIT_SKIPPED(2204, 1),

    /**
     * Fetch outcomes use the 223 prefix, separate from the 220 prefix of the fetch attempt and
     * audit events.
     */
    TPN_FETCH_FILL(2230, 9),
    TPN_FETCH_NOFILL(2231, 8),
    TPN_FETCH_TIMEOUT(2232, 9),
    TPN_FETCH_CAPPED(2233, 6),
    TPN_FETCH_ADAPTER_NOT_STARTED(2234, 6),
    TPN_FETCH_UNSUPPORTED_AD_TYPE(2235, 2),

    // This section specifies PMN-related categories (number starts with 226)
    AUCTION_PMN_RESPONSE_SUCCESS(2260, 7),
    AUCTION_PMN_RESPONSE_FAILURE(2261, 7),

    PMN_LOAD_REQUEST(2262, 7),
    PMN_LOAD_SUCCESS(2263, 7),
    PMN_LOAD_ERROR(2264, 7),
    PMN_LOAD_TIMEOUT(2265, 8),
    PMN_LATE_LOAD_SUCCESS(2266, 1),
    PMN_LATE_LOAD_ERROR(2267, 1), 

    // This section specifies FMP-related categories (number starts with 227)
    AUCTION_FMP_RESPONSE_SUCCESS(2270, 8),
    AUCTION_FMP_RESPONSE_FAILURE(2271, 8),

    FMP_LOAD_REQUEST(2272, 8),
    FMP_LOAD_SUCCESS(2273, 8),
    FMP_LOAD_ERROR(2274, 8),
    FMP_LOAD_TIMEOUT(2275, 9),
    FMP_LATE_LOAD_SUCCESS(2276, 1),
    FMP_LATE_LOAD_ERROR(2277, 1),

    // This section specifies TMN-related categories (number starts with 228)
    AUCTION_TMN_FILL_RESPONSE(2280, 6),

    // This section specifies User Session-related categories (number starts with 27)
    NEW_USER_SESSION(2700, 3),
    USER_SESSION_IN_BACKGROUND(2701, 2),
    USER_SESSION_IN_FOREGROUND(2702, 2),

    // This section covers Test Suite related categories (number starts with 28)
    TEST_SUITE_OPENED(2800, 3),
    TEST_SUITE_MEDIATION_SCREEN_SHOWN(2801, 3),
    TEST_SUITE_PLACEMENTS_SCREEN_SHOWN(2802, 3),
    TEST_SUITE_NETWORK_SCREEN_SHOWN(2810, 3),
    TEST_SUITE_REQUEST_FROM_NETWORK_SCREEN(2811, 3),
    TEST_SUITE_SHOW_FROM_NETWORK_SCREEN(2812, 3),
    TEST_SUITE_DESTROY_FROM_NETWORK_SCREEN(2813, 3),
    TEST_SUITE_PLACEMENT_SCREEN_SHOWN(2820, 3),
    TEST_SUITE_REQUEST_FROM_PLACEMENT_SCREEN(2821, 3),
    TEST_SUITE_SHOW_FROM_PLACEMENT_SCREEN(2822, 3),
    TEST_SUITE_DESTROY_FROM_PLACEMENT_SCREEN(2823, 3),
    TEST_SUITE_CLOSED(2899, 3),

    // This section covers Snoopy categories (number starts with 29)
    SNOOPY_AD_IMPRESSION_METADATA(2900, 5),
    SNOOPY_AD_SCREENSHOT(2901, 4),
    SNOOPY_MISSING_METADATA(2902, 2),

    // This section covers uncaught exceptions. 
    UNCAUGHT_EXCEPTION(2999, 12),

    //offerwall related events. (3xxx)

    //User privacy
    OFFER_WALL_PRIVACY_CONSENT(3010, 1),

    //Showing the Offer Wall
    OFFER_WALL_SHOW(3300, 1),
    OFFER_WALL_SHOW_SUCCESS(3310, 1),
    OFFER_WALL_SHOW_FAILURE(3320, 1),
    OFFER_WALL_CLOSE(3350, 1),

    //VCS requests
    OFFER_WALL_VCS_REQUEST(3400, 1),
    OFFER_WALL_VCS_REQUEST_SUCCESSFUL(3410, 1),
    /**
     * The semicolon closes the constant list; fields and the constructor follow.
     */
    OFFER_WALL_VCS_REQUEST_FAILURE(3420, 1);

    
    /**
     * The event code
     */
    public final int code;

    /**
     * The event weight
     */
    public final int weight;

    /**
     * Creates a new enum constant with a specified event code and weight.
     *
     * @param code the event code
     * @param weight the event weight
     */
    AnalyticsEventType(int code, int weight) {
        // Code and weight are fixed per constant and cannot change after class initialisation.
        this.code = code;
        this.weight = weight;
    }

    /*
     * Return the event code
     */
    public int getCode() {
        // Returns the same value as the public code field.
        return code;
    }
}
