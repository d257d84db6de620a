/*
 * Supplies the user agent for outgoing requests by reading the JVM's http.agent system property.
 */
package com.fyber.fairbid.http.requests;

import com.fyber.marketplace.bridge.api.MarketplaceBridge;

/**
 * Gives requests the device's default user agent.
 */
public final class DefaultUserAgentProvider {
    public final MarketplaceBridge marketplaceBridge;

    public DefaultUserAgentProvider(MarketplaceBridge marketplaceBridge) {
        this.marketplaceBridge = marketplaceBridge;
    }

    public String getUserAgent() {
        // When http.agent is unset, this returns an empty string rather than null.
        return System.getProperty("http.agent", "");
    }
}
