package com.fyber.ads;

import java.util.Map;

/**
 * Supplies the extra parameters sent with the SDK start events.
 */
public interface EventExtrasProvider {
    Map<String, ?> getExtras();
}
