/*
 * Immutable set of placement limits with three constructors. The full constructor sets flags to 0,
 * and the four-argument one adds enabled false and an empty tag. The three-argument one takes
 * flags and fixes priority 3, retryCount 3, enabled true and a null tag.
 */
package com.fyber.ads;

public final class PlacementConfig {
    public final boolean enabled;
    public final int flags;
    public final int priority;
    public final String tag;
    public final int maxLength;
    public final int minLength;
    public final int retryCount;

    public PlacementConfig(int priority, int minLength, int maxLength, int retryCount, boolean enabled, String tag) {
        this.priority = priority;
        this.tag = tag;
        this.flags = 0;
        this.enabled = enabled;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.retryCount = retryCount;
    }

    public PlacementConfig(int priority, int minLength, int maxLength, int retryCount) {
        this(priority, minLength, maxLength, retryCount, false, "");
    }

    public PlacementConfig(int minLength, int maxLength, int flags) {
        this.priority = 3;
        this.tag = null;
        this.flags = flags;
        this.enabled = true;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.retryCount = 3;
    }
}
