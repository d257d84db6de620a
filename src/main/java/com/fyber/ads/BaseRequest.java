package com.fyber.ads;

/**
 * A request of the offer wall layer, known by its unit id and the instance that made it.
 */
public abstract class BaseRequest<K, V> {
    public final String unitId;
    public final String instanceId;

    public BaseRequest(String unitId, String instanceId) {
        this.unitId = unitId;
        this.instanceId = instanceId;
    }
}
