package com.fyber.fairbid.mediation.abstr;

/**
 * Whether a network may fetch while one of the SDK's ads is on screen: always (NONE), never
 * (ALL), not while an ad of the same type shows (ADTYPE), not while the same instance shows
 * (INSTANCE), or the latter for banners only (BANNER_INSTANCE).
 */
public enum FetchConstraintsWhileOnScreen {
    NONE,
    ALL,
    ADTYPE,
    BANNER_INSTANCE,
    INSTANCE
}
