/*
 * Contract for anything that can supply a string identifier on request.
 */
package com.fyber.ads;

public interface IdentifierProvider {
    String getIdentifier();
}
