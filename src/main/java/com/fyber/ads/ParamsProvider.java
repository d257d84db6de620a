/*
 * Contract for objects that supply string key-value parameters on request.
 */
package com.fyber.ads;

import java.util.Map;

public interface ParamsProvider {
    Map<String, String> getParams();
}
