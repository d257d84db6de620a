/*
 * Supplies the registry's custom parameters under a lock, giving an empty map when none are set
 * and otherwise the registry's own map instance.
 */
package com.fyber.ads;

import com.fyber.SdkRegistry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RegistryParamsProvider implements ParamsProvider {
  @Override
  public synchronized Map<String, String> getParams() {
    HashMap hashMap;
    hashMap = SdkRegistry.getInstance().config.customParameters;
    if (hashMap == null || hashMap.isEmpty()) {
      return Collections.emptyMap();
    }
    return hashMap;
  }
}
