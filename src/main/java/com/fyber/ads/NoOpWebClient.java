/*
 * Shared singleton subclass of BaseNetworkInstance that adds no behaviour of its own.
 */
package com.fyber.ads;

public final class NoOpWebClient extends BaseNetworkInstance {
    public static final NoOpWebClient INSTANCE = new NoOpWebClient();
}
