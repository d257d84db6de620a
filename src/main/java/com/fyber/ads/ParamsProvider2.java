/*
 * Lets each event part hand its values over as one map, keyed by parameter name.
 */
package com.fyber.ads;

import java.util.Map;

public interface ParamsProvider2 {
    /**
     * Keys are snake_case names such as network_name and instance_id.
     */
    Map<String, ?> toMap();
}
