/*
 * Three-valued flag whose boolValue is TRUE, FALSE, or null for UNDEFINED.
 */
package com.fyber.ads;

public enum TriState {
    TRUE(Boolean.TRUE),
    FALSE(Boolean.FALSE),
    UNDEFINED(null);

    TriState(Boolean value) {
        boolValue = value;
    }

    public final Boolean boolValue;
}
