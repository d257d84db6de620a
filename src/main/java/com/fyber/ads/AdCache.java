package com.fyber.ads;

/**
 * Ads kept for later use, which can be dropped all at once.
 */
public interface AdCache {
    void clear();
}
