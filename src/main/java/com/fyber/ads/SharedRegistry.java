/*
 * Holds a singleton instance and a static, insertion-ordered map that starts empty.
 */
package com.fyber.ads;

import java.util.LinkedHashMap;

public final class SharedRegistry {
    public static final SharedRegistry instance = new SharedRegistry();
    public static final LinkedHashMap entries = new LinkedHashMap();
}
